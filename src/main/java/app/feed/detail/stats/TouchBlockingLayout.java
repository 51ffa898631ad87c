/*
 * FrameLayout that claims every touch event at dispatch. It never calls the superclass dispatch,
 * so neither its children nor its own touch and click listeners receive events.
 */
package app.feed.detail.stats;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * Container that keeps all touches away from its children, making its content display-only.
 */
public class TouchBlockingLayout extends FrameLayout {
    /**
     * Only this code constructor exists, so the view cannot be inflated from XML, which needs the
     * two-argument constructor.
     */
    public TouchBlockingLayout(Context context) {
        super(context);
    }

    // Consumes every touch event so nothing inside receives it
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return true;
    }
}
