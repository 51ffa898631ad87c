/*
 * Click listener that smoothly scrolls the given RecyclerView back to its first item, position 0.
 */
package com.cytaria.mallshop.economize.ui.mall

import android.view.View
import androidx.recyclerview.widget.RecyclerView

class CDSearchGoodResultActivityInitViewOnScrollStateChangedClosure8x1(private val recyclerView: RecyclerView) : View.OnClickListener {
    override fun onClick(v: View) {
        recyclerView.smoothScrollToPosition(0)
    }

}
