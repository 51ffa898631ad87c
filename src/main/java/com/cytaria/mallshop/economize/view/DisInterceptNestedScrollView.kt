/*
 * Decides for each gesture whether the scroll view or a child gets the drag, by comparing the
 * movement with the point where the finger went down.
 */
package com.cytaria.mallshop.economize.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.core.widget.NestedScrollView
import kotlin.math.abs

/**
 * NestedScrollView that takes over a touch only when it moves more vertically than horizontally,
 * so horizontal children (pagers, banners, tab strips) keep their sideways swipes.
 */
class DisInterceptNestedScrollView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : NestedScrollView(context, attrs, defStyleAttr) {

    /**
     * Set on every ACTION_DOWN; each MOVE compares against them.
     */
    private var downX = 0f
    private var downY = 0f

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        when (ev.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                downX = ev.x
                downY = ev.y
            }
            // dx 30 and dy 10 is left to the child; equal or mostly vertical movement goes on to
            // NestedScrollView's own check.
            MotionEvent.ACTION_MOVE -> if (abs(ev.x - downX) > abs(ev.y - downY)) return false
        }
        // DOWN must reach super as well, so NestedScrollView records its own start point.
        return super.onInterceptTouchEvent(ev)
    }
}
