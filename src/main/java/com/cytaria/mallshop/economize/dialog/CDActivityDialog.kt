/*
 * A cancelable promotional dialog shows an image loaded from a URL and reports taps on it.
 * setImageUrl stores the URL and preloads it as a bitmap, calling the listener's onLoadImgSuccess
 * once the bitmap is ready. viewCreated later loads the same stored URL into the image view.
 * Tapping the close icon only dismisses. Tapping the image dismisses and then calls onConfirm. It
 * overrides the enter and exit animations with fades.
 */
package com.cytaria.mallshop.economize.dialog

import android.content.Context
import android.graphics.Bitmap
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.cytaria.mallshop.economize.R
import com.cytaria.mallshop.economize.util.CDRxUtils

class CDActivityDialog : CDCommonDialog() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun getLayoutId(): Int {
        return R.layout.cd_dialog_activity_pop
    }

    /**
     * This must be set through setImageUrl before the view is created, because viewCreated reads
     * it once.
     */
    private var imageUrl: String = ""

    /**
     * It takes its own Context because the fragment's context is null until the fragment is
     * attached, so this can run before the dialog is shown.
     */
    fun setImageUrl(mImageUrl: String, context: Context) {
        imageUrl = mImageUrl
        Glide
            .with(context)
            .asBitmap()
            .load(imageUrl)
            .into(object : SimpleTarget<Bitmap>() {
                override fun onResourceReady(
                    resource: Bitmap,
                    transition: Transition<in Bitmap>?
                ) {
                    // Only success is reported; if loading fails, the listener hears nothing.
                    mDialogListener?.onLoadImgSuccess()
                }
            })

    }

    override fun viewCreated(view: View, savedInstanceState: Bundle?) {
        // When the fragment has no context, this load is skipped and the image view stays empty.
        context?.let {
            val mallWebImageView = Glide.with(it).load(imageUrl)
            val ivactivity = view.findViewById<ImageView>(R.id.iv_activity)
            mallWebImageView.into(ivactivity)
        }

        val ivclose = view.findViewById<ImageView>(R.id.iv_close)
        ivclose.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                dismiss()
            }
        })

        //关闭点击事件
        val ivActivity = view.findViewById<ImageView>(R.id.iv_activity)
        CDRxUtils.doubleClick(ivActivity, object : CDRxUtils.OnEvent {
            override fun onEventClick() {
                // The dialog is dismissed first, then onConfirm is called.
                dismiss()
                mDialogListener?.onConfirm()
            }
        })
    }

    /**
     * Returning true lets this dialog be cancelled, unlike BlackDialog.
     */
    override fun isCancelable(): Boolean {
        return true
    }

    override fun setWidthScale(): Float {
        return 0.8f
    }

    companion object {
        fun newInstance(): CDActivityDialog {
            val fragment = CDActivityDialog()
            val args = Bundle()
            fragment.setArguments(args)
            return fragment
        }
    }

    override fun animIn(): Int {
        return R.anim.dialog_fade_in
    }

    override fun animOut(): Int {
        return R.anim.dialog_fade_out
    }

}
