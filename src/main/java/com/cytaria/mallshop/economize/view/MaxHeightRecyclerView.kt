/*
 * Caps the height RecyclerView may measure to by rewriting the height spec before the normal
 * measure.
 */
package com.cytaria.mallshop.economize.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * RecyclerView that grows with its items up to maxHeight px (half the screen height unless set)
 * and scrolls beyond that.
 */
class MaxHeightRecyclerView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : RecyclerView(context, attrs, defStyleAttr) {

    /**
     * In pixels; a new value applies at the next measure.
     */
    var maxHeight: Int = context.resources.displayMetrics.heightPixels / 2

    override fun onMeasure(widthSpec: Int, heightSpec: Int) {
        val size = View.MeasureSpec.getSize(heightSpec)
        // An UNSPECIFIED spec carries no usable size, so maxHeight alone is the cap. Otherwise the
        // cap is the smaller of the two, and AT_MOST lets the list stay shorter, even under an
        // EXACTLY parent.
        val limit = if (View.MeasureSpec.getMode(heightSpec) == View.MeasureSpec.UNSPECIFIED) maxHeight
        else minOf(size, maxHeight)
        super.onMeasure(widthSpec, View.MeasureSpec.makeMeasureSpec(limit, View.MeasureSpec.AT_MOST))
    }
}
