/*
 * Shows one lottery participation order (OrderVO) as a row of item_mine_participate: product
 * image, name, value, coin cost, join time, lucky codes and a status image chosen by showState.
 * Taps on the re-participate and welfare-center texts go to the callback set through
 * setOnItemClickListener, and only when OneClickLoginHelper reports a logged-in user. Taps on the
 * status image open ExchangeLotteryActivity, SubmitSunOrdereActivity or SunOrderTipActivity,
 * picked from showState and sunOrderPopup. If no callback has been set, the two text taps do
 * nothing.
 */
package com.cytaria.mallshop.economize.ui.luckydraw.adapter

import android.content.Context
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.cytaria.mallshop.economize.R
import com.cytaria.mallshop.economize.bean.OrderVO
import com.cytaria.mallshop.economize.ui.luckydraw.ExchangeLotteryActivity
import com.cytaria.mallshop.economize.ui.luckydraw.SubmitSunOrdereActivity
import com.cytaria.mallshop.economize.ui.luckydraw.SunOrderTipActivity
import com.cytaria.mallshop.economize.util.CDFormatUtil
import com.cytaria.mallshop.economize.util.CDRxUtils
import com.cytaria.mallshop.economize.view.RemoteImageView
import com.cytaria.mallshop.economize.view.RemoteRoundCornerImageView
import jp.wasabeef.glide.transformations.RoundedCornersTransformation
import com.cytaria.mallshop.economize.util.DensityUtils
import app.core2.OneClickLoginHelper
import org.jetbrains.anko.internals.AnkoInternals

/**
 * 个人中心参与投的item
 */

class MineParticpateAdapter(var mContext: Context) : BaseQuickAdapter<OrderVO, BaseViewHolder>(R.layout.item_mine_participate) {

    /**
     * Null until setOnItemClickListener is called. The first argument is 0 for re-participate and
     * 1 for the welfare center.
     */
    private var mListener: ((type: Int, pos: Int, productId: String) -> Unit)? = null

    /**
     * This overload is separate from the base adapter's listener setter. It replaces any earlier
     * callback.
     */
    fun setOnItemClickListener(mListener: (type: Int, pos: Int, productId: String) -> Unit) {
        this.mListener = mListener
    }

    override fun convert(holder: BaseViewHolder, item: OrderVO) {
        /**商品图片*/
        val image: RemoteImageView = holder.getView<RemoteRoundCornerImageView>(R.id.image)
        // The default resource is for loading. The error resource is shown if the load fails.
        image.setDefaultImageResource(R.mipmap.icon_default)
        image.setErrorImageResource(R.mipmap.icon_share_default)//加载失败显示图片
        // Uses a corner radius of 4 with margin 0 on all corners.
        val roundedCornersTransformation = RoundedCornersTransformation(4, 0, RoundedCornersTransformation.CornerType.ALL)
        image.setTransformation(roundedCornersTransformation)
        // The second argument is 90 dp turned into pixels for the current screen density.
        image.loadImage(item.image, DensityUtils.dpToPx(mContext, 90.0))

        holder.setText(R.id.tv_goodsname, item.productName)
        holder.setText(R.id.tv_goodsname, item.productName)
        /**1.商品价值：¥1000*/
        holder.setText(R.id.tv_goodsPrice, "商品价值：¥" + item.costPrice.toString())
        /**2.参与消费**/
        holder.setText(R.id.tv_participateGold, "金币消费：${item.payCoin}金币")
        /**3.商品描述参与时间**/
        holder.setText(R.id.tv_participateTime, "参与时间：${item.createTime}")
        //上边是图文详情 下边是中奖号码（普通）

        /**一期一中数量跟其他期数量展示布局信息**/
        val luckCode = item.luckCode
        // With no codes, the whole number row is hidden.
        if (luckCode.isNullOrEmpty()) {
            holder.setGone(R.id.rv_order_number, true)
        } else {
            holder.setVisible(R.id.rv_order_number, true)
            holder.setText(R.id.tv_order_number, item.luckCode)
            // Codes arrive as one comma-separated string. For example, "101,102,103" splits into 3
            // entries, which passes the below-6 check that follows.
            val strList = luckCode.split(",")
            //只有未开奖 并且限制了只能中一期的条件下才出现额外显示
            if (item.showState == 11 && strList != null && strList.size < 6 && item.againParticipate) {
                //场次未结束才显示
                if (item.sessionEndTime.isNullOrEmpty() || System.currentTimeMillis() > CDFormatUtil.dateToStamp(item.sessionEndTime)) {
                    // Hidden when the session end time is missing or already past. The end time is
                    // turned into epoch millis by CDFormatUtil.dateToStamp and compared with the
                    // clock.
                    holder.setGone(R.id.tv_welfareCenter, true)
                } else {
                    // Shown only while the session end time is still ahead.
                    holder.setVisible(R.id.tv_welfareCenter, true)
                }
            } else {
                // Also hidden for any state other than 11, for 6 or more codes, or when
                // againParticipate is false.
                holder.setGone(R.id.tv_welfareCenter, true)
            }
        }
        // 21 待晒单 22 已晒单

        val mIvOpenAward: ImageView = holder.getView(R.id.iv_open_reward)
        // These eight states show the status image and hide the re-participate text.
        if (item.showState == 11 || item.showState == 1 || item.showState == 2 ||
                item.showState == 3 || item.showState == 4 || item.showState == 21 ||
                item.showState == 22 || item.showState == 23) {//11.未开奖&未中奖； 1.中奖-未晒单； 2.已晒单；3.中奖-未领取; 4. 已领取 21 待晒单 22 已晒单 23 晒单过期
            holder.setVisible(R.id.iv_open_reward, true)
            holder.setGone(R.id.tv_reparticipate, true)
            // State 1 has no case in getStatusImage, so it gets that method's default icon.
            holder.setImageResource(R.id.iv_open_reward, getStatusImage(item.showState))
            //晒单弹窗逻辑
            if (item.showState == 3 && item.sunOrderPopup == 0) {//已中未领取添加弹窗 本期可自主晒单
                // This overrides state 3's failure icon when sunOrderPopup is 0. It matches the
                // click branch that opens SubmitSunOrdereActivity for the same condition.
                holder.setImageResource(R.id.iv_open_reward, R.mipmap.icon_mine_reward_unclaimed)
            }
        } else if (item.showState == 12) {//抽奖中
            // State 12 shows only the re-participate text.
            holder.setGone(R.id.iv_open_reward, true)
            holder.setVisible(R.id.tv_reparticipate, true)
        } else {//未开始
            // Every other state hides both the status image and the re-participate text.
            holder.setGone(R.id.iv_open_reward, true)
            holder.setGone(R.id.tv_reparticipate, true)
        }

        val mTvWelfareCenter: TextView = holder.getView(R.id.tv_welfareCenter)
        val mTvReparticpate: TextView = holder.getView(R.id.tv_reparticipate)
        // Listeners are set again on each bind, so they capture the item that is currently bound.
        CDRxUtils.doubleClick(mTvReparticpate, object : CDRxUtils.OnEvent {
            override fun onEventClick() {

                if (OneClickLoginHelper.isLoggedIn()) {
                    // adapterPosition is read when the tap happens, not when the row is bound. It
                    // is RecyclerView.NO_POSITION (-1) if the row is no longer in the adapter.
                    mListener?.invoke(0, holder.adapterPosition, item.productId)
                }
            }
        })
        CDRxUtils.doubleClick(mTvWelfareCenter, object : CDRxUtils.OnEvent {
            override fun onEventClick() {

                if (OneClickLoginHelper.isLoggedIn()) {
                    // Same as re-participate, but with type 1.
                    mListener?.invoke(1, holder.adapterPosition, item.productId)
                }
            }
        })
        // States 4, 11, 23 and any state not handled here do nothing on tap.
        CDRxUtils.doubleClick(mIvOpenAward, object : CDRxUtils.OnEvent {
            override fun onEventClick() {
                // 21 待晒单 22 已晒单
                if (item.showState == 1) {
                    // State 1 sends type 0 with the full product details. costPrice is sent as a
                    // string.
                    AnkoInternals.internalStartActivity(mContext, ExchangeLotteryActivity::class.java,
                            arrayOf("type" to 0, "periodsNumber" to item.periodsNumber,
                            "productId" to item.productId, "iamge" to item.image,
                            "goodname" to item.productName,
                            "costPrice" to item.costPrice.toString(),
                            "payCoin" to item.payCoin))
                } else if (item.showState == 2 || item.showState == 3) {
                    // State 3 with sunOrderPopup 0 opens order submission, keyed by item.id. State
                    // 2, or state 3 with any other flag, opens ExchangeLotteryActivity with type
                    // 1, the period and the product only.
                    if (item.showState == 3 && 0 == item.sunOrderPopup) {
                        AnkoInternals.internalStartActivity(mContext, SubmitSunOrdereActivity::class.java,
                                arrayOf("oid" to item.id,
                                "image" to item.image,
                                "productName" to item.productName,
                                "costPrice" to item.costPrice.toString(),
                                "payCoin" to item.payCoin))
                    } else {
                        AnkoInternals.internalStartActivity(mContext, ExchangeLotteryActivity::class.java, arrayOf("type" to 1, "periodsNumber" to item.periodsNumber, "productId" to item.productId))
                    }
                } else if (item.showState == 21) {
                    // States 21 and 22 open the same screen with type 0 and type 1. Both send
                    // periodsNumber as a string and key the order by oid, not id.
                    AnkoInternals.internalStartActivity(mContext, SunOrderTipActivity::class.java,
                            arrayOf("type" to 0, "periodsNumber" to item.periodsNumber.toString(),
                            "productId" to item.productId,
                            "oid" to item.oid))
                } else if (item.showState == 22) {
                    AnkoInternals.internalStartActivity(mContext, SunOrderTipActivity::class.java,
                            arrayOf("type" to 1, "periodsNumber" to item.periodsNumber.toString(),
                            "productId" to item.productId,
                            "oid" to item.oid))
                }
            }
        })
    }

    /**
     * States 3 and 23 share the failure icon. Any state without a case, state 1 included, gets
     * icon_mine_reward_no_open.
     */
    private fun getStatusImage(show_state: Int): Int {
        when (show_state) {
            2 -> return R.mipmap.icon_mine_reward_unshare_1
            3 -> return R.mipmap.icon_sun_ordered_failure
            4 -> return R.mipmap.icon_mine_reward_exchange
            11 -> return R.mipmap.icon_mine_reward_no_open_1
            21 -> return R.mipmap.icon_mine_reward_unclaimed
            22 -> return R.mipmap.icon_mine_reward_share
            23 -> return R.mipmap.icon_sun_ordered_failure
            else -> return R.mipmap.icon_mine_reward_no_open
        }
    }
}
