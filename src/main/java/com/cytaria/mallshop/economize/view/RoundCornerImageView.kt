/*
 * Clips everything the ImageView draws to a rounded rectangle the size of the view, rebuilt on
 * each draw.
 */
package com.cytaria.mallshop.economize.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView

/**
 * ImageView clipped to rounded corners of radius px (4dp unless set).
 */
class RoundCornerImageView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {

    /**
     * Pixels; nothing here calls invalidate, so a change shows at the next draw.
     */
    var radius: Float = 4 * resources.displayMetrics.density
    /**
     * Reused on every draw so that onDraw allocates nothing.
     */
    private val path = Path()
    private val rect = RectF()

    override fun onDraw(canvas: Canvas) {
        rect.set(0f, 0f, width.toFloat(), height.toFloat())
        path.reset()
        path.addRoundRect(rect, radius, radius, Path.Direction.CW)
        // save and restoreToCount confine the clip to the image, so later drawing on the same
        // canvas is not clipped.
        val save = canvas.save()
        canvas.clipPath(path)
        super.onDraw(canvas)
        canvas.restoreToCount(save)
    }
}
