/*
 * BaseQuickAdapter over MineBean that binds each entry's icon resource and name and routes row
 * taps, through CDRxUtils.doubleClick, to one optional position callback.
 */
package com.cytaria.mallshop.economize.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.cytaria.mallshop.economize.R
import com.cytaria.mallshop.economize.bean.MineBean
import com.cytaria.mallshop.economize.util.CDRxUtils

/**
 * The "common functions" grid of the mine page: icon and name of each entry; a tap reports its
 * position.
 */
class CDCommonFuntionAdapter : BaseQuickAdapter<MineBean, BaseViewHolder>(R.layout.cd_item_common_function) {
    private var mListener: ((position: Int) -> Unit)? = null

    fun setOnItemClickListener(mListener: (position: Int) -> Unit) {
        this.mListener = mListener
    }

    override fun convert(holder: BaseViewHolder, item: MineBean) {
        holder.setImageResource(R.id.iv_function_icon, item.imageSource)
        holder.setText(R.id.tv_function_name, item.name)
        CDRxUtils.doubleClick(holder.itemView, object : CDRxUtils.OnEvent {
            override fun onEventClick() {
                // adapterPosition is read when the tap happens, not at bind time, so a moved row
                // reports its current position; it is -1 once the row is no longer in the adapter.
                mListener?.invoke(holder.adapterPosition)
            }
        })
    }
}
