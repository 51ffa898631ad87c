/*
 * Binds one contact entry per row: Glide loads the entry's icon into the image view, the name,
 * content and button-label texts are filled, and one extra view is shown or removed according to
 * the entry's show flag.
 */
package com.cytaria.mallshop.economize.ui.mine.adapter

import android.content.Context
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.cytaria.mallshop.economize.R
import com.cytaria.mallshop.economize.bean.ContactBeanItem

/**
 * 联系我们
 */
class CDContactAdapter(var mContext: Context) :
    BaseQuickAdapter<ContactBeanItem, BaseViewHolder>(R.layout.cd_item_contact) {
    override fun convert(holder: BaseViewHolder, item: ContactBeanItem) {
        holder.getView<ImageView>(R.id.id_rlveb45).apply {
            Glide.with(mContext).load(item.icon).into(this)
        }
        holder.setText(R.id.id_emfh6t2, item.name)
        holder.setText(R.id.id_mu9vne9, item.content)
        holder.setText(R.id.id_iotwkek, item.buttonText)
        // Both branches are needed because rows are recycled, so a view removed for one entry must
        // be made visible again for the next entry whose show flag is true.
        if (item.show) {
            holder.setVisible(R.id.id_2h6f5knd, true)
        } else {
            holder.setGone(R.id.id_2h6f5knd, true)
        }
    }
}
