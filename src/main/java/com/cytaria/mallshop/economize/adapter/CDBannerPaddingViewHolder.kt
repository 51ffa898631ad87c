/*
 * Implements MZViewHolder for BannerResponse pages. createView inflates the padded page and keeps
 * its ImageView, and onBind, which needs createView to have run on the same holder, loads the
 * image centre-cropped and sets the tap handler.
 */
package com.cytaria.mallshop.economize.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import androidx.fragment.app.FragmentActivity
import app.core2.navigateByType
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.cytaria.mallshop.economize.R
import com.cytaria.mallshop.economize.bean.BannerResponse
import com.cytaria.mallshop.economize.view.banner.MZViewHolder

/**
 * One banner page with side padding: shows the banner's image, and a tap opens its link by its
 * jumpType; a banner without a link does nothing.
 */
class CDBannerPaddingViewHolder(private val activity: FragmentActivity) : MZViewHolder<BannerResponse> {

    private var mImageView: ImageView? = null

    override fun createView(context: Context?): View {
        // Inflates without a parent, so the layout root's own layout params are not applied; the
        // holder's activity is used when no context is given.
        val view = LayoutInflater.from(context ?: activity).inflate(R.layout.banner_item_padding, null)
        mImageView = view.findViewById(R.id.banner_image)
        return view
    }

    override fun onBind(context: FragmentActivity, position: Int, data: BannerResponse) {
        Glide.with(context).load(data.imageUrl).apply(RequestOptions().centerCrop()).into(mImageView!!)
        // The link is checked at tap time, and navigation uses the holder's activity rather than
        // the context passed to onBind.
        mImageView!!.setOnClickListener {
            if (!data.activityLink.isNullOrEmpty()) {
                navigateByType(activity, data.jumpType, data.activityLink, data.activityName)
            }
        }
    }
}
