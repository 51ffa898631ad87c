/*
 * Makes text heavier by stroking each glyph as well as filling it, on the view's own paint, set
 * once after the superclass constructor has applied the XML attributes.
 */
package com.cytaria.mallshop.economize.view.textview

import android.content.Context
import android.graphics.Paint
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/**
 * TextView in a medium weight: the glyphs are drawn filled and stroked with a thin outline, which
 * is thicker than regular and lighter than bold.
 */
class MediumThickTextView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = android.R.attr.textViewStyle
) : AppCompatTextView(context, attrs, defStyleAttr) {

    init {
        paint.style = Paint.Style.FILL_AND_STROKE
        // The width is in pixels, so it does not scale with text size or screen density.
        paint.strokeWidth = 0.8f
    }
}
