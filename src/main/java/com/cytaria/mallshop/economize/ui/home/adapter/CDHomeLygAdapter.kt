/*
 * Every bind sets the cell width, loads the picture and writes the fixed and channel prices. It
 * also installs a click guard that reports the holder's current position to the one listener kept
 * in mListener, which a later setOnItemClickListener call replaces.
 */
package com.cytaria.mallshop.economize.ui.home.adapter

import android.content.Context
import android.graphics.Paint
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.cytaria.mallshop.economize.R
import com.cytaria.mallshop.economize.bean.JdGoodListBean
import com.cytaria.mallshop.economize.util.CDRxUtils
import com.cytaria.mallshop.economize.view.RemoteRoundCornerImageView

/**
 * The home page's 0-yuan goods, three to a screen width: picture, name, "¥0" and the
 * struck-through channel price; a tap reports the position.
 */
class CDHomeLygAdapter(var mContext: Context) :
    BaseQuickAdapter<JdGoodListBean, BaseViewHolder>(R.layout.cd_item_home_lyg) {
    private var mListener: ((position: Int) -> Unit)? = null

    fun setOnItemClickListener(mListener: (position: Int) -> Unit) {
        this.mListener = mListener
    }

    override fun convert(holder: BaseViewHolder, item: JdGoodListBean) {
        val metrics = mContext.resources.displayMetrics
        val p = holder.itemView.layoutParams
        // 24dp is taken off the screen width before dividing by three: at 1080 px and density 3
        // that is (1080 - 72) / 3 = 336 px.
        p.width = (metrics.widthPixels - (24 * metrics.density).toInt()) / 3
        holder.itemView.layoutParams = p
        holder.getView<RemoteRoundCornerImageView>(R.id.riv_lyg_img)
            .loadImage(item.goodsMainPicture ?: item.goodsMainImage, (96 * metrics.density).toInt())
        holder.setText(R.id.tv_lyg_name, item.goodsName)
        // The shown price is always ¥0, whatever the item data holds.
        holder.setText(R.id.tv_lyg_price, "¥0")
        val tvOrigin = holder.getView<TextView>(R.id.tv_lyg_origin_price)
        // The strike-through flag is OR-ed in, keeping the view's other paint flags.
        tvOrigin.paintFlags = tvOrigin.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
        // A null channelPrice shows as ¥0.
        tvOrigin.text = "¥" + (item.channelPrice ?: "0")
        CDRxUtils.doubleClick(holder.itemView, object : CDRxUtils.OnEvent {
            override fun onEventClick() {
                mListener?.invoke(holder.adapterPosition)
            }
        })
    }
}
