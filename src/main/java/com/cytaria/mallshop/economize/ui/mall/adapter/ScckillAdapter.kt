/*
 * Binds the goods of one flash-sale round; title and startTimeStr come from the constructor and
 * are shared by every row. convert derives a type from the title and the item's remindFlag, and
 * that type chooses the button colour. When the detail area is tapped, the type goes with the row
 * index and goodsId to the listener set through setOnViewItemClickListener.
 */
package com.cytaria.mallshop.economize.ui.mall.adapter

import android.content.Context
import android.graphics.Paint
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.cytaria.mallshop.economize.R
import com.cytaria.mallshop.economize.util.CDRxUtils
import com.cytaria.mallshop.economize.bean.MsGoodsListBean
import com.cytaria.mallshop.economize.view.RemoteRoundCornerImageView

/**
 * Goods of one flash-sale round. The round's title decides the button: "正在秒杀" buys (type 0),
 * "即将开始" subscribes to the start reminder (type 1, shown as set once remindFlag is true), an
 * ended round has a grey button that reports nothing. Whole-row clicks go through the adapter's
 * item click listener.
 */
class ScckillAdapter(var mContext: Context, var title: String, var startTimeStr: String) :
    BaseQuickAdapter<MsGoodsListBean, BaseViewHolder>(R.layout.cd_item_seckill_good) {

    /**
     * Receives the data index, the type (0 or 1) and the goodsId. It stays null until set, and
     * taps are then dropped.
     */
    private var mListener: ((position: Int, type: Int, goodId: String) -> Unit)? = null

    fun setOnViewItemClickListener(mListener: (position: Int, type: Int, goodId: String) -> Unit) {
        this.mListener = mListener
    }

    override fun convert(holder: BaseViewHolder, item: MsGoodsListBean) {
        holder.getView<RemoteRoundCornerImageView>(R.id.riv_sk_img)
            .loadImage(item.goodsMainPicture, (110 * mContext.resources.displayMetrics.density).toInt())
        holder.setText(R.id.tv_sk_name, item.goodsName)
        val tvOrigin = holder.getView<TextView>(R.id.tv_sk_origin_price)
        // The strike-through flag is OR-ed onto the existing paint flags, so the other flags stay
        // as they were.
        tvOrigin.paintFlags = tvOrigin.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
        tvOrigin.text = "¥" + item.channelPrice
        holder.setText(R.id.tv_sk_vip_price, "秒杀价 ¥" + item.tkVipPrice)
        // -1 marks a row whose button does nothing: any title other than the two shown, or an
        // upcoming round whose reminder is already set.
        val type = when (title) {
            "正在秒杀" -> 0
            "即将开始" -> if (item.remindFlag) -1 else 1
            else -> -1
        }
        holder.setText(
            R.id.tv_sk_btn, when (title) {
                "正在秒杀" -> "马上抢"
                "即将开始" -> if (item.remindFlag) "已设置提醒" else startTimeStr + "开抢 提醒我"
                else -> "已结束"
            }
        )
        // Grey for -1 and red for 0 and 1, so the colour matches whether the tap reaches the
        // listener.
        holder.setBackgroundResource(R.id.tv_sk_btn, if (type == -1) R.drawable.ui_btn_round_gray else R.drawable.ui_btn_round_red)
        CDRxUtils.doubleClick(holder.getView(R.id.consDetatled), object : CDRxUtils.OnEvent {
            override fun onEventClick() {
                // Subtracting headerLayoutCount turns the holder's adapter position into an index
                // into data, e.g. position 3 with one header becomes 2.
                if (type != -1) mListener?.invoke(holder.adapterPosition - headerLayoutCount, type, item.goodsId)
            }
        })
    }
}
