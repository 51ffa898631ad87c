/*
 * Binds each MallPageResponse to a tile sized so four fit across the screen, showing a logo and up
 * to three labels that are hidden when empty. Taps send the holder's position to the callback
 * stored by setOnItemClickListener, and nothing happens while no callback is set.
 */
package com.cytaria.mallshop.economize.ui.mall.adapter

import android.content.Context
import android.widget.FrameLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.cytaria.mallshop.economize.R
import com.cytaria.mallshop.economize.bean.MallPageResponse
import com.cytaria.mallshop.economize.util.CDRxUtils
import com.cytaria.mallshop.economize.view.RemoteCircleImageView
import com.cytaria.mallshop.economize.util.DensityUtils

class CDMallFunctionAdapter(var mContext: Context) :
    BaseQuickAdapter<MallPageResponse, BaseViewHolder>(R.layout.cd_mall_function_adapter_item) {


    private var mListener: ((Int) -> Unit)? = null


    /**
     * @description  item 事件
     */
    fun setOnItemClickListener(mListener: (Int) -> Unit) {
        this.mListener = mListener
    }

    override fun convert(holder: BaseViewHolder, item: MallPageResponse) {
        val fr = holder.getView<FrameLayout>(R.id.fl_container)
        val p = fr.layoutParams
        // 54 dp is taken off the screen width and the rest is split four ways with integer
        // division: at 1080 px and 3 px per dp, (1080 - 162) / 4 = 229 px.
        p.width = (mContext.resources.displayMetrics.widthPixels - DensityUtils.dpToPx(mContext, 54.0)) / 4
        fr.layoutParams = p
        val rivGoodImg = holder.getView<RemoteCircleImageView>(R.id.image)
        rivGoodImg.loadImage(item.logo, DensityUtils.dpToPx(mContext, 48.0))

        // Recycled holders may carry a label that an earlier item made gone, so the non-empty
        // branch must make it visible again.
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

        if (!item.tag.isNullOrEmpty()) {
            holder.setText(R.id.tv_discount, item.tag)
            holder.setVisible(R.id.tv_discount, true)
        } else {
            holder.setGone(R.id.tv_discount, true)
        }


        CDRxUtils.doubleClick(fr, object : CDRxUtils.OnEvent {
            override fun onEventClick() {
                // The position is read when the tap happens, not when the item is bound, so it
                // follows later moves and is -1 if the item has been removed.
                mListener?.invoke(holder.adapterPosition)
            }
        })
    }

}
