/*
 * Shows history search labels as plain strings in item_service_label rows. Each row's click goes
 * through CDRxUtils.doubleClick to setOnItemClick, with the adapter position read at click time.
 */
package com.cytaria.mallshop.economize.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.cytaria.mallshop.economize.R
import com.cytaria.mallshop.economize.util.CDRxUtils

class CDGoodsHistoryTagAdapter: BaseQuickAdapter<String,BaseViewHolder>(R.layout.item_service_label) {
    override fun convert(holder: BaseViewHolder, label: String) {
        holder.setText(R.id.tv_item_good_tag, label)
        CDRxUtils.doubleClick(holder.itemView, object : CDRxUtils.OnEvent {
            override fun onEventClick() {
                setOnItemClick(holder.itemView,holder.adapterPosition)
            }
        })
    }


}
