/*
 * Binds each ecord to a show-off list row with text fields, a rounded product image, a circular
 * avatar and a nested grid of attached pictures. `convert` splits the comma-separated `image`
 * field and hands the pieces to the inner `AttachAdapter`. That adapter shows up to six thumbnails
 * in a three-column grid and opens `CommontPreviewActivity` with the tapped URL. Rows are
 * recycled, so every bind replaces or clears the nested adapter.
 */
package com.cytaria.mallshop.economize.ui.luckydraw.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout

import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.cytaria.mallshop.economize.R
import com.cytaria.mallshop.economize.bean.ecord
import com.cytaria.mallshop.economize.ui.luckydraw.CommontPreviewActivity
import com.cytaria.mallshop.economize.view.AutoGridLayoutManager
import com.cytaria.mallshop.economize.view.RemoteCircleImageView
import com.cytaria.mallshop.economize.view.RemoteImageView
import com.cytaria.mallshop.economize.view.RemoteRoundCornerImageView

import jp.wasabeef.glide.transformations.RoundedCornersTransformation

import com.cytaria.mallshop.economize.util.DensityUtils

import org.jetbrains.anko.startActivity

import kotlin.math.min

/**
 * 晒单列表
 */
class SunOrderListAdapter(layoutId: Int, var mContext: Context) :
    BaseQuickAdapter<ecord, BaseViewHolder>(layoutId) {

    override fun convert(holder: BaseViewHolder, item: ecord) {
        holder.setText(R.id.name, item.userPhone)
        holder.setText(R.id.uid, item.lotteryCode.toString())
        // The period number is shown with the "期" suffix appended.
        holder.setText(R.id.nowPeriod, item.periodsNumber.toString() + "期")
        val imageView: RemoteImageView = holder.getView<RemoteRoundCornerImageView>(R.id.goodsImage)
        val headerView: RemoteImageView = holder.getView<RemoteCircleImageView>(R.id.headImageView)
        imageView.defaultImageResource = R.drawable.default_shop
        imageView.errorImageResource = R.drawable.ic_launcher_background
        // The transformation uses a corner radius of 4 and a margin of 0, applied to all four
        // corners.
        imageView.setTransformation(RoundedCornersTransformation(4, 0, RoundedCornersTransformation.CornerType.ALL))
        imageView.setImageUrl(item.prodImage, DensityUtils.dp2px(mContext, 60.0))
        headerView.defaultImageResource = R.drawable.default_ad
        headerView.errorImageResource = R.drawable.default_ad
        headerView.setImageUrl(
            item.memberFace,
            DensityUtils.dp2px(
                mContext,
                49.0
            )
        )
        holder.setText(R.id.goodsTitle, item.prodName)
        holder.setText(R.id.goodsWorth, "商品价值：¥" + item.prodPrice)
        holder.setText(R.id.content, item.sunContent)
        val recyclerView = holder.getView<RecyclerView>(R.id.rc)
        // Splitting "a.jpg,b.jpg" gives two URLs. A trailing comma would add an empty string
        // entry, which is still bound as an image.
        if (!item.image.isNullOrEmpty()) {
            val imageUrls2 = item.image.split(",")
            // A fresh adapter and grid layout manager are created on every bind, so no thumbnail
            // state carries over between rows.
            val adapter = AttachAdapter(imageUrls2, context!!)
            recyclerView.layoutManager = AutoGridLayoutManager(context, 3)
            recyclerView.adapter = adapter
        } else {
            // Clearing the adapter stops a recycled row from still showing the previous item's
            // thumbnails.
            recyclerView.adapter = null
        }
    }


    /**
     * It is declared `inner` so the click handler can use the outer `mContext` to start the
     * preview screen.
     */
    inner class AttachAdapter(data: List<String>, val context: Context) :
        RecyclerView.Adapter<AttachAdapter.AttachHolder>() {
        val data: List<String>? = data

        override fun onCreateViewHolder(parent: ViewGroup, i: Int): AttachHolder {
            val view = LayoutInflater.from(context).inflate(R.layout.item_release_knows, parent, false)
            val remoteImageView = view.findViewById<View>(R.id.img) as RemoteRoundCornerImageView
            val layoutParams = remoteImageView.layoutParams as RelativeLayout.LayoutParams
            // The height is one third of the screen width minus 24 dp. For example, on a 1080 px
            // wide screen, if 24 dp comes to 72 px, the height is 360 − 72 = 288 px. The cast
            // requires the image's parent in this layout to be a `RelativeLayout`.
            layoutParams.height = context.resources.displayMetrics.widthPixels / 3 - DensityUtils.dp2px(context, 24.0)
            remoteImageView.layoutParams = layoutParams
            return AttachHolder(view)
        }

        override fun onBindViewHolder(holder: AttachHolder, i: Int) {
            // The shared item layout has a delete control, which is hidden here because this list
            // only displays images.
            holder.delete.visibility = View.GONE
            holder.remoteImageView.setDefaultImageResource(R.drawable.default_201)
            holder.remoteImageView.setErrorImageResource(R.drawable.default_201)
            holder.remoteImageView.setImageResource(data!![i])
            holder.remoteImageView.setOnClickListener {
                // The tapped URL is passed to the preview under the key "ossUrl".
                mContext.startActivity<CommontPreviewActivity>(Pair("ossUrl", data!![i]))
            }
        }

        override fun getItemCount(): Int {
            // The count is capped at six, so eight URLs show only the first six.
            return if (data == null || data.isEmpty()) 0 else min(6, data!!.size)
        }

        inner class AttachHolder(view: View) : RecyclerView.ViewHolder(view) {
            var remoteImageView: RemoteRoundCornerImageView
            var delete: View

            init {
                remoteImageView = view.findViewById<View>(R.id.img) as RemoteRoundCornerImageView
                delete = view.findViewById(R.id.delete)
            }
        }
    }

}
