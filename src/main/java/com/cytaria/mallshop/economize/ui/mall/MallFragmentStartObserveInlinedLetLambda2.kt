/*
 * Observes the top banner list and keeps the fragment's bv_banner view in step with it. A
 * non-empty list shows the banner; when mTopBanners is null or empty the fragment gets its own
 * copy and setPages builds the pages, while later lists refill that same copy and notify the
 * existing adapter. setTopBannerMove runs after either path, and a null or empty list hides the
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
 * desc   : 顶部轮播图数据监听
 */
class MallFragmentStartObserveInlinedLetLambda2 (private val fragment: MallFragment) : Observer<ArrayList<BannerResponse>> {

    /**
     * Requires the fragment's view to exist while observing; each view!! throws otherwise.
     */
    override fun onChanged(bannerResponses: ArrayList<BannerResponse>?) {
        if (bannerResponses != null && bannerResponses.size > 0) {
            fragment.view!!.findViewById<MZBannerView>(R.id.bv_banner)!!.visibility = View.VISIBLE
            if (fragment.mTopBanners == null || fragment.mTopBanners!!.size == 0) {
                // Copying means the later clear calls never empty the list the observer was
                // handed.
                fragment.mTopBanners = ArrayList(bannerResponses)
                fragment.view!!.findViewById<MZBannerView>(R.id.bv_banner)!!.setPages(fragment.requireActivity() , fragment.mTopBanners, object : MZHolderCreator<CDBannerPaddingViewHolder> {
                    override fun createViewHolder(): CDBannerPaddingViewHolder {
                        return CDBannerPaddingViewHolder(fragment.requireActivity())
                    }
                })
                fragment.setTopBannerMove()
            } else {
                // The list is refilled in place before setTopBannerMove runs, so that call and the
                // adapter both see the new list.
                fragment.mTopBanners!!.clear()
                fragment.mTopBanners!!.addAll(bannerResponses)
                fragment.setTopBannerMove()
                if (fragment.view!!.findViewById<MZBannerView>(R.id.bv_banner)!!.getmAdapter() != null) {
                    fragment.view!!.findViewById<MZBannerView>(R.id.bv_banner)!!.getmAdapter().notifyDataSetChanged()
                }
            }
        } else {
            // GONE also removes the banner from the layout, not only from sight.
            fragment.view!!.findViewById<MZBannerView>(R.id.bv_banner)!!.visibility = View.GONE
        }
    }
}
