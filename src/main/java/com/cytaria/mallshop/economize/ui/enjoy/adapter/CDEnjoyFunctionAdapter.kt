/*
 * Binds MallPageResponse items into cd_item_function_layout cells, each given a quarter of the
 * screen width after spacing, showing logo, name, description and tag. Empty or null texts are
 * removed from the layout. A click on a cell is registered through CDRxUtils.doubleClick and
 * handed on to setOnItemClick.
 */
package com.cytaria.mallshop.economize.ui.enjoy.adapter

import android.content.Context
import android.widget.FrameLayout

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.cytaria.mallshop.economize.R
import com.cytaria.mallshop.economize.bean.MallPageResponse
import com.cytaria.mallshop.economize.util.CDRxUtils
import com.cytaria.mallshop.economize.view.RemoteImageView

import com.cytaria.mallshop.economize.util.DensityUtils

/**
 * 会员权益的功能
 */
class CDEnjoyFunctionAdapter(var mContext: Context) :
    BaseQuickAdapter<MallPageResponse, BaseViewHolder>(R.layout.cd_item_function_layout) {
    override fun convert(holder: BaseViewHolder, item: MallPageResponse) {
        val relCenter = holder.getView<FrameLayout>(R.id.relCenter)
        //屏幕宽度减去间距后四等分
        val layoutParams = relCenter.layoutParams
        // This is an integer quarter of the screen width minus 54dp. If the screen is 1080px and
        // dpToPx gives 162, then (1080 - 162) / 4 = 229px per cell.
        layoutParams.width =
            (mContext.resources.displayMetrics.widthPixels - DensityUtils.dpToPx(mContext, 54f)) / 4
        // Assigning the params back is what makes the view apply the new width.
        relCenter.layoutParams = layoutParams
        holder.getView<RemoteImageView>(R.id.imgIcon).load(item.logo, DensityUtils.dpToPx(mContext, 48f))
        if (item.bizChannelName.isNullOrEmpty()) {
            holder.setGone(R.id.tvTranscation, true)
        } else {
            holder.setText(R.id.tvTranscation, item.bizChannelName)
            holder.setVisible(R.id.tvTranscation, true)
        }
        if (item.description.isNullOrEmpty()) {
            holder.setGone(R.id.tvMoney, true)
        } else {
            holder.setText(R.id.tvMoney, item.description)
            holder.setVisible(R.id.tvMoney, true)
        }

        if (item.tag.isNullOrEmpty()) {
            holder.setGone(R.id.tvtTag, true)
        } else {
            holder.setText(R.id.tvtTag, item.tag)
            holder.setVisible(R.id.tvtTag, true)
        }
        CDRxUtils.doubleClick(holder.itemView, object : CDRxUtils.OnEvent {
            override fun onEventClick() {
                // adapterPosition is read when the click fires, so it is the row's position at
                // that moment rather than when it was bound.
                setOnItemClick(holder.itemView, holder.adapterPosition)
            }
        })
    }
}
