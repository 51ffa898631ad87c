/*
 * Binds each activity picture to a round-cornered image view. The adapter does nothing else with
 * the item, so taps are handled by whoever sets the item click listener.
 */
package com.cytaria.mallshop.economize.ui.mall.adapter

import android.content.Context
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.cytaria.mallshop.economize.R
import com.cytaria.mallshop.economize.bean.MallActivityBean
import com.cytaria.mallshop.economize.view.RemoteRoundCornerImageView

/**
 * The activity pictures of a platform mall page (two to a row); clicks go through the adapter's
 * item click listener.
 */
class CDMallActivityAdapter(var mContext: Context) :
    BaseQuickAdapter<MallActivityBean, BaseViewHolder>(R.layout.cd_item_mall_activity) {

    override fun convert(holder: BaseViewHolder, item: MallActivityBean) {
        // The image is requested at 84 dp in pixels, e.g. 252 px at density 3.0.
        holder.getView<RemoteRoundCornerImageView>(R.id.riv_activity_img)
            .loadImage(item.imageUrl, (84 * mContext.resources.displayMetrics.density).toInt())
    }
}
