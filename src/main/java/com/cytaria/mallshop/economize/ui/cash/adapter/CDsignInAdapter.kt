/*
 * Lays out sign-in days in cd_item_signin, where each row holds two alternative frames: a_fr for
 * ordinary days and b_fr for the final day. Whether the row is the last item in data decides which
 * frame shows. The width of a_layout is recomputed from the screen width on every bind. In either
 * frame, signined switches the background and text colours, and doubleState toggles the
 * reward-take marker.
 */
package com.cytaria.mallshop.economize.ui.cash.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout

import androidx.core.content.ContextCompat

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.cytaria.mallshop.economize.R
import com.cytaria.mallshop.economize.bean.UserSigninConfig

import com.cytaria.mallshop.economize.util.DensityUtils

/**
 * 签到adapter
 */
class CDsignInAdapter(var mContext: Context) :
    BaseQuickAdapter<UserSigninConfig, BaseViewHolder>(R.layout.cd_item_signin) {
    override fun convert(holder: BaseViewHolder, item: UserSigninConfig) {
        val a_fr = holder.getView<RelativeLayout>(R.id.a_fr)
        val b_fr = holder.getView<RelativeLayout>(R.id.b_fr)
        val a_layout = holder.getView<LinearLayout>(R.id.a_layout)
        // Every row first gets a 第N天 label with N = position + 1; ordinary days replace it with
        // dayDesc further down.
        holder.setText(R.id.a_frag_mine_item_sign_day_txt, "第${holder.layoutPosition + 1}天")
        // the last day takes half the screen width, the other days a quarter
        if (holder.adapterPosition == data.size - 1) {
            // Both frames' visibility is set every time, because a recycled holder may have been
            // the other kind of day.
            b_fr.visibility = View.VISIBLE
            a_fr.visibility = View.GONE
            val params1 = a_layout.layoutParams as ViewGroup.LayoutParams
            // Example at 1080 px wide and density 3: 60dp is 180 px, so (1080 - 180) / 2 = 450 px.
            params1.width =
                (mContext.resources.displayMetrics.widthPixels - DensityUtils.dp2px(mContext, 60.0)) / 2

            // Reassigning layoutParams is what makes the view apply the new width; changing the
            // field alone does not request a layout.
            a_layout.layoutParams = params1
            holder.setText(
                R.id.a_frag_mine_item_sign_reward_last,
                item.rewardNumber.toString() + "金币"
            )
            // Signed days get the checked-in background and white text; unsigned days get the
            // plain background and grey text.
            if (item.signined) {
                holder.setBackgroundResource(
                    R.id.b_fr,
                    R.mipmap.cd_bg_checkin_last
                )
                holder.setTextColor(
                    R.id.a_frag_mine_item_sign_reward_last,
                    ContextCompat.getColor(context, R.color.white)
                )
                holder.setTextColor(
                    R.id.a_frag_mine_item_sign_day_txt_last,
                    ContextCompat.getColor(context, R.color.white)
                )
            } else {
                holder.setBackgroundResource(
                    R.id.b_fr,
                    R.mipmap.cd_bg_signin_last
                )
                holder.setTextColor(
                    R.id.a_frag_mine_item_sign_reward_last,
                    ContextCompat.getColor(context, R.color.cd_res_02)
                )
                holder.setTextColor(
                    R.id.a_frag_mine_item_sign_day_txt_last,
                    ContextCompat.getColor(context, R.color.cd_res_02)
                )
            }
            // A doubleState of 0 makes the take marker INVISIBLE while keeping its space; any
            // other value shows it.
            if (item.doubleState == 0) {
                holder.setVisible(R.id.a_frag_mine_item_sign_reward_take,false)
            }else{
                holder.setVisible(R.id.a_frag_mine_item_sign_reward_take,true)
            }

        } else {
            b_fr.visibility = View.GONE
            a_fr.visibility = View.VISIBLE
            val params1 = a_layout.layoutParams as ViewGroup.LayoutParams
            // Example at 1080 px and density 3: 84dp is 252 px, so (1080 - 252) / 4 = 207 px.
            params1.width =
                (mContext.resources.displayMetrics.widthPixels - DensityUtils.dp2px(mContext, 84.0)) / 4
            a_layout.layoutParams = params1
            holder.setText(
                R.id.a_frag_mine_item_sign_reward,
                item.rewardNumber.toString() + "金币"
            )
            // Replaces the 第N天 label set earlier with the bean's own day text.
            holder.setText(
                R.id.a_frag_mine_item_sign_day_txt,
                item.dayDesc
            )
            // Same colour rule as the last day, but applied to the ordinary frame and its text
            // views.
            if (item.signined) {
                holder.setBackgroundResource(
                    R.id.a_fr,
                    R.mipmap.cd_bg_checkin
                )
                holder.setTextColor(
                    R.id.a_frag_mine_item_sign_reward,
                    ContextCompat.getColor(context, R.color.white)
                )
                holder.setTextColor(
                    R.id.a_frag_mine_item_sign_day_txt,
                    ContextCompat.getColor(context, R.color.white)
                )
            } else {
                holder.setBackgroundResource(
                    R.id.a_fr,
                    R.mipmap.cd_bg_signin
                )
                holder.setTextColor(
                    R.id.a_frag_mine_item_sign_reward,
                    ContextCompat.getColor(context, R.color.cd_res_02)
                )
                holder.setTextColor(
                    R.id.a_frag_mine_item_sign_day_txt,
                    ContextCompat.getColor(context, R.color.cd_res_02)
                )
            }
            // Same doubleState rule as for the last day.
            if (item.doubleState == 0) {
                holder.setVisible(R.id.a_frag_mine_item_sign_reward_take,false)
            }else{
                holder.setVisible(R.id.a_frag_mine_item_sign_reward_take,true)
            }
        }

    }
}
