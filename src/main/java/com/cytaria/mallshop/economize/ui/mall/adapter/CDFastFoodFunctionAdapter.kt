/*
 * Binds one take-away brand per cell to its item layout and makes the cell open the brand's link.
 * BaseQuickAdapter calls convert for each holder it binds. The cell's click goes through
 * CDRxUtils.doubleClick, which passes at most one click per second on to navigateByLinkType with
 * the item's linkType, linkUrl and name.
 */
package com.cytaria.mallshop.economize.ui.mall.adapter

import android.content.Context
import app.core2.navigateByLinkType
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.cytaria.mallshop.economize.R
import com.cytaria.mallshop.economize.bean.MallPageResponse
import com.cytaria.mallshop.economize.util.CDRxUtils
import com.cytaria.mallshop.economize.view.RemoteImageView

/**
 * The take-away brands (two to a row): logo, name and description; a tap opens the brand's link
 * by its linkType, and an entry without a link does nothing.
 */
class CDFastFoodFunctionAdapter(var mContext: Context) :
    BaseQuickAdapter<MallPageResponse, BaseViewHolder>(R.layout.cd_item_fast_food_function) {

    override fun convert(holder: BaseViewHolder, item: MallPageResponse) {
        holder.getView<RemoteImageView>(R.id.iv_fast_food_logo)
            .loadImage(item.logo, (44 * mContext.resources.displayMetrics.density).toInt())
        holder.setText(R.id.tv_fast_food_name, item.bizChannelName)
        holder.setText(R.id.tv_fast_food_desc, item.description)
        // A null or empty description hides its view, so a brand without one leaves no blank line
        // under the name.
        holder.setGone(R.id.tv_fast_food_desc, item.description.isNullOrEmpty())
        CDRxUtils.doubleClick(holder.itemView, object : CDRxUtils.OnEvent {
            override fun onEventClick() {
                // The check runs at click time against the bound item, so an entry with no link
                // swallows the tap.
                if (!item.linkUrl.isNullOrEmpty()) {
                    navigateByLinkType(mContext, item.linkType, item.linkUrl, item.bizChannelName)
                }
            }
        })
    }
}
