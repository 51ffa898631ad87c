/*
 * Replaces the typeface with Typeface.DEFAULT once, after the superclass constructor has applied
 * any typeface from XML or a style, so those are overridden; later setTypeface calls still take
 * effect.
 */
package com.cytaria.mallshop.economize.view.textview

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/**
 * TextView in the regular (normal weight) typeface.
 */
class ConventionalTextView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = android.R.attr.textViewStyle
) : AppCompatTextView(context, attrs, defStyleAttr) {

    init {
        typeface = Typeface.DEFAULT
    }
}
