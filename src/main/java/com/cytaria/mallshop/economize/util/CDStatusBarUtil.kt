/*
 * Helps screens that draw under a transparent status bar. darkMode sets up the window, and
 * setPaddingSmart then pushes a top bar's content below the bar by getStatusBarHeight.
 * setPaddingSmart adds on every call, so calling it twice on one view doubles the shift.
 */
package com.cytaria.mallshop.economize.util

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.view.View
import android.view.WindowManager
import android.widget.RelativeLayout
import androidx.core.view.children

/**
 * Screens draw under a transparent status bar; these helpers keep their top bar clear of it.
 */
object CDStatusBarUtil {

    fun getStatusBarHeight(context: Context): Int {
        val id = context.resources.getIdentifier("status_bar_height", "dimen", "android")
        // Uses the system's own status_bar_height dimension, or 0 when the resource is missing,
        // which turns the padding helper into a no-op.
        return if (id > 0) context.resources.getDimensionPixelSize(id) else 0
    }

    /**
     * Adds the status bar height to the view's top padding, and to its height when that is fixed.
     * A RelativeLayout centres its centerVertical/centerInParent children over its whole height,
     * padding included, so these are moved down by half the added padding to sit whole below it.
     */
    fun setPaddingSmart(context: Context, view: View) {
        val statusBarHeight = getStatusBarHeight(context)
        val lp = view.layoutParams
        // Only a fixed height grows, e.g. 150 px with a 72 px bar becomes 222. MATCH_PARENT and
        // WRAP_CONTENT are negative constants and are left as they are.
        if (lp != null && lp.height > 0) {
            lp.height += statusBarHeight
            view.layoutParams = lp
        }
        view.setPadding(
            view.paddingLeft, view.paddingTop + statusBarHeight,
            view.paddingRight, view.paddingBottom
        )
        (view as? RelativeLayout)?.children?.forEach {
            // Every child is cast to RelativeLayout.LayoutParams, which holds for children laid
            // out in a RelativeLayout.
            val rules = (it.layoutParams as RelativeLayout.LayoutParams).rules
            if (rules[RelativeLayout.CENTER_VERTICAL] != 0 || rules[RelativeLayout.CENTER_IN_PARENT] != 0) {
                // With a 72 px bar, a centred child moves 36 px with the grown box and 36 px more
                // from this line, 72 in all, which centres it in the part below the bar.
                it.translationY += statusBarHeight / 2f
            }
        }
    }

    /**
     * Makes the status bar transparent, with dark icons when dark is true. A context that is not
     * an Activity is left alone.
     */
    fun darkMode(context: Context, dark: Boolean = true) {
        val activity = context as? Activity ?: return
        val window = activity.window
        // The translucent flag is cleared because the system's own tint would otherwise cover the
        // bar. FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS lets statusBarColor apply.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.statusBarColor = Color.TRANSPARENT
        // LAYOUT_FULLSCREEN with LAYOUT_STABLE lays content out under the bar, and
        // LIGHT_STATUS_BAR asks for dark icons. Assigning the whole value replaces any UI flags
        // set before.
        var flags = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        if (dark) flags = flags or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        window.decorView.systemUiVisibility = flags
    }
}
