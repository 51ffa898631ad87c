/*
 * Binds one earnings record. Type 1 is an order earning that shows its order id over the income
 * icon. Any other type is a gold-coin exchange shown with the exchange icon. The row also shows
 * the creation time with dashes turned into dots and the value with a leading plus sign.
 */
package com.cytaria.mallshop.economize.ui.mine.adapter

import android.content.Context
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.cytaria.mallshop.economize.R
import com.cytaria.mallshop.economize.bean.EarningsListBean

class CDIncomeDetailsAdapter(var mContext: Context) :
    BaseQuickAdapter<EarningsListBean, BaseViewHolder>(R.layout.cd_item_income_details) {

    override fun convert(holder: BaseViewHolder, item: EarningsListBean) {
        item.earnRecordType.apply {
            if (this == 1) {
                holder.setText(R.id.id_emfh6t2, "订单编号：${item.orderId}")
                holder.setBackgroundResource(R.id.id_13sag7tr, R.mipmap.icon_income)
            } else {
                holder.setText(R.id.id_emfh6t2, "金币兑换")
                holder.setBackgroundResource(R.id.id_13sag7tr, R.mipmap.icon_exchange)
            }
        }
        item.createTime?.let {
            if (it.isNotEmpty())
                holder.setText(R.id.id_g7jag2em, it.replace("-", "."))
        }
        // The plus sign is always prepended with no sign check. For example, value 5 shows "+5".
        holder.setText(R.id.id_2ibtpn, "+${item.value}")
    }
}
