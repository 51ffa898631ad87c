/*
 * Switches an activity's window between a landscape fullscreen state and its earlier state,
 * finding the activity from a view or from the stored context. enterFullscreen saves the window's
 * cutout mode and system UI visibility into fields, adds window flags 1024 and 512, and sets
 * orientation 0. It then posts message 100, which onMessage handles 100 ms later on the main
 * looper by calling FullScreenUtils.setFullscreen. exitFullscreen writes the saved fields back and
 * sets orientation 1. toggle chooses between the two from the fullscreen field, and release drops
 * any pending message.
 */
package app.sdk.core.module.sdk.fullscreen;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Build;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import app.cache.util.CardHandler;

public class FullScreenController implements CardHandler.MessageCallback {
    /**
     * Set at the start of enter and exit, before any window work, so toggle flips even when no
     * activity is found.
     */
    public boolean fullscreen;
    /**
     * True only when enterFullscreen saw bit 1024 in the window flags after adding it;
     * exitFullscreen clears flags 1024 and 512 only in that case.
     */
    public boolean flagsAdded = false;
    public int savedCutoutMode = 0;
    /**
     * Written by enterFullscreen only when it finds a decor view, and written back to the decor
     * view by exitFullscreen.
     */
    public int savedUiVisibility = -1;
    public CardHandler messageHandler;
    public Context context;

    public static FullScreenController create(Context context) {
        return new FullScreenController(context);
    }

    public FullScreenController(Context context) {
        // The handler is bound to the main looper, so the delayed onMessage work runs on the UI
        // thread whichever thread calls enterFullscreen.
        this.messageHandler = new CardHandler(Looper.getMainLooper(), this);
        this.context = context;
    }

    @Override
    public void onMessage(Message msg) {
        // 100 is the code enterFullscreen posts, and msg.obj is the view passed there; a non-View
        // obj leaves findActivity to fall back on the stored context.
        if (msg.what == 100) {
            View icon = null;
            if (msg.obj instanceof View) {
                icon = (View) msg.obj;
            }
            try {
                // Any Throwable from the delayed call is dropped here rather than passed to the
                // looper.
                FullScreenUtils.setFullscreen(findActivity(icon));
            } catch (Throwable th) {
            }
        }
    }

    public void enterFullscreen(View icon) {
        this.fullscreen = true;
        // Reset first, so a call that finds no window keeps exitFullscreen from clearing flags it
        // never added.
        this.flagsAdded = false;
        Activity act = findActivity(icon);
        Window window = act != null ? act.getWindow() : null;
        if (window != null) {
            if (Build.VERSION.SDK_INT >= 28) {
                WindowManager.LayoutParams params = window.getAttributes();
                this.savedCutoutMode = params.layoutInDisplayCutoutMode;
                params.layoutInDisplayCutoutMode = 1;
                window.setAttributes(params);
            }
            if (window.getDecorView() != null) {
                this.savedUiVisibility = window.getDecorView().getSystemUiVisibility();
            }
            window.addFlags(1024);
            window.addFlags(512);
            boolean z = true;
            // Reads the flags back instead of assuming addFlags took effect; z stays true only if
            // bit 1024 is set.
            if ((window.getAttributes().flags & 1024) != 1024) {
                z = false;
            }
            this.flagsAdded = z;
        }
        if (act != null) {
            act.setRequestedOrientation(0);
        }
        // Re-apply the immersive flags once the orientation change has settled.
        Message msg = this.messageHandler.obtainMessage(100, icon);
        this.messageHandler.sendMessageDelayed(msg, 100L);
    }

    public void exitFullscreen(View icon) {
        this.fullscreen = false;
        Activity activity = findActivity(icon);
        if (activity != null) {
            if (activity.getWindow() != null) {
                Window window = activity.getWindow();
                if (Build.VERSION.SDK_INT >= 28) {
                    WindowManager.LayoutParams attrs = window.getAttributes();
                    attrs.layoutInDisplayCutoutMode = this.savedCutoutMode;
                    window.setAttributes(attrs);
                }
                // Restores the visibility captured on entry, replacing the flags that the delayed
                // FullScreenUtils call wrote.
                window.getDecorView().setSystemUiVisibility(this.savedUiVisibility);
            }
            if (this.flagsAdded && activity.getWindow() != null) {
                activity.getWindow().clearFlags(1024);
                activity.getWindow().clearFlags(512);
            }
            // Orientation 1 is applied even when the window is null, because it needs only the
            // activity.
            activity.setRequestedOrientation(1);
        }
    }

    public boolean isFullscreen() {
        return this.fullscreen;
    }

    public void release() {
        CardHandler cardHandler = this.messageHandler;
        if (cardHandler != null) {
            // Dropping pending messages keeps a delayed message 100 from enterFullscreen from
            // reaching onMessage after release.
            cardHandler.removeCallbacksAndMessages(null);
        }
    }

    public void toggle(View icon) {
        if (isFullscreen()) {
            exitFullscreen(icon);
        } else {
            enterFullscreen(icon);
        }
    }

    /**
     * Checks four sources in order and returns the first Activity: the view's context, the stored
     * context, the base of the view's context if that is a ContextWrapper, then the base of the
     * stored context. Only one wrapper level is unwrapped, and null is returned when every check
     * fails. Example: a view whose context wraps an Activity, with an application context stored,
     * resolves at the third check.
     */
    public final Activity findActivity(View icon) {
        Activity activity = null;
        if (icon != null && (icon.getContext() instanceof Activity)) {
            activity = (Activity) icon.getContext();
        }
        if (activity == null) {
            Context context = this.context;
            if (context instanceof Activity) {
                activity = (Activity) context;
            }
        }
        if (activity == null && icon != null && (icon.getContext() instanceof ContextWrapper) && ((ContextWrapper) icon.getContext()).getBaseContext() != null && (((ContextWrapper) icon.getContext()).getBaseContext() instanceof Activity)) {
            activity = (Activity) ((ContextWrapper) icon.getContext()).getBaseContext();
        }
        if (activity == null) {
            Context context2 = this.context;
            if (context2 instanceof ContextWrapper) {
                ContextWrapper contextWrapper = (ContextWrapper) context2;
                if (contextWrapper.getBaseContext() != null) {
                    activity = contextWrapper.getBaseContext() instanceof Activity ? (Activity) contextWrapper.getBaseContext() : null;
                }
            }
        }
        return activity;
    }
}
