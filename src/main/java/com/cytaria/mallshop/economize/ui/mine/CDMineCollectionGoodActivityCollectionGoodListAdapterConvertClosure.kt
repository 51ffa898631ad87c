/*
 * Click handler for one row of the collection list. Each click flips the item's isSelector flag,
 * swaps the row's selection icon, and adds or removes the item's id in the activity's
 * goodsRefGoodsIds. Afterward it asks the adapter to recompute its total.
 */
package com.cytaria.mallshop.economize.ui.mine

import android.view.View
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.cytaria.mallshop.economize.R
import com.cytaria.mallshop.economize.bean.JdGoodListBean

class CDMineCollectionGoodActivityCollectionGoodListAdapterConvertClosure(
    private val adapter: CDMineCollectionGoodActivity.CollectionGoodListAdapter,
    private val item: JdGoodListBean,
    private val holder: BaseViewHolder
): View.OnClickListener {

    override fun onClick(v: View?) {
            // A null isSelector counts as unselected, so the first click selects the item.
            if (item.isSelector == true) {
                item.isSelector = false
                holder.setImageResource(
                    R.id.iv_collection_selector,
                    R.mipmap.uh_no_select
                )
                adapter.activity.goodsRefGoodsIds.remove(item.id!!)
            } else {
                item.isSelector = true
                holder.setImageResource(
                    R.id.iv_collection_selector,
                    R.mipmap.uh_select
                )
                adapter.activity.goodsRefGoodsIds.add(item.id!!)
            }
            // Runs after either branch, so the total always matches the latest toggle.
            adapter.setToalNumber()

    }
}
