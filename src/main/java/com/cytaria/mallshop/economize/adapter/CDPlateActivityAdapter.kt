/*
 * Binds banner entries into a grid of image tiles. convert sizes each tile's container to half the
 * free screen width, loads the banner image into a rounded-corner view with placeholder and error
 * drawables, and wires a click handler that passes the tile's adapter position to the lambda given
 * to setOnItemClickListener.
 */
package com.cytaria.mallshop.economize.adapter

import android.content.Context
import android.view.ViewGroup
import android.widget.LinearLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.cytaria.mallshop.economize.R
import com.cytaria.mallshop.economize.bean.BannerResponse
import com.cytaria.mallshop.economize.util.CDRxUtils
import com.cytaria.mallshop.economize.view.RemoteImageView
import com.cytaria.mallshop.economize.view.RemoteRoundCornerImageView
import jp.wasabeef.glide.transformations.RoundedCornersTransformation
import com.cytaria.mallshop.economize.util.DensityUtils

class CDPlateActivityAdapter (var mContext: Context) : BaseQuickAdapter<BannerResponse, BaseViewHolder>(
    R.layout.cd_item_plate_activity) {
    // 定义 Lambda 回调变量
    var mListener: ((Int) -> Unit)? = null

    fun setOnItemClickListener(mListener: (Int) -> Unit) {
        this.mListener = mListener
    }

    override fun convert(holder: BaseViewHolder, item: BannerResponse) {
        val llActivity = holder.getView<LinearLayout>(R.id.ll_activity)
        val layoutParams = llActivity.layoutParams as ViewGroup.LayoutParams
        // Two tiles share a row after 32 dp of total spacing. On a 1080 px screen where dp2px
        // returns 96 for 32, each tile is (1080 - 96) / 2 = 492 px wide.
        layoutParams.width = (mContext.resources.displayMetrics.widthPixels - DensityUtils.dp2px(mContext, 32.0)) / 2

        llActivity.layoutParams = layoutParams

        val riv: RemoteImageView = holder.getView<RemoteRoundCornerImageView>(R.id.riv)

        riv.setDefaultImageResource(R.drawable.cd_default_icon)
        riv.setErrorImageResource(R.drawable.cd_error_icon)
        // Corner radius 4 and margin 0, applied to all four corners.
        riv.transformation =
            RoundedCornersTransformation(4, 0, RoundedCornersTransformation.CornerType.ALL)
        riv.loadImage(item.imageUrl, DensityUtils.dp2px(mContext, 84.5))

        CDRxUtils.doubleClick(llActivity, object : CDRxUtils.OnEvent {
            // The position is read when the click fires, not when the row is bound, so a row that
            // has moved reports its current index. With no listener set, the click does nothing.
            override fun onEventClick() {
                // 调用 Lambda 回调
                mListener?.invoke(holder.adapterPosition)
            }
        })
    }
}
