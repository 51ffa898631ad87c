/*
 * Binds one goods thumbnail per Goods item and serves as the horizontal icon strip inside each
 * CDShopAdapter row. It only displays images; clicks are handled by the listener that
 * CDShopAdapter sets on it.
 */
package com.cytaria.mallshop.economize.ui.merchant.adapter

import android.content.Context

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.cytaria.mallshop.economize.R
import com.cytaria.mallshop.economize.bean.Goods
import com.cytaria.mallshop.economize.util.DensityUtils
import com.cytaria.mallshop.economize.view.RemoteRoundCornerImageView

import jp.wasabeef.glide.transformations.RoundedCornersTransformation

/*
    店铺商品图标适配器
* */
class CDShopIconAdapter(var mContext: Context):BaseQuickAdapter<Goods, BaseViewHolder>(R.layout.item_cd_shop_icon){

    override fun convert(holder: BaseViewHolder, item: Goods) {
        val iv_icon = holder.getView<RemoteRoundCornerImageView>(R.id.iv_icon)
        iv_icon.setDefaultImageResource(R.mipmap.default_goods_icon)
        iv_icon.setErrorImageResource(R.mipmap.img_error)
        // All four corners are rounded with radius 4, and the value of dp2px for 63 is passed to
        // loadImage together with goodsImg.
        iv_icon.setTransformation(RoundedCornersTransformation(4, 0, RoundedCornersTransformation.CornerType.ALL))
        iv_icon.loadImage(item.goodsImg,DensityUtils.dp2px(mContext,63.toDouble()))
    }

}
