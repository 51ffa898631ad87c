// Stand-in for SwipeRevealLayout (com.chauthai.swipereveallayout:swipe-reveal-layout 1.4.1, not served): a row whose main view slides aside to show the view behind it.
package com.chauthai.swipereveallayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/** The first child is the secondary view (behind), the second the main view (on top). */
public class SwipeRevealLayout extends ViewGroup {
    public static final int DRAG_EDGE_LEFT = 1;
    public static final int DRAG_EDGE_RIGHT = 2;

    public interface SwipeListener {
        void onClosed(SwipeRevealLayout view);

        void onOpened(SwipeRevealLayout view);

        void onSlide(SwipeRevealLayout view, float slideOffset);
    }

    interface StateListener {
        void onOpenChanged(boolean open);
    }

    private int dragEdge = DRAG_EDGE_LEFT;
    private boolean opened;
    private boolean dragging;
    private float downX, downY, downTranslation;
    private final int touchSlop;
    private SwipeListener swipeListener;
    StateListener stateListener;

    public SwipeRevealLayout(Context context) {
        this(context, null);
    }

    public SwipeRevealLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setSwipeListener(SwipeListener listener) {
        swipeListener = listener;
    }

    public void setDragEdge(int edge) {
        dragEdge = edge;
        requestLayout();
    }

    public boolean isOpened() {
        return opened;
    }

    public void open(boolean animation) {
        settle(true, animation);
    }

    public void close(boolean animation) {
        settle(false, animation);
    }

    private View main() {
        return getChildAt(getChildCount() - 1);
    }

    private float openTranslation() {
        View secondary = getChildCount() > 1 ? getChildAt(0) : null;
        int w = secondary == null ? 0 : secondary.getWidth();
        return dragEdge == DRAG_EDGE_LEFT ? w : -w;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int w = 0, h = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            w = Math.max(w, child.getMeasuredWidth());
            h = Math.max(h, child.getMeasuredHeight());
        }
        setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(h, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int cw = child.getMeasuredWidth();
            int left = (i == 0 && getChildCount() > 1 && dragEdge == DRAG_EDGE_RIGHT) ? width - cw : 0;
            child.layout(left, 0, left + cw, child.getMeasuredHeight());
        }
        if (getChildCount() > 0) main().setTranslationX(opened ? openTranslation() : 0f);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return handleTouch(ev, true);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return handleTouch(ev, false) || super.onTouchEvent(ev);
    }

    private boolean handleTouch(MotionEvent ev, boolean intercepting) {
        if (getChildCount() < 2) return false;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                downTranslation = main().getTranslationX();
                dragging = false;
                return !intercepting;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - downX;
                if (!dragging && Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(ev.getY() - downY)) {
                    dragging = true;
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                if (dragging) {
                    float open = openTranslation();
                    float tx = Math.max(Math.min(downTranslation + dx, Math.max(0, open)), Math.min(0, open));
                    main().setTranslationX(tx);
                    if (swipeListener != null && open != 0) swipeListener.onSlide(this, Math.abs(tx / open));
                }
                return dragging;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!dragging) return false;
                dragging = false;
                float open = openTranslation();
                settle(open != 0 && Math.abs(main().getTranslationX()) > Math.abs(open) / 2, true);
                return true;
            default:
                return dragging;
        }
    }

    private void settle(boolean open, boolean animation) {
        boolean changed = open != opened;
        opened = open;
        if (getChildCount() > 0) {
            float target = open ? openTranslation() : 0f;
            if (animation) main().animate().translationX(target).setDuration(200).start();
            else main().setTranslationX(target);
        }
        if (changed) {
            if (stateListener != null) stateListener.onOpenChanged(open);
            if (swipeListener != null) {
                if (open) swipeListener.onOpened(this);
                else swipeListener.onClosed(this);
            }
        }
    }
}
