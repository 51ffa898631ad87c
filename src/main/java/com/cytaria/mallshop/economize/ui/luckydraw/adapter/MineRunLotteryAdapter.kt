/*
 * Binds each LuckOrderListBean row of a lottery-order list, switching shared views between a
 * not-won layout (state 0) and a won layout (state 1). Product image, name, value and coin lines
 * are filled for every row, whatever its state. On won rows the status tag shows an icon picked by
 * getStatusImage, and tapping it starts one of three activities, chosen from exchangeState and
 * given item fields as extras. Tapping mTvNotLottery passes the row's adapter position to the
 * single listener registered through setOnItemClickListener, and only while the user is logged in.
 * mContext supplies colours, pixel sizing and the origin for started activities.
 */
package com.cytaria.mallshop.economize.ui.luckydraw.adapter

import android.content.Context
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import app.core2.OneClickLoginHelper
import com.cytaria.mallshop.economize.R
import com.cytaria.mallshop.economize.bean.LuckOrderListBean
import com.cytaria.mallshop.economize.ui.luckydraw.ExchangeLotteryActivity
import com.cytaria.mallshop.economize.ui.luckydraw.SubmitSunOrdereActivity
import com.cytaria.mallshop.economize.ui.luckydraw.SunOrderTipActivity
import org.jetbrains.anko.internals.AnkoInternals
import com.cytaria.mallshop.economize.util.CDRxUtils
import com.cytaria.mallshop.economize.util.DensityUtils
import com.cytaria.mallshop.economize.view.RemoteRoundCornerImageView
import jp.wasabeef.glide.transformations.RoundedCornersTransformation

class MineRunLotteryAdapter(layoutResId: Int, mContext: Context) :
    BaseQuickAdapter<LuckOrderListBean, BaseViewHolder>(layoutResId) {

    /**
     * Stays null until setOnItemClickListener is called; while null, taps on mTvNotLottery do
     * nothing.
     */
    private var mListener :((position:Int)->Unit) ?= null
    var mContext : Context

    init {
        this.mContext = mContext
    }

    /**
     * Replaces any earlier listener, because only one is held.
     */
    fun setOnItemClickListener(listener:(position:Int)->Unit){
        this.mListener = listener
    }
    /**
     * Views are recycled, so each branch sets both the shown and the hidden state of every view it
     * touches; a state other than 0 or 1 takes neither branch and only the shared fields after it
     * are set.
     */
    override fun convert(holder: BaseViewHolder, item: LuckOrderListBean) {


        // Not-won rows show the period and participation time and the mTvNotLottery button, and
        // hide the exchange line and status tag.
        if (item.state == 0){
            holder.setText(R.id.mTvLotteryUser, "很遗憾以下参与未中奖")
            holder.setTextColor(R.id.mTvLotteryUser,mContext.resources.getColor(R.color.color_22CF7C))
            holder.setBackgroundResource(R.id.rlOtherLottery,R.drawable.bg_not_win_prize)

            holder.setVisible(R.id.mTvPeriodId,true)
            holder.setVisible(R.id.mTvTransferTime,true)

            holder.setText(R.id.mTvTransferTime,"参与时间："+item.createTime)

            holder.setGone(R.id.mLayotExchange, true)
            holder.setVisible(R.id.mTvNotLottery, true)

            holder.setGone(R.id.mIvTag,true)
            holder.setVisible(R.id.mLayoutResult,true)

        }else if (item.state ==1){ //1中奖
            holder.setText(R.id.mTvLotteryUser, "恭喜您中奖啦，快去兑换吧！")
            holder.setTextColor(R.id.mTvLotteryUser,mContext.resources.getColor(R.color.color_FECE19))
            holder.setBackgroundResource(R.id.rlOtherLottery,R.drawable.bg_win_prize)

            holder.setGone(R.id.mTvPeriodId,true)
            holder.setGone(R.id.mTvTransferTime,true)

            holder.setVisible(R.id.mLayotExchange, true)
            holder.setText(R.id.mLayotExchange,"中奖用户：" + item.phone)
            holder.setGone(R.id.mTvNotLottery, true)

            holder.setVisible(R.id.mIvTag,true)
            holder.setGone(R.id.mLayoutResult,true)

            // For example, exchangeState 3 gives the sending icon, and 1 falls through to the
            // exchange icon.
            holder.setImageResource(R.id.mIvTag,getStatusImage(item.exchangeState))

            val mIvTag = holder.getView<ImageView>(R.id.mIvTag)

            // Attached on every bind and captures this row's item, so the tap acts on the item
            // bound most recently; exchangeState 4 or any unlisted value does nothing here.
            CDRxUtils.doubleClick(mIvTag, object : CDRxUtils.OnEvent{
                override fun onEventClick() {
                    if (item.exchangeState == 1){
                        // exchangeState 1 opens the exchange screen with type 0 and the full
                        // product details it needs for display.
                        AnkoInternals.internalStartActivity(mContext,ExchangeLotteryActivity::class.java,
                            arrayOf("type" to 0,
                            "periodsNumber" to item.periodsNumber,
                            "productId" to item.productId,
                            "iamge" to item.image,
                            "goodname" to item.productName,
                            "costPrice" to item.costPrice.toString(),
                            "payCoin" to item.payCoin)
                            )
                    }else if (item.exchangeState ==5){ //未晒单
                        AnkoInternals.internalStartActivity(mContext,SubmitSunOrdereActivity::class.java,
                            arrayOf("oid" to item.oid,
                            "image" to item.image,
                            "productName" to item.productName,
                            "costPrice" to item.costPrice.toString(),
                            "payCoin" to item.payCoin)
                        )
                    }else if (item.exchangeState ==2 || item.exchangeState ==3){
                        // States 2 and 3 reuse the exchange screen with type 1 and only the period
                        // and product ids.
                        AnkoInternals.internalStartActivity(mContext,ExchangeLotteryActivity::class.java,
                            arrayOf("type" to 1,
                            "periodsNumber" to item.periodsNumber,
                            "productId" to item.productId)
                        )
                    }else if (item.exchangeState ==6){
                        // Only this branch passes periodsNumber as a String; the other branches
                        // pass it unchanged.
                        AnkoInternals.internalStartActivity(mContext,SunOrderTipActivity::class.java,
                            arrayOf("type" to 0,
                            "periodsNumber" to item.periodsNumber.toString(),
                            "productId" to item.productId)
                        )
                    }
                }

            })

        }
        // Runs for every state, so the image and text lines below are always refreshed.
        val image = holder.getView<RemoteRoundCornerImageView>(R.id.ivImage)
        image.setDefaultImageResource(R.mipmap.image_place_holder)
        image.setErrorImageResource(R.mipmap.image_error)

        // Radius 4 with margin 0, rounding all four corners.
        val requestOptions = RoundedCornersTransformation(4, 0, RoundedCornersTransformation.CornerType.ALL)
        image.setTransformation(requestOptions)

        // The size argument is 84 dp converted to pixels for the current screen density.
        image.loadImage(item.image, DensityUtils.dp2px(mContext,84.0))

        holder.setText(R.id.mTvProductName,item.productName)
        holder.setText(R.id.mTvProductPrice,"商品价值：¥"+item.costPrice)
        holder.setText(R.id.mTvDegreeWarning,"金币消费：" + item.payCoin +"金币")
        val lotteryAgainView = holder.getView<TextView>(R.id.mTvNotLottery)

        // Attached on every row, but the view is visible only on not-won rows.
        CDRxUtils.doubleClick(lotteryAgainView, object : CDRxUtils.OnEvent {
            override fun onEventClick() {
                if (OneClickLoginHelper.isLoggedIn()) {
                    // The position is read at tap time, not at bind time, so it follows later
                    // inserts or removals; it can be RecyclerView's NO_POSITION if the row is
                    // gone.
                    mListener?.invoke(holder.adapterPosition)
                }

            }

        })
    }

    /**
     * Returns an icon for each exchangeState; 4 and 6 share the received icon, and 1 or any
     * unlisted value gets the exchange icon.
     */
    private fun getStatusImage(state : Int):Int{
        return when(state){
            2 -> R.mipmap.icon_status_dass_not_sned
            3 -> R.mipmap.icon_status_sending
            4 -> R.mipmap.icon_status_received
            5 -> R.mipmap.icon_status_not_sun_order
            6 -> R.mipmap.icon_status_received
            else -> R.mipmap.icon_status_exchange
        }
    }
}
