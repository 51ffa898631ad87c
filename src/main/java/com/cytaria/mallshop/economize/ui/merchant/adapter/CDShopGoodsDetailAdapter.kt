/*
 * Binds goods cards from Goods1 items for a shop's goods list. Each bind first sets the card's
 * width to half of the screen width left after subtracting the value of dp2px for 36. It then
 * loads the rounded image and sets the name and sales text. Finally it builds a price string whose
 * currency sign and decimal part are given an absolute size of 36 pixels.
 */
package com.cytaria.mallshop.economize.ui.merchant.adapter

import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.text.style.AbsoluteSizeSpan
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.cytaria.mallshop.economize.R
import com.cytaria.mallshop.economize.bean.Goods1
import com.cytaria.mallshop.economize.util.DensityUtils
import com.cytaria.mallshop.economize.view.RemoteRoundCornerImageView

import jp.wasabeef.glide.transformations.RoundedCornersTransformation

/*
    店铺商品适配器
* */
class CDShopGoodsDetailAdapter(var mContext: Context):BaseQuickAdapter<Goods1, BaseViewHolder>(R.layout.item_cd_shop_detail_goods){

    override fun convert(holder: BaseViewHolder, item: Goods1) {

        val ll_root = holder.getView<LinearLayout>(R.id.ll_root)
        val params = ll_root.layoutParams as ViewGroup.LayoutParams//获取当前控件的布局对象
        // Example: on a 1080-pixel-wide screen where dp2px returns 108 for 36, the card is (1080 −
        // 108) / 2 = 486 pixels wide. Integer division drops any odd pixel.
        val theWidth = (mContext.getResources().getDisplayMetrics().widthPixels
                - DensityUtils.dp2px(mContext,36.toDouble())) / 2
        params.width = theWidth//设置当前控件布局的宽度
        ll_root.layoutParams = params//将设置好的布局参数应用到控件中

        val goods_icon = holder.getView<RemoteRoundCornerImageView>(R.id.goods_icon)
        goods_icon.setDefaultImageResource(R.mipmap.default_goods_icon)
        goods_icon.setErrorImageResource(R.mipmap.img_error)
        goods_icon.setTransformation(RoundedCornersTransformation(18, 0, RoundedCornersTransformation.CornerType.ALL))
        goods_icon.loadImage(item.goodsImg,DensityUtils.dp2px(mContext,169.toDouble()))

        holder.setText(R.id.tv_goods_name, item.goodsName)
        // With a goodsSales of 100 this shows "已售100+".
        holder.setText(R.id.tv_goods_num, "已售" + item.goodsSales + "+")
        val tv_goods_price = holder.getView<TextView>(R.id.tv_goods_price)
        val price: String? = item.goodsPrice
        if (!price.isNullOrEmpty()) {
            val spannableString = SpannableString("¥" + item.goodsPrice)

            spannableString.setSpan(
                AbsoluteSizeSpan(36), 0, 1,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            // For the price "12.50" the text is "¥12.50". The first span covers "¥" at [0,1), and
            // this one runs from the dot at index 3 to goodsPrice.length + 1 = 6, the end of the
            // text, so only "12" keeps the TextView's own size. A price without a dot gets only
            // the first span.
            if (spannableString.indexOf(".") != -1) {
                spannableString.setSpan(
                    AbsoluteSizeSpan(36),
                    spannableString.indexOf("."), item.goodsPrice!!.length + 1,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )

            }
            tv_goods_price.setText(spannableString)
        }
    }

}
