/*
 * Subclasses supply the layout, width scale and animations through the abstract and open hooks.
 * onCreate applies them, onStart plays the enter set each time the dialog is shown, and dismiss
 * plays the exit set before the real close.
 */
package com.cytaria.mallshop.economize.dialog

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.ViewGroup
import android.view.Window

/**
 * Dialog with the layout getContentViewId(), a transparent window setWidthScale() times the screen
 * width wide (0 = wrap content), and optional enter and exit animator sets; init runs after the
 * layout is set, so findViewById works there.
 */
abstract class CDBaseDialog(context: Context) : Dialog(context) {

    private var isExiting = false

    abstract fun init()

    abstract fun setWidthScale(): Float

    abstract fun getContentViewId(): Int

    open fun setEnterAnim(): AnimatorSet? = null

    open fun setExitAnim(): AnimatorSet? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        // Must come before setContentView, because a window feature cannot be requested once
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        super.onCreate(savedInstanceState)
        setContentView(getContentViewId())
        window?.let {
            it.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            val scale = setWidthScale()
            val params = it.attributes
            // For a screen 1080 px wide and scale 0.8, the window is 864 px wide.
            params.width = if (scale == 0f) ViewGroup.LayoutParams.WRAP_CONTENT
            else (context.resources.displayMetrics.widthPixels * scale).toInt()
            it.attributes = params
        }
        init()
    }

    override fun onStart() {
        super.onStart()
        // Runs on every onStart, so a dialog shown again replays its enter animation.
        setEnterAnim()?.start()
    }

    /**
     * With an exit animation the dialog closes when it ends; a second dismiss meanwhile is ignored.
     */
    override fun dismiss() {
        if (isExiting) return
        val exit = setExitAnim()
        if (exit == null) {
            super.dismiss()
            return
        }
        // Stays true until onAnimationEnd, which clears it just before the real close.
        isExiting = true
        exit.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                isExiting = false
                superDismiss()
            }
        })
        exit.start()
    }

    /**
     * Lets the anonymous listener reach Dialog.dismiss; a super call written inside the listener
     * object would refer to the listener's own supertype.
     */
    private fun superDismiss() = super.dismiss()
}
