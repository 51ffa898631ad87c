/*
 * Draws one comment at a time as a pill that slides left by a fixed step each frame. onDraw both
 * paints and advances the state and then asks for the next frame, so the motion runs only while
 * the view is being drawn. setDanmuList resets to the first text at the right edge.
 */
package com.cytaria.mallshop.economize.view.danmu

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import com.cytaria.mallshop.economize.bean.Danmu

/**
 * Bullet comments: each item of setDanmuList (its userName and info) moves from the right edge to the
 * left one after another on a rounded translucent background, and the list starts over when the
 * last one has gone.
 */
class DanmuView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    View(context, attrs) {

    private val density = resources.displayMetrics.density
    private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.WHITE
        textSize = 12 * density
    }
    private val bgPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = 0x66000000 }
    private val rect = RectF()
    private var texts: List<String> = emptyList()
    private var index = 0
    /**
     * NaN means not placed yet; onDraw replaces it with the view width, which may be unknown when
     * setDanmuList runs.
     */
    private var offsetX = Float.NaN
    /**
     * Pixels per frame, e.g. 2 x 3.0 = 6 px.
     */
    private val speed = 2 * density
    private val padding = 10 * density

    fun setDanmuList(items: List<Danmu>) {
        // Null or empty parts are dropped, so an item without a userName shows only its info.
        texts = items.map { listOf(it.userName, it.info).filter { s -> !s.isNullOrEmpty() }.joinToString(" ") }
        index = 0
        offsetX = Float.NaN
        invalidate()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Text size plus padding above and below, e.g. 24 + 40 = 64 px at density 2; resolveSize
        // still respects the parent's limit.
        val h = (textPaint.textSize + 2 * padding).toInt()
        setMeasuredDimension(getDefaultSize(suggestedMinimumWidth, widthMeasureSpec), resolveSize(h, heightMeasureSpec))
    }

    override fun onDraw(canvas: Canvas) {
        // Returning here ends the frame loop; the invalidate in setDanmuList starts it again.
        if (texts.isEmpty() || width == 0) return
        val text = texts[index % texts.size]
        val textWidth = textPaint.measureText(text)
        if (offsetX.isNaN()) offsetX = width.toFloat()
        // The pill is one padding taller than the text and centred vertically.
        val boxHeight = textPaint.textSize + padding
        val top = (height - boxHeight) / 2
        rect.set(offsetX, top, offsetX + textWidth + 2 * padding, top + boxHeight)
        canvas.drawRoundRect(rect, boxHeight / 2, boxHeight / 2, bgPaint)
        // ascent is negative, so subtracting it puts the baseline below the top and the glyphs
        // inside the pill.
        canvas.drawText(text, offsetX + padding, top + padding / 2 - textPaint.ascent(), textPaint)
        offsetX -= speed
        // Once the pill's right edge passes x = 0, the next text enters from the right.
        if (offsetX + rect.width() < 0) {
            index = (index + 1) % texts.size
            offsetX = width.toFloat()
        }
        // Schedules the next draw for the next animation frame.
        postInvalidateOnAnimation()
    }
}
