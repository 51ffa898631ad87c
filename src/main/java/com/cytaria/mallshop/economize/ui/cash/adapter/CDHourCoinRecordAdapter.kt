/*
 * Binds hourly coin records, colouring each amount by its sign and filling in the time and note.
 */
package com.cytaria.mallshop.economize.ui.cash.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.cytaria.mallshop.economize.R
import com.cytaria.mallshop.economize.bean.UserCoinList

class CDHourCoinRecordAdapter : BaseQuickAdapter<UserCoinList, BaseViewHolder>(R.layout.cd_item_hour_record) {

    override fun convert(holder: BaseViewHolder, item: UserCoinList) {
        // Same sign rule as the transaction list: above 0 is red with a plus, otherwise grey with
        // no prefix.
        if(item.targetValue.toInt()>0){
            holder.setTextColor(R.id.a_hour_record_item_title,context.resources.getColor(R.color.cd_red_txt_color))
            holder.setText(R.id.a_hour_record_item_title,"+${item.targetValue}金币")
        }else{
            holder.setTextColor(R.id.a_hour_record_item_title,context.resources.getColor(R.color.cd_res_02))
            holder.setText(R.id.a_hour_record_item_title,"${item.targetValue}金币")
        }

        if (!item.createTime.isNullOrEmpty()){
            // Dashes become dots here, unlike the slashes used in the transaction list.
            holder.setText(R.id.a_hour_record_item_time,item.createTime?.replace("-","."))
        }

        holder.setText(R.id.a_hour_record_item_note,item.note)
    }
}
