package com.cytaria.mallshop.economize.adapter

import android.content.Context
import android.graphics.Paint
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.cytaria.mallshop.economize.R
import com.cytaria.mallshop.economize.bean.JdGoodListBean
import com.cytaria.mallshop.economize.view.RemoteRoundCornerImageView

/**
 * Rows of the 0-yuan-buy goods: picture, name, coupon, the struck-through channel price and the
 * price after coupon and rebate (never below 0). The platform type is kept for the row's price
 * label; type 0 is the list form, any other type a compact form without the coupon line.
 */
class CD0BuyGoodListAdapter(var mContext: Context, var mPlatformType: String, var type: Int) :
    BaseQuickAdapter<JdGoodListBean, BaseViewHolder>(R.layout.cd_item_0buy_good_list) {

    override fun convert(holder: BaseViewHolder, item: JdGoodListBean) {
        val riv = holder.getView<RemoteRoundCornerImageView>(R.id.riv_good_img)
        // Falls back to goodsMainImage when goodsMainPicture is null, and passes 110 dp converted
        // to pixels, for example 330 at density 3.
        riv.loadImage(item.goodsMainPicture ?: item.goodsMainImage, (110 * mContext.resources.displayMetrics.density).toInt())
        holder.setText(R.id.tv_good_name, item.goodsName)
        val coupon = item.couponAmount?.toDoubleOrNull() ?: 0.0
        if (type == 0 && coupon > 0) {
            holder.setText(R.id.tv_good_coupon, "券 ¥" + item.couponAmount)
            holder.setGone(R.id.tv_good_coupon, false)
        } else {
            holder.setGone(R.id.tv_good_coupon, true)
        }
        val tvOrigin = holder.getView<TextView>(R.id.tv_good_origin_price)
        tvOrigin.paintFlags = tvOrigin.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
        tvOrigin.text = "¥" + (item.channelPrice ?: "0")
        // Example: channel price "59.9", coupon "10" and rebate "5.5" give 44.40; with a coupon of
        // 70 the sum is negative and 0.00 is shown. The coupon is subtracted even when type hides
        // the coupon line.
        val price = (item.channelPrice?.toDoubleOrNull() ?: 0.0) - coupon - (item.rebateAmount?.toDoubleOrNull() ?: 0.0)
        holder.setText(R.id.tv_good_price, "到手价 ¥" + String.format("%.2f", if (price > 0) price else 0.0))
        // Only the platform type "tb0" gets the first label; every other type gets the second.
        holder.setText(R.id.tv_buy, if (mPlatformType == "tb0") "0元抢" else "去购买")
    }
}
