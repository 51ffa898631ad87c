/*
 * Binds each MallPageResponse to a four-per-row tile with a Glide-loaded logo and two optional
 * labels, using the same width and visibility rules as the mall tiles but with no tag label.
 * Instead of reporting a position, a tap navigates directly using the item's linkType and linkUrl
 * and passes the channel name along.
 */
package com.cytaria.mallshop.economize.ui.mall.adapter

import android.content.Context
import android.widget.FrameLayout
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.cytaria.mallshop.economize.R
import com.cytaria.mallshop.economize.bean.MallPageResponse
import com.cytaria.mallshop.economize.util.CDRxUtils
import app.core2.navigateByLinkType
import com.cytaria.mallshop.economize.util.DensityUtils

class CDMoviesFunctionAdapter(var mContext: Context) :
    BaseQuickAdapter<MallPageResponse, BaseViewHolder>(R.layout.cd_movies_function_adapter_item) {

    override fun convert(holder: BaseViewHolder, item: MallPageResponse) {
        val fr = holder.getView<FrameLayout>(R.id.fl_container)
        val p = fr.layoutParams
        p.width = (mContext.resources.displayMetrics.widthPixels - DensityUtils.dpToPx(mContext, 54.0)) / 4
        fr.layoutParams = p
        val rivGoodImg = holder.getView<ImageView>(R.id.image)
        Glide.with(mContext)
            .load(item.logo).into(rivGoodImg)

        // As in the label branch below, visibility is set both ways because holders are reused
        // between items.
        if (!item.bizChannelName.isNullOrEmpty()) {
            holder.setText(R.id.tv_content, item.bizChannelName)
            holder.setVisible(R.id.tv_content, true)
        } else {
            holder.setGone(R.id.tv_content, true)
        }


        if (!item.description.isNullOrEmpty()) {
            holder.setText(R.id.tv_try, item.description)
            holder.setVisible(R.id.tv_try, true)
        } else {
            holder.setGone(R.id.tv_try, true)
        }

        CDRxUtils.doubleClick(fr, object : CDRxUtils.OnEvent {
            override fun onEventClick() {
                // Items without a link do nothing when tapped: there is no navigation and no other
                // feedback.
                if (!item.linkUrl.isNullOrEmpty()){
                    navigateByLinkType(mContext, item.linkType, item.linkUrl, item.bizChannelName)
                }

            }
        })

    }

}
