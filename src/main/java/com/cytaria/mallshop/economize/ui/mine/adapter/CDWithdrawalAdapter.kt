/*
 * Binds WithdrawRecordBean items to withdrawal rows showing the title, the date with hyphens
 * turned into dots, the amount text, and an amount color chosen by item.color.
 */
package com.cytaria.mallshop.economize.ui.mine.adapter

import android.content.Context

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.cytaria.mallshop.economize.R
import com.cytaria.mallshop.economize.bean.WithdrawRecordBean

class CDWithdrawalAdapter(mContext: Context) : BaseQuickAdapter<WithdrawRecordBean, BaseViewHolder>(R.layout.item_withdrawal) {
   var mContext=mContext


    override fun convert(holder: BaseViewHolder, item: WithdrawRecordBean) {
        //隐藏图片
        holder.setGone(R.id.iv_myNewsAvatar,true)

        //设置标题
        holder.setText(R.id.tv_withdrawalTitle,item.title)

        if (item.withdrawDateTime!=null && item.withdrawDateTime.length>0)
        {
            //处理时间格式
            var fullTime = item.withdrawDateTime.replace("-",".")
            //设置日期
            holder.setText(R.id.tv_withdrawalDate,fullTime)
        }
        //设置数量
        holder.setText(R.id.tv_withdrawalQuantity,item.amount)

        // A color of 1 selects black1 and any other value selects responseText. Both branches set
        // the color because the row may have been recycled from an item that used the other one.
        if(item.color==1){
            holder.setTextColor(R.id.tv_withdrawalQuantity,context.resources.getColor(R.color.black1))
        }
        else{
            holder.setTextColor(R.id.tv_withdrawalQuantity,context.resources.getColor(R.color.responseText))

        }

    }





}
