/*
 * Renders the browsing-footprint report grouped by day. Each row shows its date and hosts a nested
 * vertical list whose CDFootprintGoodsAdapter receives that day's goods. Tapping a goods entry
 * opens CDGoodDetailActivity with that entry's goods id, category id and mall type. These are read
 * from the same row's goods list at the clicked position.
 */
package com.cytaria.mallshop.economize.ui.mine.adapter

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.cytaria.mallshop.economize.R
import com.cytaria.mallshop.economize.bean.FootprintReportGoods
import com.cytaria.mallshop.economize.bean.FootprintReportListBean
import com.cytaria.mallshop.economize.ui.mall.CDGoodDetailActivity
import org.jetbrains.anko.startActivity

class CDFootprintAdapter (var mContext: Context) :
    BaseQuickAdapter<FootprintReportListBean, BaseViewHolder>(R.layout.cd_item_footprint) {


    override fun convert(holder: BaseViewHolder, item: FootprintReportListBean) {
        // The date is written only when it is non-empty, with each '-' turned into '.'.
        item.footprintDate?.let {
            if (it.isNotEmpty())
                holder.setText(R.id.id_g7jag2em, it.replace("-", "."))
        }

        // A fresh layout manager and goods adapter are attached on every bind, so the nested list
        // is rebuilt for whichever day this recycled row now shows.
        val rv_list_footprint_goods = holder.getView<RecyclerView>(R.id.id_fbs6u)
        rv_list_footprint_goods.layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false)
        val adapter = CDFootprintGoodsAdapter(context)
        rv_list_footprint_goods.adapter = adapter
        // goodsList is cast to a nullable mutable list, so a null goods list reaches
        // setNewInstance as null.
        adapter.setNewInstance(item.goodsList as MutableList<FootprintReportGoods>?)
        adapter.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                // The listener captures this row's item, so position indexes into this day's goods
                // rather than the outer list.
                if (item.goodsList != null && item.goodsList!!.size > 0) {
                    mContext.startActivity<CDGoodDetailActivity>(
                        "goodid" to item.goodsList!![position].goodsId,
                        "categoryId" to if (item.goodsList!![position].categoryId.isNullOrEmpty()) 0 else item.goodsList!![position].categoryId!!.toInt(),
                        "platformType" to item.goodsList!!.get(position).mallType
                    )
                }
            }

        })
    }
}
