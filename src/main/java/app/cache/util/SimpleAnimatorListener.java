/*
 * Adapter that gives empty bodies to every animator and update callback, so a subclass only has to
 * supply onAnimationEnd(Animator). The overloads that take a boolean forward to the one-argument
 * versions, so both forms of each event reach the same method.
 */
package app.cache.util;

import android.animation.Animator;
import android.animation.ValueAnimator;

public abstract class SimpleAnimatorListener implements Animator.AnimatorListener, ValueAnimator.AnimatorUpdateListener {
    public void onAnimationCancel(Animator animation) {
    }

    public abstract void onAnimationEnd(Animator animator);

    public void onAnimationRepeat(Animator animation) {
    }

    public void onAnimationEnd(Animator animator, boolean z) {
        onAnimationEnd(animator);
    }

    public void onAnimationStart(Animator animation) {
    }

    public void onAnimationStart(Animator animation, boolean z) {
        onAnimationStart(animation);
    }

    public void onAnimationUpdate(ValueAnimator animation) {
    }
}
