/*
 * Supplies the banner's view holders: each call to createViewHolder returns a new
 * CDImagePaddingViewHolder for the banner to fill.
 */
package com.cytaria.mallshop.economize.ui.mall

import com.cytaria.mallshop.economize.adapter.CDImagePaddingViewHolder

import com.cytaria.mallshop.economize.view.banner.MZHolderCreator

/**
 * 填充条目
 * */
class CDTB0BuyDetailActivitySetViewDataClosure : MZHolderCreator<CDImagePaddingViewHolder> {

    override fun createViewHolder(): CDImagePaddingViewHolder {
        return CDImagePaddingViewHolder()
    }

}
