/*
 * Binds BizChannel items into the same cd_item_function_layout cells used by
 * CDEnjoyFunctionAdapter, with a 44dp RemoteCircleImageView logo. Unlike that adapter, it sets no
 * width and does no click forwarding in convert. The name, description and tag views are each
 * hidden when their string is null or empty, and otherwise shown with the text.
 */
package com.cytaria.mallshop.economize.ui.enjoy.adapter

import android.content.Context

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.cytaria.mallshop.economize.R
import com.cytaria.mallshop.economize.bean.BizChannel
import com.cytaria.mallshop.economize.view.RemoteCircleImageView

import com.cytaria.mallshop.economize.util.DensityUtils

/**
 * 即惠会员配置的功能
 */
class CDEnjoyLifePageAdapter(var mContext: Context) :
    BaseQuickAdapter<BizChannel, BaseViewHolder>(R.layout.cd_item_function_layout) {
    override fun convert(holder: BaseViewHolder, item: BizChannel) {
        holder.getView<RemoteCircleImageView>(R.id.imgIcon)
            .load(item.logo, DensityUtils.dpToPx(mContext, 44f))
        // Both visibility branches are set because recycled rows carry over the previous item's
        // visibility state.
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
    }
}
