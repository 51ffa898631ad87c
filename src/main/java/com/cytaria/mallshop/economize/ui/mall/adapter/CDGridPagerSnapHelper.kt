/*
 * Snaps a horizontal RecyclerView to pages of columns × rows items, where page k starts at adapter
 * position k × pageSize. After a drag, findSnapView picks the page start to settle on. For a
 * fling, findTargetSnapPosition picks the page. SnapHelper then scrolls by
 * calculateDistanceToFinalSnap so that page's first item lines up with the left padding. Both
 * finders start from firstVisible, the attached child with the lowest adapter position.
 */
package com.cytaria.mallshop.economize.ui.mall.adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SnapHelper

/**
 * Turns a horizontally scrolling list or grid into pages of `columns` columns of `rows` items
 * each: a scroll settles on the nearest page start and a fling moves one page on or back.
 * Vertical lists are left alone.
 */
class CDGridPagerSnapHelper(private val columns: Int, private val rows: Int) : SnapHelper() {

    /**
     * Recomputed on each read from the constructor values, e.g. 2 columns of 3 rows gives 6.
     */
    private val pageSize get() = columns * rows

    override fun calculateDistanceToFinalSnap(layoutManager: RecyclerView.LayoutManager, targetView: View): IntArray {
        val out = IntArray(2)
        if (layoutManager.canScrollHorizontally()) {
            // The gap between the target's decorated left edge and the left padding; a negative
            // value scrolls back. The vertical distance stays 0.
            out[0] = layoutManager.getDecoratedLeft(targetView) - layoutManager.paddingLeft
        }
        return out
    }

    override fun findSnapView(layoutManager: RecyclerView.LayoutManager): View? {
        if (!layoutManager.canScrollHorizontally() || layoutManager.childCount == 0) return null
        val first = firstVisible(layoutManager) ?: return null
        val position = layoutManager.getPosition(first)
        // Integer division rounds down to the page start: with pageSize 6, position 8 gives 8 / 6
        // × 6 = 6.
        val pageStart = position / pageSize * pageSize
        val startView = layoutManager.findViewByPosition(pageStart)
        // The page is taken to be columns times the start item's width. shown is negative once
        // that item has moved left of the padding. E.g. items 100 px wide in 2 columns give a 200
        // px page: moved 80 px it stays, since 80 < 100, but moved 120 px the next page is chosen.
        val width = startView?.let { layoutManager.getDecoratedMeasuredWidth(it) * columns } ?: 0
        val shown = startView?.let { layoutManager.getDecoratedLeft(it) - layoutManager.paddingLeft } ?: Int.MIN_VALUE
        // More than half of the page has left the start edge: settle on the next page.
        return if (startView != null && -shown < width / 2) startView
        else layoutManager.findViewByPosition(pageStart + pageSize) ?: startView
    }

    override fun findTargetSnapPosition(layoutManager: RecyclerView.LayoutManager, velocityX: Int, velocityY: Int): Int {
        if (!layoutManager.canScrollHorizontally()) return RecyclerView.NO_POSITION
        val first = firstVisible(layoutManager) ?: return RecyclerView.NO_POSITION
        val pageStart = layoutManager.getPosition(first) / pageSize * pageSize
        // A positive velocity goes to the next page. Zero or negative goes to the start of the
        // page holding the first visible item, which after a backward drag is the earlier page.
        val target = if (velocityX > 0) pageStart + pageSize else pageStart
        // Clamped to the last position. With no items the range is 0..0, so 0 is returned.
        return target.coerceIn(0, (layoutManager.itemCount - 1).coerceAtLeast(0))
    }

    /**
     * Scans every attached child for the lowest adapter position instead of taking child 0, so
     * child order does not matter; returns null when no child is attached.
     */
    private fun firstVisible(layoutManager: RecyclerView.LayoutManager): View? {
        var best: View? = null
        for (i in 0 until layoutManager.childCount) {
            val child = layoutManager.getChildAt(i) ?: continue
            if (best == null || layoutManager.getPosition(child) < layoutManager.getPosition(best)) best = child
        }
        return best
    }
}
