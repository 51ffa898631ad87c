/*
 * Each bind resizes the cell, fills the logo, name and tag, and installs the click guard. Clicks
 * go to the single listener set by setOnItemClickListener, which replaces any earlier one.
 */
package com.cytaria.mallshop.economize.ui.home.adapter

import android.content.Context
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.cytaria.mallshop.economize.R
import com.cytaria.mallshop.economize.bean.MallPageResponse
import com.cytaria.mallshop.economize.util.CDRxUtils
import com.cytaria.mallshop.economize.view.RemoteImageView

/**
 * The home page's function entries, five to a screen width: logo, name and, when the entry has
 * one, its tag badge; a tap reports the position.
 */
class CDHomeFunctionAdapter(var mContext: Context) :
    BaseQuickAdapter<MallPageResponse, BaseViewHolder>(R.layout.cd_item_home_function) {
    private var mListener: ((position: Int) -> Unit)? = null

    fun setOnItemClickListener(mListener: (position: Int) -> Unit) {
        this.mListener = mListener
    }

    override fun convert(holder: BaseViewHolder, item: MallPageResponse) {
        val metrics = mContext.resources.displayMetrics
        val p = holder.itemView.layoutParams
        // Integer division: a 1080 px wide screen gives cells of 216 px.
        p.width = metrics.widthPixels / 5
        holder.itemView.layoutParams = p
        // The logo is requested at 40dp in pixels, i.e. 120 px at density 3.
        holder.getView<RemoteImageView>(R.id.iv_function_logo).loadImage(item.logo, (40 * metrics.density).toInt())
        holder.setText(R.id.tv_function_name, item.bizChannelName)
        holder.setText(R.id.tv_function_tag, item.tag)
        // The tag view is hidden for a null or empty tag and shown otherwise, so a reused holder
        // never keeps an old badge.
        holder.setGone(R.id.tv_function_tag, item.tag.isNullOrEmpty())
        CDRxUtils.doubleClick(holder.itemView, object : CDRxUtils.OnEvent {
            override fun onEventClick() {
                // adapterPosition is read at click time, so the reported index follows later list
                // changes; RecyclerView gives -1 for a holder no longer in the list.
                mListener?.invoke(holder.adapterPosition)
            }
        })
    }
}
