/*
 * Shows a drawable-resource image in a dialog at 0.8 width scale, with fade-in and fade-out
 * animations. Call setImageUrl first: it stores the resource id and preloads it with Glide, then
 * calls the listener's onLoadImgSuccess once the bitmap is ready, so the caller can wait for that
 * before showing the dialog. When the view is created, the same id is loaded into iv_activity and
 * the close button is hidden. A tap handler on the image then closes the dialog and reports
 * onConfirm.
 */
package com.cytaria.mallshop.economize.dialog

import android.content.Context
import android.graphics.Bitmap
import android.os.Bundle
import android.view.View
import android.widget.ImageView

import com.cytaria.mallshop.economize.R
import com.cytaria.mallshop.economize.util.CDRxUtils

import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition

class CDWinningPopDialog : CDCommonDialog() {

    /**
     * activity图片资源
     */
    private var sdImageUrl: Int = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun setWidthScale(): Float {
        return 0.8f
    }

    override fun animIn(): Int {
        return R.anim.dialog_fade_in
    }

    override fun animOut(): Int {
        return R.anim.dialog_fade_out
    }

    override fun getLayoutId(): Int {
        return R.layout.cd_dialog_activity_pop
    }

    override fun setCancelable(flag: Boolean) {
        super.setCancelable(flag)
    }


    /**
     * 加载图片需要时间 因此需要传入context控制图片加载完成再显示
     */
    fun setImageUrl(url: Int, context: Context) {
        sdImageUrl = url
        Glide.with(context)
                .asBitmap()
                .load(sdImageUrl)
                .into(object : SimpleTarget<Bitmap>() {
                    // Only success is handled here, so if the bitmap fails to load no callback
                    // fires, and a caller waiting for onLoadImgSuccess never receives it.
                    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                        if (mDialogListener != null) {
                            mDialogListener!!.onLoadImgSuccess()
                        }
                    }
                })
    }

    override fun viewCreated(view: View, savedInstanceState: Bundle?) {
        // Without an attached context the image is not loaded at all, and if setImageUrl was never
        // called the id is still 0.
        context?.let {
            Glide.with(it).load(sdImageUrl).into(requireView().findViewById<ImageView>(R.id.iv_activity))
        }
        requireView().findViewById<ImageView>(R.id.iv_close).visibility = View.GONE
        requireView().findViewById<ImageView>(R.id.iv_close).setOnClickListener {
            dismiss()
        }
        CDRxUtils.doubleClick(requireView().findViewById<ImageView>(R.id.iv_activity), object : CDRxUtils.OnEvent {
            override fun onEventClick() {
                dismiss()
                if (mDialogListener != null) {
                    mDialogListener!!.onConfirm()
                }
            }
        })
    }

    companion object {
        fun newInstance(): CDWinningPopDialog {
            val fragment = CDWinningPopDialog()
            val args = Bundle()
            fragment.arguments = args
            return fragment
        }
    }
}
