/*
 * Binds UserTaskBean rows into cd_item_task_list, showing an icon, name, subtitle, an optional
 * reward and an action button whose look follows daily progress. Each bind also hides the divider
 * on the final row and wires two taps. A button tap goes to the lambda stored by
 * setOnItemClickListener. A row tap goes through BaseQuickAdapter's own setOnItemClick path. If no
 * lambda is stored, button taps do nothing.
 */
package com.cytaria.mallshop.economize.ui.cash.adapter

import android.content.Context
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.cytaria.mallshop.economize.R
import com.cytaria.mallshop.economize.bean.UserTaskBean
import com.cytaria.mallshop.economize.util.CDRxUtils
import com.cytaria.mallshop.economize.view.RemoteCircleImageView

import com.cytaria.mallshop.economize.util.DensityUtils

class CDCashActivitiesAdapter(var mContext: Context) : BaseQuickAdapter<UserTaskBean, BaseViewHolder>(R.layout.cd_item_task_list) {
    /**
     * Only button taps reach this lambda; row taps go through the library's separate item-click
     * listener instead.
     */
    private var mListener: ((position:Int)->Unit)? = null
    fun setOnItemClickListener(mListener:(position:Int)-> Unit) {
        this.mListener = mListener
    }
    override fun convert(holder: BaseViewHolder, item: UserTaskBean) {
        val imageView = holder.getView<RemoteCircleImageView>(R.id.img_cash_head)
        imageView.load(item.icon, DensityUtils.dp2px(mContext, 31.0))
        holder.setText(R.id.tv_cash_name, item.name)
        holder.setText(R.id.tv_cash_desc, item.subName)
        // A value of 0 or below hides the reward. setVisible(false) makes it INVISIBLE, so it
        // still keeps its space in the row.
        if (item.rewardValue.toInt() > 0) {
            holder.setText(R.id.a_frag_cash_activities_item_reward, item.rewardValue)
            holder.setVisible(R.id.a_frag_cash_activities_item_reward, true)

        } else {
            holder.setVisible(R.id.a_frag_cash_activities_item_reward, false)
        }
        holder.setText(R.id.a_frag_cash_activities_item_btn, item.defaultBtnName)
        // The button turns grey and disabled only once today's limit is used up, e.g. max 3 with 3
        // finished. A max of 0 never matches, so those tasks stay enabled. Both branches set
        // background, enabled state and colour, because recycled holders keep the previous row's
        // values.
        if (item.dayMaxCount>=1 && item.dayMaxCount == item.dayFinishCount){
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

        // Hides the divider under the last data row only, e.g. with 5 items only position 4.
        if (holder.adapterPosition == getDefItemCount() - 1) {
            holder.setGone(R.id.line, true)
        } else {
            holder.setGone(R.id.line, false)
        }
        val tvCashBtn = holder.getView<TextView>(R.id.a_frag_cash_activities_item_btn)
        CDRxUtils.doubleClick(tvCashBtn, object : CDRxUtils.OnEvent {
            override fun onEventClick() {
                // adapterPosition is read at tap time, not at bind time, so the index still
                // matches after items move.
                mListener?.invoke(holder.adapterPosition)
            }
        })

        CDRxUtils.doubleClick(holder.itemView, object : CDRxUtils.OnEvent {
            override fun onEventClick() {
                setOnItemClick(holder.itemView, holder.adapterPosition)
            }
        })
    }
}
