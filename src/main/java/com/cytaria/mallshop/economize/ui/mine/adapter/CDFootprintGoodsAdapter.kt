/*
 * Binds one goods card in the footprint list. The card shows a rounded main image, the name and
 * the rebate amount. Coupon and sales-count views appear only when their values are present. A
 * struck-through channel reference price carries the platform name, followed by the platform icon
 * and the member price. Both the platform name and the icon are derived from mallType through
 * getPlatformName and getPlatformIcon.
 */
package com.cytaria.mallshop.economize.ui.mine.adapter

import android.content.Context
import android.graphics.Paint
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.cytaria.mallshop.economize.R
import com.cytaria.mallshop.economize.bean.FootprintReportGoods
import com.cytaria.mallshop.economize.view.RemoteImageView
import com.cytaria.mallshop.economize.view.RemoteRoundCornerImageView
import jp.wasabeef.glide.transformations.RoundedCornersTransformation
import app.core2.getPlatformIcon
import app.core2.getPlatformName
import com.cytaria.mallshop.economize.util.DensityUtils

class CDFootprintGoodsAdapter (var mContext: Context) :
    BaseQuickAdapter<FootprintReportGoods, BaseViewHolder>(R.layout.cd_item_footprint_goods) {


    override fun convert(holder: BaseViewHolder, item: FootprintReportGoods) {

        // The placeholder, error image and rounded-corner transformation are configured before
        // loadImage. The load receives 110 dp converted to pixels as its size argument.
        val riv_goodsImg = holder.getView<RemoteRoundCornerImageView>(R.id.id_5i5lahwe)
        riv_goodsImg.setDefaultImageResource(R.mipmap.icon_defualt_80)
        riv_goodsImg.setErrorImageResource(R.mipmap.u542fu52a8u56feu6807u7f3a)
        riv_goodsImg.setTransformation(RoundedCornersTransformation(4, 0, RoundedCornersTransformation.CornerType.ALL))
        riv_goodsImg.loadImage(item.goodsMainImage, DensityUtils.dp2px(mContext, 110.0))

        holder.setText(R.id.id_xwvjb9to, item.goodsName)
        holder.setText(R.id.id_8adwkage, "¥${item.rebateAmount}")


        // A null coupon amount removes the coupon block. Otherwise the block is made visible
        // again, because a recycled row may have hidden it for an earlier item.
        if (item.couponAmount == null) {
            holder.setGone(R.id.id_6ybtwjm9, true)
        } else {
            holder.setVisible(R.id.id_6ybtwjm9, true)
            holder.setText(R.id.id_alnfh7ge, "¥${item.couponAmount}")
        }

        // The sales count follows the same rule. For example, saleNum 25 shows "已售25", and null
        // removes the view.
        if (item.saleNum == null) {
            holder.setGone(R.id.id_dpjeqn4b, true)
        } else {
            holder.setVisible(R.id.id_dpjeqn4b, true)
            holder.setText(R.id.id_dpjeqn4b, "已售${item.saleNum}")
        }

        val tv_channel_price = holder.getView<TextView>(R.id.id_yx7tefwr)
        // Assigning flags replaces the paint's whole flag set with strike-through only, rather
        // than adding it to the existing flags.
        tv_channel_price.paint.flags = Paint.STRIKE_THRU_TEXT_FLAG//设置中划线
        // For example, channelPrice 99 gives "¥99", then the platform name for mallType, then
        // "参考价".
        tv_channel_price.text = "¥${item.channelPrice}${getPlatformName(mContext, item.mallType)}参考价"


        holder.getView<RemoteImageView>(R.id.id_sg9w1f).setImageResource(getPlatformIcon(mContext, item.mallType))

        holder.getView<TextView>(R.id.id_1m0bj).text = "¥${item.tkVipPrice}"

    }
}
