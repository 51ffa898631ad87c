/*
 * Binds MallPageResponse search results into item_search_goods_layout rows showing a round 36dp
 * logo and the channel name. Row clicks are forwarded through CDRxUtils.doubleClick to
 * setOnItemClick.
 */
package com.cytaria.mallshop.economize.ui.enjoy.adapter

import android.content.Context

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.cytaria.mallshop.economize.R
import com.cytaria.mallshop.economize.bean.MallPageResponse
import com.cytaria.mallshop.economize.util.CDRxUtils
import com.cytaria.mallshop.economize.view.RemoteCircleImageView

import com.cytaria.mallshop.economize.util.DensityUtils

/**
 * 权益的搜索列表
 */
class CDSearchEnjoyAdapter(var mContext: Context) :
    BaseQuickAdapter<MallPageResponse, BaseViewHolder>(R.layout.item_search_goods_layout) {
    override fun convert(holder: BaseViewHolder, item: MallPageResponse) {
        holder.getView<RemoteCircleImageView>(R.id.imgProduct)
            .load(item.logo, DensityUtils.dpToPx(mContext, 36f))
        // Unlike the other enjoy adapters, there is no empty check here, so tvName keeps whatever
        // visibility the layout gives it.
        holder.setText(R.id.tvName, item.bizChannelName)
        CDRxUtils.doubleClick(holder.itemView, object : CDRxUtils.OnEvent {
            override fun onEventClick() {
                // The position is taken at click time, not at bind time.
                setOnItemClick(holder.itemView, holder.adapterPosition)
            }
        })
    }


}
