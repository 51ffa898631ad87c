/*
 * Binds JdGoodListBean products into cards sized three per row, each with a product photo, a
 * platform badge, a struck-through channel price, a title and the tkVipPrice. The badge comes from
 * the adapter-wide platformType, so every card shows the same one. Taps go through the base
 * adapter's own item-click dispatch with the holder's position.
 */
package com.cytaria.mallshop.economize.ui.mall.adapter

import android.content.Context
import android.graphics.Paint
import android.widget.LinearLayout
import android.widget.TextView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.cytaria.mallshop.economize.R
import com.cytaria.mallshop.economize.bean.JdGoodListBean
import com.cytaria.mallshop.economize.util.CDRxUtils
import com.cytaria.mallshop.economize.view.RemoteImageView
import com.cytaria.mallshop.economize.view.RoundCornerImageView
import app.core2.getPlatformIcon
import com.cytaria.mallshop.economize.util.DensityUtils

class CDSimilarGoodAdapter(var mContext: Context, var platformType: String) : BaseQuickAdapter<JdGoodListBean, BaseViewHolder>(R.layout.cd_similar_good_adapter_item) {
    override fun convert(holder: BaseViewHolder, item: JdGoodListBean) {
        val ll = holder.getView<LinearLayout>(R.id.ll_container)
        val p = ll.layoutParams
        // 40 dp is subtracted from the screen width and the rest is split three ways: at 1080 px
        // and 3 px per dp, (1080 - 120) / 3 = 320 px.
        p.width = (mContext.resources.displayMetrics.widthPixels - DensityUtils.dpToPx(mContext, 40.0)) / 3
        ll.layoutParams = p

        val rivGoodImg = holder.getView<RoundCornerImageView>(R.id.riv_good_img)
        // The grey placeholder shows while the image loads, and ic_load_error replaces it if Glide
        // fails.
        Glide.with(mContext).load(item.goodsMainPicture).placeholder(R.mipmap.shape_radius_all_eee).error(R.mipmap.ic_load_error).into(rivGoodImg)

        val rivGoodPT = holder.getView<RemoteImageView>(R.id.riv_good_pt)
        rivGoodPT.setImageResource(getPlatformIcon(mContext,platformType))

        val tvGoodOriginPrice = holder.getView<TextView>(R.id.tv_good_origin_price)
        tvGoodOriginPrice.paint.flags= Paint.STRIKE_THRU_TEXT_FLAG  //中划线
        tvGoodOriginPrice.text = "¥" + item.channelPrice

        holder.setText(R.id.tv_good_title, item.goodsName)
        holder.setText(R.id.tv_good_price, "¥"+item.tkVipPrice)

        CDRxUtils.doubleClick(holder.itemView, object : CDRxUtils.OnEvent {
            override fun onEventClick() {
                // setOnItemClick forwards to the listener registered on BaseQuickAdapter and uses
                // the position at tap time.
                setOnItemClick(holder.itemView, holder.adapterPosition)
            }
        })
    }
}
