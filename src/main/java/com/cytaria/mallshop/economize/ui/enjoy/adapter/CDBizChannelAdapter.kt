/*
 * Binds each BizChannel into a cd_item_biz_channel_layout row, with the logo in a RemoteImageView
 * and three text fields that are shown or removed depending on whether their strings have content.
 * BaseQuickAdapter calls convert once for each row it binds.
 */
package com.cytaria.mallshop.economize.ui.enjoy.adapter

import android.content.Context

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.cytaria.mallshop.economize.R
import com.cytaria.mallshop.economize.bean.BizChannel
import com.cytaria.mallshop.economize.view.RemoteImageView

import com.cytaria.mallshop.economize.util.DensityUtils

/**
 * 即惠会员列表
 */
class CDBizChannelAdapter(var mContext: Context) :
    BaseQuickAdapter<BizChannel, BaseViewHolder>(R.layout.cd_item_biz_channel_layout) {
    override fun convert(holder: BaseViewHolder, item: BizChannel) {
        holder.getView<RemoteImageView>(R.id.imgLogo).load(item.logo, DensityUtils.dpToPx(mContext, 45f))
        // Rows are recycled, so each branch sets visibility both ways. Without setVisible here, a
        // row reused after an item with an empty name would keep tvBizName gone.
        if (item.bizChannelName.isNullOrEmpty()) {
            holder.setGone(R.id.tvBizName, true)
        } else {
            holder.setText(R.id.tvBizName, item.bizChannelName)
            holder.setVisible(R.id.tvBizName, true)
        }
        if (item.description.isNullOrEmpty()) {
            holder.setGone(R.id.tvDes, true)
        } else {
            holder.setText(R.id.tvDes, item.description)
            holder.setVisible(R.id.tvDes, true)
        }
        if (item.tag.isNullOrEmpty()) {
            holder.setGone(R.id.tvFree, true)
        } else {
            holder.setText(R.id.tvFree, item.tag)
            holder.setVisible(R.id.tvFree, true)
        }
    }

}
