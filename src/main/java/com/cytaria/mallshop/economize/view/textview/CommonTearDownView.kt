/*
 * Wraps a CountDownTimer so that only one runs at a time, since start and detaching both cancel
 * the previous one first.
 */
package com.cytaria.mallshop.economize.view.textview

import android.content.Context
import android.os.CountDownTimer
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import java.util.Locale

/**
 * Countdown text: start(seconds) shows the time left as mm:ss, once a second, and tells the
 * TimeOutListener when it reaches 00:00; stop() cancels it without telling.
 */
class CommonTearDownView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = android.R.attr.textViewStyle
) : AppCompatTextView(context, attrs, defStyleAttr) {

    fun interface TimeOutListener {
        fun timeOut()
    }

    private var listener: TimeOutListener? = null
    private var timer: CountDownTimer? = null

    fun setTimeOutListener(listener: TimeOutListener?) {
        this.listener = listener
    }

    fun start(seconds: Int) {
        stop()
        // The full time shows at once, before the first tick.
        show(seconds.toLong())
        timer = object : CountDownTimer(seconds * 1000L, 1000L) {
            // Rounds the milliseconds left up to whole seconds: 59001 ms shows 01:00 and 1 ms
            // shows 00:01.
            override fun onTick(millisUntilFinished: Long) = show((millisUntilFinished + 999) / 1000)

            // timer is cleared before timeOut, so a listener may start a new countdown.
            override fun onFinish() {
                show(0)
                timer = null
                listener?.timeOut()
            }
        }.start()
    }

    fun stop() {
        timer?.cancel()
        timer = null
    }

    private fun show(seconds: Long) {
        // Locale.US keeps ASCII digits; 125 seconds show as 02:05.
        text = String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60)
    }

    override fun onDetachedFromWindow() {
        // Cancelling here stops a detached view from ticking or calling the listener.
        stop()
        super.onDetachedFromWindow()
    }
}
