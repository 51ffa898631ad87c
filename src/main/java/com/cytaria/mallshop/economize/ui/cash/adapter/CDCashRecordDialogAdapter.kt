/*
 * Maps each record to fixed labels: the title from payMethod, the raw applyTime, the amount
 * prefixed with ¥, and a status label.
 */
package com.cytaria.mallshop.economize.ui.cash.adapter

import android.content.Context
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.cytaria.mallshop.economize.R
import com.cytaria.mallshop.economize.bean.CDJinbiRecordBean

/**
 * Withdrawal records of the cash dialog: where the money went (payMethod 1 WeChat, otherwise
 * Alipay), when it was asked for, the amount and the state (0 under review, 1 paid, other failed).
 */
class CDCashRecordDialogAdapter(var mContext: Context) :
    BaseQuickAdapter<CDJinbiRecordBean, BaseViewHolder>(R.layout.cd_item_cash_record) {

    override fun convert(holder: BaseViewHolder, item: CDJinbiRecordBean) {
        // Only payMethod 1 gets the first title; 0, 2 or any other code gets the second.
        holder.setText(R.id.tv_record_title, if (item.payMethod == 1) "微信提现" else "支付宝提现")
        holder.setText(R.id.tv_record_time, item.applyTime)
        holder.setText(R.id.tv_record_amount, "¥" + item.amount)
        holder.setText(
            R.id.tv_record_status, when (item.status) {
                0 -> "审核中"
                1 -> "已到账"
                else -> "提现失败"
            }
        )
    }
}
