/*
 * Binds platform tabs, each with its icon and name. The title layout gets one background when
 * isSelecor is true and another otherwise. Setting it in both branches stops a recycled tab from
 * showing a stale selection.
 */
package com.cytaria.mallshop.economize.adapter

import android.widget.LinearLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.cytaria.mallshop.economize.R
import com.cytaria.mallshop.economize.bean.PlarformTypeBean

class CDPlarformTypeAdapter : BaseQuickAdapter<PlarformTypeBean, BaseViewHolder>(R.layout.item_tab_store) {

    override fun convert(holder: BaseViewHolder, item: PlarformTypeBean) {
        holder.setImageResource(R.id.iv_item_tab_store, item.imageSource)
        holder.setText(R.id.tv_item_tab_store_name, item.name)
        val llTypeTitle = holder.getView<LinearLayout>(R.id.ll_item_tab_title)
        if (item.isSelecor){
            llTypeTitle.setBackgroundResource(R.drawable.image_view_radius_left_top_bottom_bg)
        }else{
            llTypeTitle.setBackgroundResource(R.drawable.image_view_red_radius_bg)
        }
    }


}
