/*
 * Binds one product card per JdGoodListBean: a rounded image, the title, a commission tag, an
 * optional coupon and sales count, a struck-through reference price with the platform name and
 * icon, and a VIP price. The platform code in mPlatformType chooses the pricing branch. Each bind
 * reattaches a CDRxUtils.doubleClick handler that passes the item's adapter position to
 * setOnItemClick.
 */
package com.cytaria.mallshop.economize.adapter

import android.content.Context
import android.graphics.Paint
import android.text.SpannableString
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.widget.TextView
import com.cytaria.mallshop.economize.util.DensityUtils.dp2px
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import app.core2.getPlatformIcon
import app.core2.getPlatformName
import app.core2.OneClickLoginHelper.isEmptyOrZero
import com.cytaria.mallshop.economize.R
import com.cytaria.mallshop.economize.bean.JdGoodListBean
import com.cytaria.mallshop.economize.util.CDNumberUtil
import com.cytaria.mallshop.economize.util.CDRxUtils
import com.cytaria.mallshop.economize.view.RemoteImageView
import com.cytaria.mallshop.economize.view.RemoteRoundCornerImageView
import jp.wasabeef.glide.transformations.RoundedCornersTransformation

class CDGoodListAdapter(
    layoutResId: Int, mContext: Context, platformType: String,type:Int,
) : BaseQuickAdapter<JdGoodListBean, BaseViewHolder>(layoutResId) {
    var mPlatformType = ""
    var mContext: Context
    var type = 0
    /**
     * Rows already on screen keep their old platform text and icon until they are bound again, for
     * example after the list is refreshed.
     */
    fun setPlatformType(platformType: String){
        mPlatformType = platformType
    }
    init {
        this.mContext = mContext
        this.mPlatformType = platformType
        this.type = type
    }
    override fun convert(holder: BaseViewHolder, item: JdGoodListBean) {
        val rivGoodsImg: RemoteRoundCornerImageView = holder.getView(R.id.riv_good_img)
        rivGoodsImg.setDefaultImageResource(R.mipmap.banner_default)
        rivGoodsImg.setErrorImageResource(R.mipmap.banner_error)
        rivGoodsImg.setTransformation(RoundedCornersTransformation(4, 0, RoundedCornersTransformation.CornerType.ALL))
        // The image is requested at the pixel size of 170dp on this device. The placeholder, error
        // image and 4-pixel rounded corners are set just above.
        rivGoodsImg.setImageUrl(item.goodsMainPicture, dp2px(mContext,170.0))
        holder.setText(R.id.tv_item_good_list_title, item.goodsName)
        // This default rebate text is overwritten on the "tb0" platform. It is written again with
        // the same value when a VIP price exists.
        holder.setText(R.id.tv_item_good_list_commision_tag, "¥" + item.rebateAmount)
        //----------优惠券不为空且非指定平台时显示优惠券----------
        if (!isEmptyOrZero(item.couponAmount) && mPlatformType != mContext.resources.getString(R.string.vip_Duode)) {
            holder.setVisible(R.id.rl_item_good_list_coupon, true)
            holder.setText(R.id.tv_item_good_list_coupon, "¥" + item.couponAmount)
        } else {
            // Every bind sets the coupon block's visibility, so a recycled holder never keeps a
            // coupon from an earlier item. Gone means the block takes no space.
            holder.setGone(R.id.rl_item_good_list_coupon, true)
        }

        if (item.saleNum == null) {
            // BaseViewHolder.setVisible(false) makes the view invisible, so a row with no sales
            // count still keeps the space in the layout.
            holder.setVisible(R.id.tv_item_good_list_volume, false)
        } else {
            holder.setVisible(R.id.tv_item_good_list_volume, true)
            holder.setText(R.id.tv_item_good_list_volume, "已售" + item.saleNum)
        }
        val tvOriginPrice: TextView = holder.getView(R.id.tv_item_good_list_origin_price)
        val flag = tvOriginPrice.paint

        flag.flags = Paint.STRIKE_THRU_TEXT_FLAG
        tvOriginPrice.setText("¥" + item.channelPrice + getPlatformName(mContext, mPlatformType) + "参考价")
        val ivPlarformType: RemoteImageView = holder.getView(R.id.iv_item_good_list_platform_type)
        ivPlarformType.setImageResource(getPlatformIcon(mContext, mPlatformType))

        // On "tb0" the commission tag shows the value CDNumberUtil.sub returns for channelPrice
        // and couponAmount as doubles, for example 30.0 and 5.0 from "30" and "5". With no coupon
        // it shows channelPrice as is. This branch does not touch the VIP price view.
        if (mPlatformType == "tb0") {
            if (!isEmptyOrZero(item.couponAmount)) {
                holder.setText(
                    R.id.tv_item_good_list_commision_tag,
                    "¥" + CDNumberUtil.sub(
                        item.channelPrice!!.toDouble(),
                        item.couponAmount!!.toDouble()
                    )
                )
            } else {
                holder.setText(R.id.tv_item_good_list_commision_tag, "¥" + item.channelPrice)
            }
        } else {
            val tvVipPrice: TextView = holder.getView(R.id.tv_item_good_list_vip_price)
            // With no tkVipPrice the view is cleared, so a recycled holder does not keep its last text.
            if (!item.tkVipPrice.isNullOrEmpty()) {
                val ssb = SpannableString("¥" + item.tkVipPrice)
                // 第一个参数size：我们这里传入的是绝对大小，所以这里就写了28，单位是px
                val ass1 = AbsoluteSizeSpan(28)
                // These spans use absolute pixel sizes. For tkVipPrice "12.50" the text is
                // "¥12.50": this span covers index 0 to 1, the "¥". The next span starts at the
                // dot, index 3, and ends at the tkVipPrice length plus one, 6, so it covers ".50".
                // The integer digits keep the view's own size.
                ssb.setSpan(ass1, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                if (ssb.indexOf(".") != -1) {
                    val ass2 = AbsoluteSizeSpan(28)
                    ssb.setSpan(
                        ass2,
                        ssb.indexOf("."),
                        item.tkVipPrice!!.length + 1,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                }
                tvVipPrice.setText(ssb)
                holder.setText(R.id.tv_item_good_list_commision_tag, "¥" + item.rebateAmount)
            } else {
                tvVipPrice.setText("")
            }
        }
        // The listener is set again on every bind and reads getAdapterPosition only when clicked,
        // so a moved row reports its position at click time.
        CDRxUtils.doubleClick(holder.itemView, object : CDRxUtils.OnEvent {
            override fun onEventClick() {
                setOnItemClick(holder.itemView, holder.getAdapterPosition())
            }
        })
    }
}
