/*
 * Binds the hot-search keyword rows. A row's rank is not a field of the item; it is worked out
 * from the item's place in the adapter's data each time the row is bound.
 */
package com.cytaria.mallshop.economize.ui.mall.adapter

import android.content.Context
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.cytaria.mallshop.economize.R
import com.cytaria.mallshop.economize.bean.MallSearchKeyWordHoList

/**
 * The hot search ranking: rank number (the first three in red), keyword and its label; clicks go
 * through the adapter's item click listener.
 */
class CDGoodsHotRankAdapter(var mContext: Context) :
    BaseQuickAdapter<MallSearchKeyWordHoList, BaseViewHolder>(R.layout.cd_item_goods_hot_rank) {

    override fun convert(holder: BaseViewHolder, item: MallSearchKeyWordHoList) {
        // Position 0 shows rank 1, so ranks 1 to 3 (positions 0 to 2) get the red colour below and
        // all others the secondary text colour.
        val rank = getItemPosition(item) + 1
        holder.setText(R.id.tv_hot_rank_num, rank.toString())
        holder.setTextColor(
            R.id.tv_hot_rank_num,
            ContextCompat.getColor(mContext, if (rank <= 3) R.color.ui_price_red else R.color.ui_text_sub)
        )
        holder.setText(R.id.tv_hot_rank_word, item.keyWord)
        holder.setText(R.id.tv_hot_rank_label, item.label)
        // An empty label is hidden rather than shown as an empty tag.
        holder.setGone(R.id.tv_hot_rank_label, item.label.isNullOrEmpty())
    }
}
