/*
 * Binds one order row per ShopOrderBean. Each row shows a rounded goods image, the name, the spec
 * prefixed with "规格：", and a status label chosen from recipientStatus. The price has its "¥" and
 * decimal part set to an absolute 28 pixels, the same formatting as CDShopGoodsDetailAdapter but
 * with a smaller span size.
 */
package com.cytaria.mallshop.economize.ui.merchant.adapter

import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.text.style.AbsoluteSizeSpan
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.cytaria.mallshop.economize.R
import com.cytaria.mallshop.economize.bean.ShopOrderBean
import com.cytaria.mallshop.economize.util.DensityUtils
import com.cytaria.mallshop.economize.view.RemoteRoundCornerImageView

import jp.wasabeef.glide.transformations.RoundedCornersTransformation

/*
    店铺订单适配器
* */
class CDShopOrderAdapter(var mContext: Context):BaseQuickAdapter<ShopOrderBean, BaseViewHolder>(R.layout.item_shop_order){

    override fun convert(holder: BaseViewHolder, item: ShopOrderBean) {
        val iv_icon = holder.getView<RemoteRoundCornerImageView>(R.id.goods_icon)
        iv_icon.setDefaultImageResource(R.mipmap.default_goods_icon)
        iv_icon.setErrorImageResource(R.mipmap.img_error)
        iv_icon.setTransformation(RoundedCornersTransformation(4, 0, RoundedCornersTransformation.CornerType.ALL))
        iv_icon.loadImage(item.goodsImg,DensityUtils.dp2px(mContext,74.toDouble()))

        holder.setText(R.id.tv_goods_name, item.goodsName)
        holder.setText(R.id.tv_type, "规格：" + item.goodsSpecs)
        val tv_price = holder.getView<TextView>(R.id.tv_goods_price)
        val price: String? = item.goodsPrice
        if (!price.isNullOrEmpty()) {
            val spannableString = SpannableString("¥" + item.goodsPrice)

            spannableString.setSpan(
                AbsoluteSizeSpan(28), 0, 1,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            // For "9.90" the text is "¥9.90", and the spans cover "¥" at [0,1) and ".90" at [2,5).
            // The end 5 is goodsPrice.length + 1, the full text length after the added "¥".
            if (spannableString.indexOf(".") != -1) {
                spannableString.setSpan(
                    AbsoluteSizeSpan(28),
                    spannableString.indexOf("."), item.goodsPrice.length + 1,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )

            }
            tv_price.setText(spannableString)
        }

        // Status codes map 1 to awaiting shipment, 2 to shipped and 3 to received. Each writes the
        // matching Chinese label into tv_status.
        when(item.recipientStatus){
            1->{
                //待发货
                holder.setText(R.id.tv_status, "待发货")
            }
            2->{
                //已发货
                holder.setText(R.id.tv_status, "已发货")
            }
            3->{
                //已收货
                holder.setText(R.id.tv_status, "已收货")
            }
        }
    }

}
