/*
 * Converts dp values to whole pixels; every overload ends in the Double version.
 */
package com.cytaria.mallshop.economize.util

import android.content.Context

/**
 * dp to pixels with the context's screen density, rounded to the nearest pixel.
 */
object DensityUtils {

    fun dp2px(context: Context, dp: Double): Int =
        (dp * context.resources.displayMetrics.density + 0.5).toInt()

    fun dpToPx(context: Context, dp: Double): Int = dp2px(context, dp)

    fun dpToPx(context: Context, dp: Float): Int = dp2px(context, dp.toDouble())
}
