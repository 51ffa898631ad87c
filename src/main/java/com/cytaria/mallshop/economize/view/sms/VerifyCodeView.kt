/*
 * Draws CODE_LENGTH bordered boxes and lays a full-size EditText over them with transparent text,
 * no cursor and no background. Touches and keystrokes go to that field, and its TextWatcher copies
 * each character into the box with the same index and clears the rest. The listener is called from
 * the watcher whenever the text reaches full length.
 */
package com.cytaria.mallshop.economize.view.sms

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.Gravity
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

/**
 * Row of CODE_LENGTH boxes for an SMS code: the digits typed go into an invisible field over the
 * boxes and show one per box; when every box is filled the listener gets the whole code.
 */
class VerifyCodeView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    fun interface OnAllFilledListener {
        fun onAllFilled(code: String)
    }

    private var listener: OnAllFilledListener? = null
    private val boxes = LinearLayout(context)
    private val input = EditText(context)

    init {
        val density = resources.displayMetrics.density
        boxes.orientation = LinearLayout.HORIZONTAL
        for (i in 0 until CODE_LENGTH) {
            val box = TextView(context)
            box.gravity = Gravity.CENTER
            box.textSize = 20f
            box.setTextColor(Color.BLACK)
            box.background = GradientDrawable().apply {
                // One dp wide, but at least 1 px, since 0.75 would truncate to 0.
                setStroke(density.toInt().coerceAtLeast(1), Color.LTGRAY)
                cornerRadius = 4 * density
            }
            // Width 0 with weight 1 gives every box an equal share of the row, with 4 dp on each
            // side.
            boxes.addView(box, LinearLayout.LayoutParams(0, (48 * density).toInt(), 1f).apply {
                val m = (4 * density).toInt()
                setMargins(m, 0, m, 0)
            })
        }
        addView(boxes, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        // Asks for a numeric keyboard.
        input.inputType = InputType.TYPE_CLASS_NUMBER
        // LengthFilter caps the text at CODE_LENGTH, so there are never more characters than
        // boxes.
        input.filters = arrayOf(InputFilter.LengthFilter(CODE_LENGTH))
        input.setTextColor(Color.TRANSPARENT)
        input.background = null
        input.isCursorVisible = false
        input.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable) {
                for (i in 0 until CODE_LENGTH) {
                    (boxes.getChildAt(i) as TextView).text = if (i < s.length) s[i].toString() else ""
                }
                // Fires every time the text becomes full, e.g. after deleting and retyping the
                // last digit; with no listener nothing is sent.
                if (s.length == CODE_LENGTH) listener?.onAllFilled(s.toString())
            }
        })
        // Added after the boxes so it lies on top and receives the taps.
        addView(input, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    /**
     * Passing null stops notifications.
     */
    fun setOnAllFilledListener(listener: OnAllFilledListener?) {
        this.listener = listener
    }

    companion object {
        const val CODE_LENGTH = 4
    }
}
