/*
 * Hands the banner a new CDImagePaddingViewHolder on each request, so pages never share a holder
 * instance.
 */
package com.cytaria.mallshop.economize.ui.mall

import com.cytaria.mallshop.economize.adapter.CDImagePaddingViewHolder
import com.cytaria.mallshop.economize.view.banner.MZHolderCreator

/**
 * Page holders of the seckill detail's image banner: one fresh image holder per page.
 */
class BannerHolderCreator : MZHolderCreator<CDImagePaddingViewHolder> {
    override fun createViewHolder(): CDImagePaddingViewHolder {
        return CDImagePaddingViewHolder()
    }
}
