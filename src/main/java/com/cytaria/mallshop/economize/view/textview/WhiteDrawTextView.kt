/*
 * Strikes the text through by adding one flag once at construction; the OR keeps the flags already
 * on the paint, such as anti-aliasing.
 */
package com.cytaria.mallshop.economize.view.textview

import android.content.Context
import android.graphics.Paint
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/**
 * TextView for a former price: its text is drawn struck through.
 */
class WhiteDrawTextView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = android.R.attr.textViewStyle
) : AppCompatTextView(context, attrs, defStyleAttr) {

    init {
        paintFlags = paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
    }
}
