/*
 * Binds task rows and picks the button's text and background from today's counters.
 */
package com.cytaria.mallshop.economize.ui.cash.adapter

import android.content.Context
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.cytaria.mallshop.economize.R
import com.cytaria.mallshop.economize.bean.UserTaskBean
import com.cytaria.mallshop.economize.view.RemoteCircleImageView

/**
 * The new-user tasks of the cash page: icon, name, reward, description and the button; a task
 * done as often as it may be today shows its done label on a grey button.
 */
class CDNewTaskAdapter(var mContext: Context) :
    BaseQuickAdapter<UserTaskBean, BaseViewHolder>(R.layout.cd_item_new_task) {

    override fun convert(holder: BaseViewHolder, item: UserTaskBean) {
        holder.getView<RemoteCircleImageView>(R.id.iv_new_task_icon)
            .load(item.icon, (31 * mContext.resources.displayMetrics.density).toInt())
        holder.setText(R.id.tv_new_task_title, item.name)
        holder.setText(R.id.tv_new_task_reward, "+" + item.rewardValue)
        holder.setText(R.id.tv_new_task_desc, item.subName)
        // A task is done only when it has a positive daily limit and has reached it. Max 3 with 3
        // finished is done; max 0 never is.
        val done = item.dayMaxCount >= 1 && item.dayFinishCount >= item.dayMaxCount
        holder.setText(R.id.tv_new_task_btn, if (done) item.doneBtnName else item.defaultBtnName)
        holder.setBackgroundResource(R.id.tv_new_task_btn, if (done) R.drawable.ui_btn_round_gray else R.drawable.ui_btn_round_red)
    }
}
