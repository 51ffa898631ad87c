/*
 * Kotlin shorthands: a blank-text check, plus extensions that forward to TextView.setTextColor and
 * View.setOnClickListener.
 */
package app.core2

import android.view.View
import android.widget.TextView

/**
 * Null, empty and blank text all count as empty.
 */
fun isEmptyString(text: String?): Boolean = text.isNullOrBlank()

fun TextView.applyTextColor(color: Int) = setTextColor(color)

fun View.onClick(block: (View) -> Unit) = setOnClickListener(block)
