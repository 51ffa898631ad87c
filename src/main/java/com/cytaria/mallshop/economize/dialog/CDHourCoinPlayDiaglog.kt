/*
 * Shows a dialog whose play image is loaded with Glide and, through CDRxUtils.doubleClick, calls a
 * listener set by the caller when tapped. It closes on an outside touch, has no enter or exit
 * animation, and takes 80% of the width.
 */
package com.cytaria.mallshop.economize.dialog

import android.content.Context
import android.widget.ImageView
import com.cytaria.mallshop.economize.R
import com.cytaria.mallshop.economize.util.CDRxUtils
import com.bumptech.glide.Glide

class CDHourCoinPlayDiaglog(context: Context) : CDBaseDialog(context) {
    private var mListener: (() -> Unit)? = null
    override fun getContentViewId() = R.layout.cd_dialog_hour_coin_play
    override fun init() {
        Glide.with(context).load(R.mipmap.bg_hour_coin_play).into(findViewById<ImageView>(R.id.iv_dialog_play))
        CDRxUtils.doubleClick(findViewById<ImageView>(R.id.iv_dialog_play), object : CDRxUtils.OnEvent {
            override fun onEventClick() {
                // The listener is read at click time, so one set after init still applies; with
                // none set, a tap does nothing, and the dialog never dismisses itself here.
                mListener?.invoke()
            }
        })
        setCanceledOnTouchOutside(true)
    }

    fun setOnItemClickListener(listener: () -> Unit) {
        mListener = listener
    }

    override fun setExitAnim() = null
    override fun setEnterAnim() = null
    override fun setWidthScale(): Float {
        return 0.8f
    }
}
