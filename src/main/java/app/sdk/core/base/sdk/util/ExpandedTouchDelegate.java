package app.sdk.core.base.sdk.util;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.TouchDelegate;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * <p>A {@link TouchDelegate} that expands the touchable area of a {@link View} beyond its bounds.</p>
 */
public class ExpandedTouchDelegate extends TouchDelegate {
    public int touchSlop;
    public Rect hitRect;
    public Rect slopRect;
    public boolean downInside;
    public View delegateView;

    /**
     * Creates a new TouchDelegate for the given view within the given bounds.
     *
     * @param bounds        The touchable hit rectangle of the view's parent's perspective.
     * @param delegateView  A child view of the parent of the bounds rectangle.
     */
    public ExpandedTouchDelegate(Rect bounds, View delegateView) {
        super(bounds, delegateView);
        hitRect = bounds;
        touchSlop = ViewConfiguration.get(delegateView.getContext()).getScaledTouchSlop();
        slopRect = new Rect(bounds);
        // A negative inset grows the rectangle by touchSlop on every side. For example, bounds
        // (0,0,100,100) with a slop of 8 give (-8,-8,108,108), so the pointer may drift slightly
        // past the hit bounds.
        slopRect.inset(-touchSlop, -touchSlop);
        this.delegateView = delegateView;
    }

    /**
     * Sends the event to the delegate view if the gesture started within the hit bounds.
     * While the pointer stays within the slop rectangle, the event is placed at the center of the
     * delegate view; once it leaves the slop rectangle, the event is placed outside the view so
     * that no action is triggered.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean sendToDelegate = false;
        boolean hit = true;
        int positionX = (int) event.getX();
        int positionY = (int) event.getY();

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (hitRect.contains(positionX, positionY)) {
                    sendToDelegate = true;
                    // downInside carries the DOWN decision to later MOVE, UP and CANCEL events. A
                    // gesture that started outside the hit bounds is never forwarded.
                    downInside = true;
                } else {
                    downInside = false;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_MOVE:
                sendToDelegate = downInside;
                if (downInside) {
                    hit = slopRect.contains(positionX, positionY);
                }
                break;
            case MotionEvent.ACTION_CANCEL: {
                sendToDelegate = downInside;
                // CANCEL is still forwarded so the delegate can reset its pressed state, and the
                // flag is then cleared.
                downInside = false;
                break;
            }
        }

        if (sendToDelegate) {
            int halfWidth = delegateView.getWidth() / 2;
            int halfHeight = delegateView.getHeight() / 2;

            if (hit) {
                // Coordinates are in the delegate's own space, and its center always lies inside
                // it, wherever the expanded touch landed.
                event.setLocation(halfWidth, halfHeight);
            } else {
                // This point lies above and left of the view by twice the slop, so the delegate
                // treats the pointer as outside and an UP there triggers no action.
                event.setLocation(-(touchSlop * 2), -(touchSlop * 2));
            }

            boolean handled = false;
            // A hidden or gone delegate consumes nothing.
            if (delegateView.getVisibility() == View.VISIBLE) {
                handled = delegateView.dispatchTouchEvent(event);
            }
            return handled;
        }

        return false;
    }
}
