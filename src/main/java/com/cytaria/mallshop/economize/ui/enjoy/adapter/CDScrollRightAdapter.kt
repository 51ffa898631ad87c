/*
 * Binds each ScrollRightBean to a row that shows its title above a nested three-column grid of its
 * bizChannel entries. Tapping a grid entry that has a non-empty linkUrl calls navigateByLinkType
 * with the context given to the constructor.
 */
package com.cytaria.mallshop.economize.ui.enjoy.adapter

import android.content.Context

import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.cytaria.mallshop.economize.bean.BizChannel
import com.cytaria.mallshop.economize.bean.ScrollRightBean
import app.core2.navigateByLinkType
import com.cytaria.mallshop.economize.view.AutoGridLayoutManager

class CDScrollRightAdapter constructor(var mContext: Context):
    BaseQuickAdapter<ScrollRightBean, BaseViewHolder>(com.cytaria.mallshop.economize.R.layout.cd_adapter_scroll_right){
    override fun convert(holder: BaseViewHolder, item: ScrollRightBean) {
        var rvList:RecyclerView =  holder.getView(com.cytaria.mallshop.economize.R.id.rv_list)
        holder.setText(com.cytaria.mallshop.economize.R.id.tv_top_title,item.title)
        // The layout manager and inner adapter are rebuilt on every bind, so a recycled row never
        // keeps the previous item's channels.
        rvList.layoutManager = AutoGridLayoutManager(context,3)
        var adapter = CDEnjoyLifePageAdapter(context)
        rvList.adapter = adapter
        adapter.setNewInstance(item.bizChannel as MutableList<BizChannel>?)
        // The lambda's adapter parameter shadows the local one, and position indexes the inner
        // grid, so it maps straight onto item.bizChannel.
        adapter.setOnItemClickListener { adapter, view, position ->
            if (!item.bizChannel.isNullOrEmpty()){
                if (!item.bizChannel?.get(position)?.linkUrl.isNullOrEmpty()){
                    // This is the constructor context, not the adapter's attached context.
                    val mContext1 = mContext
                    val integer = item.bizChannel!![position].linkType
                    val linkUrl = item.bizChannel!![position].linkUrl
                    val title = item.bizChannel!![position].bizChannelName
                    navigateByLinkType(mContext1,integer, linkUrl,title,false)
                }
            }

        }
    }

}
