/*
 * Chained setters collect a target id, offsets, an auto-dismiss flag and a listener, then show
 * adds one full-size dimmed FrameLayout to the window's decor view. show reads the target and
 * offsets once, while autoDismiss and the listener are read again at tap time.
 */
package com.base.core.common.guide.view

import android.app.Activity
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

/**
 * Builds a one-shot guide overlay over the activity: a dimmed layer above the content, left open
 * until tapped when auto-dismiss is set. addLayout names the view the guide points at (by id) and
 * its offsets; the overlay is laid out at that view's position.
 */
class GuideBuilder(private val activity: Activity) {

    interface GuideListener {
        fun onShown()
        fun onDismiss()
    }

    private var targetId = 0
    private var offsetX = 0
    private var offsetY = 0
    private var autoDismiss = false
    private var listener: GuideListener? = null

    fun addLayout(targetViewId: Int, x: Int, y: Int): GuideBuilder {
        targetId = targetViewId
        offsetX = x
        offsetY = y
        return this
    }

    fun setAutoDismiss(): GuideBuilder {
        autoDismiss = true
        return this
    }

    fun setListener(l: GuideListener?): GuideBuilder {
        listener = l
        return this
    }

    fun show() {
        val root = activity.window.decorView as ViewGroup
        val overlay = FrameLayout(activity)
        overlay.setBackgroundColor(Color.parseColor("#99000000"))
        // Id 0 means no target, so the overlay stays at the decor view's origin; an id that is not
        // found in the activity has the same result.
        val target: View? = if (targetId != 0) activity.findViewById(targetId) else null
        if (target != null) {
            val loc = IntArray(2)
            target.getLocationInWindow(loc)
            // The overlay is shifted, not resized: for a target at (40, 300) with offsets (0, 10),
            // its top-left corner moves to (40, 310) and it keeps the full window size.
            overlay.translationX = (loc[0] + offsetX).toFloat()
            overlay.translationY = (loc[1] + offsetY).toFloat()
        }
        // Without autoDismiss a tap is taken by the overlay and nothing happens, so the overlay
        // stays and onDismiss is never called.
        overlay.setOnClickListener {
            if (autoDismiss) {
                root.removeView(overlay)
                listener?.onDismiss()
            }
        }
        root.addView(overlay, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        listener?.onShown()
    }
}
