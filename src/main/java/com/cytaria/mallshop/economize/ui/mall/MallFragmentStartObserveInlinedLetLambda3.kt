/*
 * Observes the top banner list and drives the fragment's bv_banner view from it. A non-empty list
 * makes the banner visible and is stored as mTopBanners by reference; pages are built with
 * setPages only when mTopBanners was null or empty, otherwise the existing adapter is just
 * notified. A null or empty list hides the banner.
 */
package com.cytaria.mallshop.economize.ui.mall

import android.view.View
import androidx.lifecycle.Observer
import com.cytaria.mallshop.economize.R
import com.cytaria.mallshop.economize.adapter.CDBannerPaddingViewHolder
import com.cytaria.mallshop.economize.bean.BannerResponse
import com.cytaria.mallshop.economize.view.banner.MZBannerView
import com.cytaria.mallshop.economize.view.banner.MZHolderCreator

/**
 * desc   : 顶部轮播图数据监听
 */
class MallFragmentStartObserveInlinedLetLambda3(private val fragment: MallFragment) : Observer<ArrayList<BannerResponse>> {

    override fun onChanged(bannerResponses: ArrayList<BannerResponse>?) {
        if (bannerResponses != null && bannerResponses.size > 0) {
            fragment.view!!.findViewById<MZBannerView>(R.id.bv_banner)!!.visibility = View.VISIBLE
            if (fragment.mTopBanners == null || fragment.mTopBanners!!.size == 0) {
                // Holds the observed list itself, not a copy, so later edits to that list show up
                // through mTopBanners.
                fragment.mTopBanners = bannerResponses
                fragment.view!!.findViewById<MZBannerView>(R.id.bv_banner)!!.setPages(fragment.requireActivity() , fragment.mTopBanners, object : MZHolderCreator<CDBannerPaddingViewHolder> {
                    override fun createViewHolder(): CDBannerPaddingViewHolder {
                        return CDBannerPaddingViewHolder(fragment.requireActivity())
                    }
                })
                fragment.setTopBannerMove()
            } else {
                fragment.mTopBanners = bannerResponses
                fragment.setTopBannerMove()
                // Notifying is skipped when the banner view has no adapter yet.
                if (fragment.view!!.findViewById<MZBannerView>(R.id.bv_banner)!!.getmAdapter() != null) {
                    fragment.view!!.findViewById<MZBannerView>(R.id.bv_banner)!!.getmAdapter().notifyDataSetChanged()
                }
            }
        } else {
            fragment.view!!.findViewById<MZBannerView>(R.id.bv_banner)!!.visibility = View.GONE
        }
    }
}
