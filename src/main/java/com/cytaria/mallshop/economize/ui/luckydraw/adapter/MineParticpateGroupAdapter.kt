/*
 * Shows one lottery period (PeriodsVO) with its number and winner text. Inside that row it builds
 * a vertical list of the period's orders, using a new MineParticpateAdapter each time the row is
 * bound. Taps from the inner rows reach this adapter's callback. The outer row position is added
 * to the inner type, inner position and product id.
 */
package com.cytaria.mallshop.economize.ui.luckydraw.adapter

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.cytaria.mallshop.economize.R
import com.cytaria.mallshop.economize.bean.OrderVO
import com.cytaria.mallshop.economize.bean.PeriodsVO

/**
 * 个人中心参与投的期数-嵌套的adapter
 */

class MineParticpateGroupAdapter(layoutResId: Int, var mContext: Context) : BaseQuickAdapter<PeriodsVO, BaseViewHolder>(layoutResId) {

    /**
     * Null until set. It receives the type, the inner row position, the outer row position and the
     * product id.
     */
    private var mListener: ((type: Int, innerPosition: Int, position: Int, productId: String) -> Unit)? = null

    fun setOnItemClickListener(mListener: (type: Int, innerPosition: Int, position: Int, productId: String) -> Unit) {
        this.mListener = mListener
    }

    override fun convert(holder: BaseViewHolder, item: PeriodsVO) {
        holder.setText(R.id.tv_time, item.periodsNumber.toString())
        holder.setText(R.id.tv_winner, item.drawWinInfo)

        /**嵌套布局recyclerView**/
        val mRecyclerView = holder.getView<RecyclerView>(R.id.rv_order)
        // A new layout manager and inner adapter are made on each bind, so a recycled row keeps no
        // list state from its previous period.
        mRecyclerView.layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false)
        val adapter = MineParticpateAdapter(context)
        mRecyclerView.adapter = adapter
        //这里要转换数据
        adapter.setNewInstance(item.orderVOList as MutableList<OrderVO>)
        adapter.addChildClickViewIds(R.id.tv_reparticipate)
        adapter.addChildClickViewIds(R.id.tv_welfareCenter)
        adapter.setOnItemClickListener { type, innerPosition, productId ->
            mListener?.let {
                // The outer position is read when the tap happens, so it matches the row's current
                // place in this list.
                it(type, innerPosition, holder.adapterPosition, productId)
            }
        }
    }
}
