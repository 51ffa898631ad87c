/*
 * Helpers shared by the mall tests for reaching views that RecyclerView rows and nested layouts
 * hide from a plain findViewById.
 */
package com.cytaria.mallshop.economize.mall

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/** Row [i] of a list, laid out on a phone-sized area. */
internal fun row(rv: RecyclerView, i: Int): View {
    // Measures 1080 wide and at most 6000 tall so that leading rows get laid out. A row that is
    // not laid out has no holder, and the !! then throws.
    rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.AT_MOST))
    rv.layout(0, 0, 1080, 6000)
    return rv.findViewHolderForAdapterPosition(i)!!.itemView
}

/** The view [id] of the screen itself, not one of the same id inside a list row. */
internal fun screenView(root: View, id: Int): View {
    fun find(v: View): View? = when {
        v.id == id -> v
        // Skips list subtrees so a same-id view inside a row is never returned.
        v is RecyclerView -> null
        v is ViewGroup -> (0 until v.childCount).firstNotNullOfOrNull { find(v.getChildAt(it)) }
        else -> null
    }
    return find(root)!!
}
