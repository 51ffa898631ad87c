/*
 * Draws its own scrolling copy of the text instead of the normal TextView layout.
 * initScrollTextView sets the text and the speed, and starts the offset at the screen's right
 * edge. Each onDraw paints the text at offsetX. While scrolling is on, it also moves the text left
 * by speed and requests the next animation frame, so the loop is driven by drawing.
 */
package com.cytaria.mallshop.economize.util

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.view.WindowManager
import androidx.appcompat.widget.AppCompatTextView

/**
 * One-line text that scrolls from right to left without end: initScrollTextView sets the text
 * and the speed (px per frame), starScroll() starts the scrolling.
 */
class CDMarqueeTextView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = android.R.attr.textViewStyle
) : AppCompatTextView(context, attrs, defStyleAttr) {

    private var scrollText = ""
    private var speed = 1f
    private var offsetX = 0f
    private var viewWidth = 0f
    private var scrolling = false

    @Suppress("DEPRECATION")
    fun initScrollTextView(windowManager: WindowManager, text: String, speed: Float) {
        scrollText = text
        this.speed = speed
        viewWidth = windowManager.defaultDisplay.width.toFloat()
        // Starting at the screen width puts the text just past the right edge.
        offsetX = viewWidth
        setSingleLine()
    }

    fun starScroll() {
        scrolling = true
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        if (scrollText.isEmpty()) {
            super.onDraw(canvas)
            return
        }
        val paint = paint
        paint.color = currentTextColor
        // Baseline that centres the glyphs vertically. ascent is negative, so height 100 with
        // ascent -30 and descent 8 gives (100 - 8 + 30) / 2 = 61.
        val y = (height - paint.descent() - paint.ascent()) / 2
        canvas.drawText(scrollText, offsetX, y, paint)
        // Before starScroll the text is drawn at its start offset and no further frame is
        // requested.
        if (!scrolling) return
        offsetX -= speed
        val start = if (width > 0) width.toFloat() else viewWidth
        // Once the text's right end has passed the left edge it restarts at the right edge. It
        // uses the laid-out width, or the screen width before layout.
        if (offsetX < -paint.measureText(scrollText)) offsetX = start
        postInvalidateOnAnimation()
    }
}
