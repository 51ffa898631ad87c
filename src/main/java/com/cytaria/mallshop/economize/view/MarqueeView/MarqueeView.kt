/*
 * Shows hot search keywords as pages of a ViewFlipper that slide in and fade out. setData rebuilds
 * every page and restarts flipping only when there is more than one page. keywordView styles each
 * keyword.
 */
package com.cytaria.mallshop.economize.view.MarqueeView

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.view.animation.AnimationUtils
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.ViewFlipper
import com.cytaria.mallshop.economize.bean.MallSearchKeyWordHoList

/**
 * Vertical flipper of hot search keywords: setData puts itemsPerPage keywords on each page
 * (a keyword with enableColor shows in its colorCode), and the pages flip every 3 s between
 * startFlipping() and stopFlipping().
 */
class MarqueeView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    ViewFlipper(context, attrs) {

    init {
        flipInterval = 3000
        setInAnimation(context, android.R.anim.slide_in_left)
        outAnimation = AnimationUtils.loadAnimation(context, android.R.anim.fade_out)
    }

    fun setData(data: List<MallSearchKeyWordHoList>, itemsPerPage: Int) {
        // Stopping first means that new data with one page or none is left still.
        stopFlipping()
        removeAllViews()
        // chunked rejects sizes below 1, so those are treated as 1.
        val perPage = if (itemsPerPage < 1) 1 else itemsPerPage
        // e.g. 5 keywords at 2 per page give pages of 2, 2 and 1.
        data.chunked(perPage).forEach { page ->
            val row = LinearLayout(context)
            row.orientation = LinearLayout.HORIZONTAL
            row.gravity = Gravity.CENTER_VERTICAL
            page.forEach { row.addView(keywordView(it)) }
            addView(row)
        }
        if (childCount > 1) startFlipping()
    }

    private fun keywordView(item: MallSearchKeyWordHoList): TextView {
        val tv = TextView(context)
        tv.text = item.keyWord
        tv.textSize = 13f
        tv.setSingleLine()
        tv.setTextColor(Color.GRAY)
        // Gray is the default; colorCode is used only when enableColor is set.
        if (item.enableColor && !item.colorCode.isNullOrEmpty()) {
            try {
                // parseColor throws IllegalArgumentException on an unknown color string, and the
                // keyword then stays gray.
                tv.setTextColor(Color.parseColor(item.colorCode))
            } catch (e: IllegalArgumentException) {
            }
        }
        // 24 px of right padding separates keywords within a row.
        tv.setPadding(0, 0, 24, 0)
        return tv
    }
}
