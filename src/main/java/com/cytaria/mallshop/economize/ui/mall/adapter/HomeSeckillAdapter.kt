/*
 * Binds MsGoodsListBean items into tiles sized four per row. Each tile has a rounded product
 * image, a sale price whose currency sign and decimals are drawn at a fixed size, and a
 * struck-through channel price. Taps are forwarded to the base adapter's item-click dispatch with
 * the position at tap time.
 */
package com.cytaria.mallshop.economize.ui.mall.adapter

import android.content.Context
import android.graphics.Paint
import android.text.SpannableString
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.widget.RelativeLayout
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.cytaria.mallshop.economize.R
import com.cytaria.mallshop.economize.bean.MsGoodsListBean
import com.cytaria.mallshop.economize.util.CDRxUtils
import com.cytaria.mallshop.economize.view.RemoteRoundCornerImageView
import jp.wasabeef.glide.transformations.RoundedCornersTransformation
import com.cytaria.mallshop.economize.util.DensityUtils

class HomeSeckillAdapter(var mContext: Context):
    BaseQuickAdapter<MsGoodsListBean, BaseViewHolder>(R.layout.home_sk_adapter_item) {
    override fun convert(holder: BaseViewHolder, item: MsGoodsListBean) {
        val rl = holder.getView<RelativeLayout>(R.id.rl_container)
        val p = rl.layoutParams
        // Screen width less 68 dp, divided by four: at 1080 px and 3 px per dp, (1080 - 204) / 4 =
        // 219 px.
        p.width = (mContext.resources.displayMetrics.widthPixels - DensityUtils.dpToPx(mContext, 68.0)) / 4
        rl.layoutParams = p

        val rivGoodImg = holder.getView<RemoteRoundCornerImageView>(R.id.riv_good_img)
        rivGoodImg.setDefaultImageResource(R.mipmap.shape_radius_all_eee)
        rivGoodImg.setErrorImageResource(R.mipmap.ic_load_error)
        rivGoodImg.setTransformation(RoundedCornersTransformation(4, 0, RoundedCornersTransformation.CornerType.ALL))
        rivGoodImg.loadImage(item.goodsMainPicture, DensityUtils.dpToPx(mContext, 78.0))

        val tvSKPrice = holder.getView<TextView>(R.id.tv_sk_price)
        // Both prices are filled only when a member price exists. Otherwise these views are
        // cleared.
        if (!item.tkVipPrice.isNullOrEmpty()){
            val string1 = SpannableString("¥" + item.tkVipPrice)
            // The span from 0 to 1 covers only the "¥" sign, and AbsoluteSizeSpan(28) sizes it at
            // 28 px.
            string1.setSpan(AbsoluteSizeSpan(28), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            // For "12.50" the text is "¥12.50", the dot is at index 3 and the end is 5 + 1 = 6, so
            // ".50" also gets 28 px while "12" keeps the view's own size. Without a dot, only the
            // sign is resized.
            if (string1.indexOf(".") != -1) string1.setSpan(
                AbsoluteSizeSpan(28),
                string1.indexOf("."), item.tkVipPrice!!.length + 1 , Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            tvSKPrice.text = string1

            val tvSkMarkPrice = holder.getView<TextView>(R.id.tv_sk_mark_price)
            tvSkMarkPrice.paint.flags = Paint.STRIKE_THRU_TEXT_FLAG //中划线
            tvSkMarkPrice.text = "¥" + item.channelPrice
        } else {
            tvSKPrice.text = ""
            holder.getView<TextView>(R.id.tv_sk_mark_price).text = ""
        }

        CDRxUtils.doubleClick(holder.itemView, object : CDRxUtils.OnEvent {
            override fun onEventClick() {
                setOnItemClick(holder.itemView, holder.adapterPosition)
            }
        })

    }
}
