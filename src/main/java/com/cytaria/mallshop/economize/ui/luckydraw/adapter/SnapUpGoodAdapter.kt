/*
 * Binds ProdList items as product cards for a draw, showing the image, name, value, total and
 * issued code counts, and the coin cost per entry. When showStatus is 3, the join button is
 * replaced by rlLotteryAgain. In every other status the join button is shown, and its enabled
 * state, background and label all come from showStatus. Both buttons report to one listener set
 * through setOnItemClickListener, with a type code: 1 for join and 0 for lottery-again. Each fires
 * only while the user is logged in.
 */
package com.cytaria.mallshop.economize.ui.luckydraw.adapter

import android.content.Context
import android.widget.RelativeLayout
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import app.core2.OneClickLoginHelper
import com.cytaria.mallshop.economize.R
import com.cytaria.mallshop.economize.bean.ProdList
import com.cytaria.mallshop.economize.util.CDRxUtils
import com.cytaria.mallshop.economize.util.DensityUtils
import com.cytaria.mallshop.economize.view.RemoteRoundCornerImageView
import jp.wasabeef.glide.transformations.RoundedCornersTransformation

class SnapUpGoodAdapter(layoutResId: Int, mContext: Context) :
    BaseQuickAdapter<ProdList, BaseViewHolder>(layoutResId) {

    /**
     * Receives the action type, the bound item and its adapter position; taps are ignored while it
     * is null.
     */
    private var mListener: ((type :Int,ProdList:ProdList,position:Int) -> Unit)? = null
    var mContext: Context

    init {
        this.mContext = mContext
    }

    fun setOnItemClickListener(listener: (type:Int,item:ProdList, pos: Int) -> Unit) {
        this.mListener = listener
    }

    /**
     * Runs for every bound card and rebinds the click handlers each time, so they capture the
     * current item.
     */
    override fun convert(holder: BaseViewHolder, item: ProdList) {
        val image = holder.getView<RemoteRoundCornerImageView>(R.id.ivImage)
        image.setDefaultImageResource(R.mipmap.image_place_holder)
        image.setErrorImageResource(R.mipmap.image_error)

        val requestOptions = RoundedCornersTransformation(4, 0, RoundedCornersTransformation.CornerType.ALL)
        image.setTransformation(requestOptions)

        image.loadImage(item.image, DensityUtils.dp2px(mContext,126.0))

        holder.setText(R.id.mTvProductName,item.productName)
        holder.setText(R.id.mTvProductPrice,"商品价值：¥"+item.costPrice)
        holder.setText(R.id.mTvNumberLimitNumeric,"限量码数：" + item.totalCodeCount +"份")
        holder.setText(R.id.mTvIssuedNumericNumber,"已发放奖码数：" + item.joinedCodeCount +"份")
        // Shows only the number, with no label text added.
        holder.setText(R.id.mTvConsentDemandNumber,item.coinOfJoinOnce.toString())

        val joinButton = holder.getView<TextView>(R.id.btnJoin)

        val lotteryAgainButton = holder.getView<RelativeLayout>(R.id.rlLotteryAgain)

        // Status 3 hides the join button and shows rlLotteryAgain instead.
        if (item.showStatus == 3){
            joinButton.isEnabled = true
            holder.setGone(R.id.btnJoin, true)
            holder.setVisible(R.id.rlLotteryAgain, true)
        }else{
            holder.setVisible(R.id.btnJoin, true)
            holder.setGone(R.id.rlLotteryAgain, true)

            // Statuses 6, 11, 13, 15 and 16 disable the button and grey it out. Every other status
            // enables it in yellow; for example, status 5 is enabled and labelled by
            // setJoinStatus.
            if (item.showStatus == 13 || item.showStatus == 11 ||item.showStatus == 16 ||item.showStatus == 15 || item.showStatus == 6){
                joinButton.isEnabled = false
                joinButton.setBackgroundResource(R.drawable.shape_999999_c100)
            }else{
                joinButton.isEnabled = true
                joinButton.setBackgroundResource(R.drawable.shape_ffba04_c100)
            }

            // Statuses with no entry in setJoinStatus, such as 2, get an empty label.
            joinButton.text = setJoinStatus(item.showStatus)
        }


        CDRxUtils.doubleClick(joinButton, object : CDRxUtils.OnEvent {
            override fun onEventClick() {
                if (OneClickLoginHelper.isLoggedIn()) {
                    // An enabled button forwards a tap only for status 5 with participate true, as
                    // type 1; for example, a tap in status 1 does nothing.
                    if (item.showStatus == 5){
                        if (item.participate){
                            mListener?.invoke(1,item, holder.adapterPosition)
                        }
                    }
                }
            }
        })

        CDRxUtils.doubleClick(lotteryAgainButton, object : CDRxUtils.OnEvent {
            override fun onEventClick() {
                if (OneClickLoginHelper.isLoggedIn()) {
                    // Forwards type 0 with no status check, since this view is shown only for
                    // status 3.
                    mListener?.invoke(0,item, holder.adapterPosition)
                }
            }
        })


    }


    /**
     * 商品显示状态对应的按钮文字
     */
    private fun setJoinStatus(status: Int): String {
        // Status 3 and any code not listed get an empty string.
        return when (status) {
            5 -> "再拿一个"
            6 -> "已参与"
            1 -> "即将开抢"
            11 -> "已抢完"
            13 ->  "已结束"
            15 ->  "上一期"
            16 -> "下一期"
            else -> ""
        }
    }

}
