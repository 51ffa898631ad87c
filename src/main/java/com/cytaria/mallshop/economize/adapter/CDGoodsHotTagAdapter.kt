/*
 * Shows hot search keywords. Each keyword's text color is chosen by enableColor, and a leading hot
 * icon appears when hotIconFlag is set. Clicks go through CDRxUtils.doubleClick to setOnItemClick
 * with the current position.
 */
package com.cytaria.mallshop.economize.adapter

import android.content.Context
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.cytaria.mallshop.economize.R
import com.cytaria.mallshop.economize.bean.MallSearchKeyWordHoList
import com.cytaria.mallshop.economize.util.CDRxUtils

class CDGoodsHotTagAdapter (var mContext: Context) : BaseQuickAdapter<MallSearchKeyWordHoList, BaseViewHolder>(R.layout.item_hot_search_label) {
    override fun convert(holder: BaseViewHolder, data: MallSearchKeyWordHoList) {
        holder.setText(R.id.tv_item_good_tag, data.keyWord)
        // Both branches set a color, and the else branch below clears the drawables, so a recycled
        // row never keeps the previous keyword's styling.
        if (data.enableColor) {
            holder.setTextColor(R.id.tv_item_good_tag,context.resources.getColor(R.color.text_color2))
        }else{
            holder.setTextColor(R.id.tv_item_good_tag,context.resources.getColor(R.color.r1_text_color))
        }
        val tvText = holder.getView<TextView>(R.id.tv_item_good_tag)
        if (data.hotIconFlag){
            // setCompoundDrawablesWithIntrinsicBounds sizes the icon from the drawable itself and
            // places it before the text.
            tvText.setCompoundDrawablesWithIntrinsicBounds(context.getDrawable(R.mipmap.hot_search), null, null, null)
        }else{
            tvText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
        }
        CDRxUtils.doubleClick(holder.itemView, object : CDRxUtils.OnEvent {
            override fun onEventClick() {
                setOnItemClick(holder.itemView,holder.adapterPosition)
            }
        })
    }


}
