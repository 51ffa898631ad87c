/*
 * Sets each label string as the text of tv_content; CDShopAdapter feeds it a shop's lableList in a
 * horizontal strip with layout suppressed.
 */
package com.cytaria.mallshop.economize.ui.merchant.adapter

import android.content.Context

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.cytaria.mallshop.economize.R

/*
    店铺标签适配器
* */
class CDShopTagAdapter(var mContext: Context):BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_cd_shop_tag){

    override fun convert(holder: BaseViewHolder, item: String) {
        holder.setText(R.id.tv_content, item)
    }

}
