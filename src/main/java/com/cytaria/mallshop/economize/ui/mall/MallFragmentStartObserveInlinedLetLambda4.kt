/*
 * Observes the middle banner list and drives the fragment's bv_banner_middle view. Unlike the two
 * top banner handlers, every non-empty list, first or later, is stored by reference in
 * mMidlleBanners and passed to setPages to rebuild the pages, followed by setMiddleBannerMove; on
 * updates the existing adapter is also notified if present. A null or empty list hides the middle
 * banner.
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
 * desc   : 中部轮播图数据监听
 */
class MallFragmentStartObserveInlinedLetLambda4 (private val fragment: MallFragment) : Observer<ArrayList<BannerResponse>> {
    override fun onChanged(bannerResponses: ArrayList<BannerResponse>?) {
        if (bannerResponses != null && bannerResponses.size > 0) {
            fragment.view!!.findViewById<MZBannerView>(R.id.bv_banner_middle)!!.visibility = View.VISIBLE
            // Both branches do the same work except that only the update branch notifies the
            // adapter; this check decides which one runs.
            if (fragment.mMidlleBanners == null || fragment.mMidlleBanners!!.size == 0) {
                fragment.mMidlleBanners = bannerResponses
                fragment.view!!.findViewById<MZBannerView>(R.id.bv_banner_middle)!!.setPages(fragment.requireActivity(), fragment.mMidlleBanners, object : MZHolderCreator<CDBannerPaddingViewHolder> {
                    override fun createViewHolder(): CDBannerPaddingViewHolder {
                        return CDBannerPaddingViewHolder(fragment.requireActivity())
                    }
                })
                fragment.setMiddleBannerMove()
            } else {
                fragment.mMidlleBanners = bannerResponses
                // Each call passes a new MZHolderCreator whose holders take requireActivity(), so
                // the fragment must be attached to an activity here.
                fragment.view!!.findViewById<MZBannerView>(R.id.bv_banner_middle)!!.setPages(fragment.requireActivity(), fragment.mMidlleBanners, object : MZHolderCreator<CDBannerPaddingViewHolder> {
                    override fun createViewHolder(): CDBannerPaddingViewHolder {
                        return CDBannerPaddingViewHolder(fragment.requireActivity())
                    }
                })
                fragment.setMiddleBannerMove()
                if (fragment.view!!.findViewById<MZBannerView>(R.id.bv_banner_middle)!!.getmAdapter() != null) {
                    fragment.view!!.findViewById<MZBannerView>(R.id.bv_banner_middle)!!.getmAdapter().notifyDataSetChanged()
                }
            }
        } else {
            // Only this middle view is hidden; the top banner is left as it is.
            fragment.view!!.findViewById<MZBannerView>(R.id.bv_banner_middle)!!.visibility = View.GONE
        }
    }
}
