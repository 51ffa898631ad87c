/*
 * createView inflates the page and keeps its image view; onBind then loads the picture and sets
 * the tap handler on that same view. onBind therefore relies on createView having run first.
 */
package com.cytaria.mallshop.economize.ui.home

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
 * A page of the home page's top banner: the banner's image; a tap opens its link by jumpType.
 */
class MZHomeBannerViewHolder : MZViewHolder<BannerResponse> {

    private var mImageView: ImageView? = null

    override fun createView(context: Context?): View {
        // Inflated with a null root, so the view is returned unattached.
        val view = LayoutInflater.from(context).inflate(R.layout.banner_item_padding, null)
        mImageView = view.findViewById(R.id.banner_image)
        return view
    }

    override fun onBind(context: FragmentActivity, position: Int, data: BannerResponse) {
        Glide.with(context).load(data.imageUrl).apply(RequestOptions().centerCrop()).into(mImageView!!)
        // A banner with a null or empty activityLink still has a click listener, but the tap does
        // nothing.
        mImageView!!.setOnClickListener {
            if (!data.activityLink.isNullOrEmpty()) {
                navigateByType(context, data.jumpType, data.activityLink, data.activityName)
            }
        }
    }
}
