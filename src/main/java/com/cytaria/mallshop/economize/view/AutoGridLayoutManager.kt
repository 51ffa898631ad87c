/*
 * Grid layout manager for a RecyclerView sized by its content; both constructors pass straight to
 * GridLayoutManager.
 */
package com.cytaria.mallshop.economize.view

import android.content.Context
import androidx.recyclerview.widget.GridLayoutManager

/**
 * GridLayoutManager that measures its children, so a grid inside a scrolling parent takes the
 * height (or width) of all its rows instead of the parent's.
 */
class AutoGridLayoutManager : GridLayoutManager {

    constructor(context: Context, spanCount: Int) : super(context, spanCount)

    constructor(context: Context, spanCount: Int, orientation: Int, reverseLayout: Boolean) :
            super(context, spanCount, orientation, reverseLayout)

    /**
     * Returning true lets RecyclerView run a layout pass during onMeasure and take its size from
     * the laid-out children.
     */
    override fun isAutoMeasureEnabled(): Boolean = true
}
