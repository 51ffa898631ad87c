/*
 * Lists coin records in two modes chosen by mType. Mode 0 shows a signed coin change with its
 * note. Any other value shows a coin-for-cash exchange: the coins go in the name slot and the
 * credited cash appears in red. Both modes share the time formatting at the end.
 */
package com.cytaria.mallshop.economize.ui.cash.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.cytaria.mallshop.economize.R
import com.cytaria.mallshop.economize.bean.UserCoinList

class CDCashTransactionAdapter(var mType: Int) :
    BaseQuickAdapter<UserCoinList, BaseViewHolder>(R.layout.cd_item_cash_transaction) {

    override fun convert(holder: BaseViewHolder, item: UserCoinList) {
        if (mType == 0) {
            // Positive values are red with a plus sign, e.g. 50 gives +50金币. Zero and negative
            // values are grey and printed as they are.
            if (item.targetValue.toInt() > 0) {
                holder.setTextColor(
                    R.id.a_frag_cash_detail_item_state,
                    context.resources.getColor(R.color.cd_red_txt_color)
                )
                holder.setText(
                    R.id.a_frag_cash_detail_item_state,
                    "+${item.targetValue}金币"
                )
            } else {
                holder.setTextColor(
                    R.id.a_frag_cash_detail_item_state,
                    context.resources.getColor(R.color.cd_res_02)
                )
                holder.setText(
                    R.id.a_frag_cash_detail_item_state,
                    "${item.targetValue}金币"
                )

            }
            holder.setText(R.id.a_frag_cash_detail_item_name,item.note)

        } else {
            holder.setText(
                R.id.a_frag_cash_detail_item_name,
                "${item.targetValue}金币"
            )
            holder.setTextColor(
                R.id.a_frag_cash_detail_item_state,
                context.resources.getColor(R.color.cd_red_txt_color)
            )
            holder.setText(
                R.id.a_frag_cash_detail_item_state,
                "+${item.rmbValue}元至余额"
            )
        }

        // Dashes in the time become slashes. A null or empty time leaves the time view as it was.
        if (!item.createTime.isNullOrEmpty())
        {
            holder.setText(
                R.id.a_frag_cash_detail_item_time,item.createTime?.replace("-","/")
            )
        }
    }
}
