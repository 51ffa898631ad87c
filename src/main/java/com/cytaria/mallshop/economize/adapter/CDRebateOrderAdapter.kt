/*
 * Shows each MineBean as an icon and label row. Tapping the row passes its current adapter
 * position to the lambda given to setOnItemClickListener, and nothing happens until one is set.
 */
package com.cytaria.mallshop.economize.adapter

import android.widget.LinearLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.cytaria.mallshop.economize.R
import com.cytaria.mallshop.economize.bean.MineBean
import com.cytaria.mallshop.economize.util.CDRxUtils

class CDRebateOrderAdapter : BaseQuickAdapter<MineBean, BaseViewHolder>(R.layout.cd_item_rebate_order) {
    // 定义 Lambda 回调变量
    var mListener: ((Int) -> Unit)? = null

    fun setOnItemClickListener(mListener: (Int) -> Unit) {
        this.mListener = mListener
    }

    override fun convert(holder: BaseViewHolder, item: MineBean) {
        val llRebate = holder.getView<LinearLayout>(R.id.ll_rebate)
        // imageSource is used as a drawable resource id, so it must name a local resource rather
        // than a URL.
        holder.setImageResource(R.id.iv,item.imageSource)
        holder.setText(R.id.tv,item.name)

        CDRxUtils. doubleClick(llRebate, object : CDRxUtils.OnEvent {
            override fun onEventClick() {
                // 调用 Lambda 回调
                mListener?.invoke(holder.adapterPosition)
            }
        })
    }
}
