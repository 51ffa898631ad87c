/*
 * Binds each round's time and state text, then colours both views the same, choosing the colour
 * from the round's state.
 */
package com.cytaria.mallshop.economize.ui.cash.adapter

import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.cytaria.mallshop.economize.R
import com.cytaria.mallshop.economize.bean.RobCoinBean

/**
 * The hourly coin rounds: the round's time and its state text (showText, or by state: 0 coming
 * soon, 1 grabbing, 2 gone); the round being grabbed is shown in red.
 */
class CDHourCoinAdapter : BaseQuickAdapter<RobCoinBean, BaseViewHolder>(R.layout.cd_item_hour_coin) {

    override fun convert(holder: BaseViewHolder, item: RobCoinBean) {
        holder.setText(R.id.tv_hour_coin_time, item.time)
        holder.setText(
            R.id.tv_hour_coin_state, item.showText.ifEmpty {
                when (item.state) {
                    0 -> "即将可抢"
                    1 -> "抢购中"
                    else -> "已抢完"
                }
            }
        )
        // The colour is set on every bind, not only for state 1, because holders are reused;
        // otherwise a recycled row could keep the red.
        val color = ContextCompat.getColor(context, if (item.state == 1) R.color.ui_price_red else R.color.ui_text_main)
        holder.setTextColor(R.id.tv_hour_coin_time, color)
        holder.setTextColor(R.id.tv_hour_coin_state, color)
    }
}
