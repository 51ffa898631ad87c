/*
 * A banner page holder that inflates banner_item_padding and keeps its banner_image view. It loads
 * each page's image URL into that view with Glide, center-cropped. createView must run before
 * onBind, because onBind dereferences the stored view with !!.
 */
package com.cytaria.mallshop.economize.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import androidx.fragment.app.FragmentActivity
import com.cytaria.mallshop.economize.R
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.cytaria.mallshop.economize.view.banner.MZViewHolder

class CDImagePaddingViewHolder : MZViewHolder<String> {

    private var mImageView: ImageView? = null
    private var context: Context? = null

    override fun createView(context: Context?): View {
        val view = LayoutInflater.from(context).inflate(com.cytaria.mallshop.economize.R.layout.banner_item_padding, null)
        mImageView = view.findViewById<View>(R.id.banner_image) as ImageView
        this.context = context
        return view
    }

    @SuppressLint("CheckResult")
    override fun onBind(context: FragmentActivity, position: Int, data: String) {
        val options = RequestOptions().centerCrop()
        Glide.with(context).load(data).apply(options).into(mImageView!!)
        // An empty listener makes the image clickable, so taps on it are consumed and do nothing.
        mImageView!!.setOnClickListener { }
    }


}
