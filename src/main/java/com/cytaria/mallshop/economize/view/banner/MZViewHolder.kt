/*
 * Contract the banner adapter drives, page by page, with the item's real index.
 */
package com.cytaria.mallshop.economize.view.banner

import android.content.Context
import android.view.View
import androidx.fragment.app.FragmentActivity

/**
 * One page of an MZBannerView: createView builds the page's view, then onBind fills it with the
 * item at position.
 */
interface MZViewHolder<T> {
    fun createView(context: Context?): View

    /**
     * position indexes the data list, not the looped pager position.
     */
    fun onBind(context: FragmentActivity, position: Int, data: T)
}
