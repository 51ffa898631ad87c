/*
 * Binds UserTaskBean rows into the same cd_item_task_list layout, with special handling for the
 * task whose linkId is "signin". For that task, the button label and state follow
 * OneClickLoginHelper.hasUserBean() instead of the bean's defaults. Other tasks show a daily
 * progress suffix when they allow more than one completion per day. Only button taps are wired, to
 * the lambda from setOnItemClickListener; row taps are not handled here.
 */
package com.cytaria.mallshop.economize.ui.cash.adapter

import android.content.Context
import android.text.Html
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.cytaria.mallshop.economize.R
import com.cytaria.mallshop.economize.bean.UserTaskBean
import com.cytaria.mallshop.economize.util.CDRxUtils
import com.cytaria.mallshop.economize.view.RemoteCircleImageView

import com.cytaria.mallshop.economize.util.DensityUtils
import app.core2.OneClickLoginHelper

class CDCashTaskAdapter(var mContext: Context) : BaseQuickAdapter<UserTaskBean, BaseViewHolder>(R.layout.cd_item_task_list) {
    private var mListener:((position:Int)->Unit)? =null

    fun setOnItemClickListener(mListener:(position:Int)-> Unit) {
        this.mListener = mListener
    }
    override fun convert(holder: BaseViewHolder, item: UserTaskBean) {
        val imageView = holder.getView<RemoteCircleImageView>(R.id.img_cash_head)
        imageView.load(
            item.icon, DensityUtils.dp2px(
                mContext, 31.0
            )
        )
        holder.setText(R.id.tv_cash_name, item.name)
        // The reward is always shown and always gets a plus prefix, e.g. 20 becomes +20.
        holder.setText(R.id.a_frag_cash_activities_item_reward,"+"+ item.rewardValue)
        if (item.linkId == "signin"){
            holder.setText(R.id.tv_cash_desc, item.subName)
            // The label says signed in when hasUserBean() is true and not signed in otherwise;
            // defaultBtnName is not used for this task.
            if (OneClickLoginHelper.hasUserBean()){
                holder.setText(R.id.a_frag_cash_activities_item_btn,"已签到")
            }else{
                holder.setText(R.id.a_frag_cash_activities_item_btn,"未签到")
            }
        }else{
            // Example: subName Watch with 2 of 5 done gives Watch（今日2/5), with the 2 coloured. A
            // max of 1 or less shows subName alone.
            if (item.dayMaxCount>1){
                holder.setText(R.id.tv_cash_desc, Html.fromHtml("${item.subName}" +
                    "（今日<font color='#ffa449'>${item.dayFinishCount}</font>/${item.dayMaxCount})"))
            }else{
                holder.setText(R.id.tv_cash_desc, item.subName)
            }
            holder.setText(R.id.a_frag_cash_activities_item_btn, item.defaultBtnName)
        }
        // A used-up daily limit takes priority over the sign-in rule, so even the signin button is
        // disabled here.
        if (item.dayMaxCount>=1 && item.dayMaxCount == item.dayFinishCount){
            holder.setBackgroundResource(R.id.a_frag_cash_activities_item_btn, R.drawable.cd_btn_task_go_no)
            holder.setEnabled(R.id.a_frag_cash_activities_item_btn,false)
            holder.setTextColor(
                R.id.a_frag_cash_activities_item_btn, ContextCompat.getColor(
                    context, R.color.cd_res_02
                )
            )
        }else{
            // For signin, the button is disabled whenever hasUserBean() is true, which matches the
            // label chosen above.
            if (item.linkId == "signin"){
                if (OneClickLoginHelper.hasUserBean()){
                    holder.setBackgroundResource(R.id.a_frag_cash_activities_item_btn, R.drawable.cd_btn_task_go_no)
                    holder.setEnabled(R.id.a_frag_cash_activities_item_btn,false)
                    holder.setTextColor(
                        R.id.a_frag_cash_activities_item_btn, ContextCompat.getColor(
                            context, R.color.cd_res_02
                        )
                    )
                }else{
                    holder.setBackgroundResource(R.id.a_frag_cash_activities_item_btn, R.drawable.cd_btn_task_go)
                    holder.setEnabled(R.id.a_frag_cash_activities_item_btn,true)
                    holder.setTextColor(
                        R.id.a_frag_cash_activities_item_btn, ContextCompat.getColor(
                            context, R.color.white
                        )
                    )
                }
            }else {
                // All three properties are reset because a recycled holder carries the previous
                // row's state.
                holder.setEnabled(R.id.a_frag_cash_activities_item_btn,true)
                holder.setBackgroundResource(R.id.a_frag_cash_activities_item_btn, R.drawable.cd_btn_task_go)
                holder.setTextColor(
                    R.id.a_frag_cash_activities_item_btn, ContextCompat.getColor(
                        context, R.color.white
                    )
                )
            }
        }

        // Hides the divider under the last data row only.
        if (holder.adapterPosition == getDefItemCount() - 1) {
            holder.setGone(R.id.line, true)
        } else {
            holder.setGone(R.id.line, false)
        }


        val tvCashBtn = holder.getView<TextView>(R.id.a_frag_cash_activities_item_btn)
        CDRxUtils.doubleClick(tvCashBtn, object : CDRxUtils.OnEvent {
            override fun onEventClick() {
                // The position is read at tap time, so it matches the holder's current place in
                // the list.
                mListener?.invoke(holder.adapterPosition)
            }
        })
    }
}
