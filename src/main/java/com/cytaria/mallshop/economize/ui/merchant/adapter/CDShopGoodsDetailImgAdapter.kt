/*
 * Binds each image URL string of a goods detail to the iv_icon view.
 */
package com.cytaria.mallshop.economize.ui.merchant.adapter

import android.content.Context

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.cytaria.mallshop.economize.R
import com.cytaria.mallshop.economize.view.RemoteRoundCornerImageView

/*
    店铺商品图片适配器
* */
class CDShopGoodsDetailImgAdapter(var mContext: Context):BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_cd_shop_detail){

    override fun convert(holder: BaseViewHolder, item: String) {
        val goods_icon = holder.getView<RemoteRoundCornerImageView>(R.id.iv_icon)
        // The URL is loaded straight through Glide, so unlike the other adapters here, no default
        // image, error image or corner transformation is set.
        Glide.with(mContext).load(item).into(goods_icon)
    }

}
