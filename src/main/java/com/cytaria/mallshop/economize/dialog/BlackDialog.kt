/*
 * A dialog that cannot be cancelled lets the user re-run a device check, and it closes itself once
 * the check no longer marks the device. A tap on the retry text goes through CDRxUtils.doubleClick
 * and is gated by comparing the stored "black_time" with the current time. When the gate passes,
 * the tap records a new time, swaps the network image for a Lottie animation and calls
 * YSky.getDeviceBlack. Its finish callback restores the views. If the YSky.IS_BLACK_DEVICE flag in
 * CDMmkvUtil is false, it then calls the listener's onConfirm and dismisses.
 */
package com.cytaria.mallshop.economize.dialog

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.airbnb.lottie.LottieAnimationView
import com.base.utils.utils.time.YIsTokenExpiredUtils
import com.talrevo.base.YSky
import com.talrevo.base.yok.YOkCallBack
import com.cytaria.mallshop.economize.R
import com.cytaria.mallshop.economize.util.CDMmkvUtil
import com.cytaria.mallshop.economize.util.CDRxUtils

class BlackDialog : CDCommonDialog() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun getLayoutId(): Int {
        return R.layout.cd_dialog_black
    }

    override fun viewCreated(view: View, savedInstanceState: Bundle?) {
        //重新检测点击事件
        val tvConfirm = view.findViewById<TextView>(R.id.tv_agin_loading)
        CDRxUtils.doubleClick(tvConfirm, object : CDRxUtils.OnEvent {
            override fun onEventClick() {
                // The check runs only when isTokenExpired returns true for the last recorded time
                // and now. Otherwise the tap does nothing.
                val isRefreshSuccess =  YIsTokenExpiredUtils.isTokenExpired(CDMmkvUtil.getLong("black_time"), System.currentTimeMillis())
                if ( isRefreshSuccess) {
                    //只要执行了再检测就记录上次检测黑设备时间
                    CDMmkvUtil.set("black_time", System.currentTimeMillis())
                    val iv_skeleton = view.findViewById<ImageView>(R.id.iv_network)
                    iv_skeleton.visibility = View.GONE
                    val iv_ske_1 = view.findViewById<LottieAnimationView>(R.id.lottie_black)
                    iv_ske_1.visibility = View.VISIBLE
                    // The Lottie animation stays visible until finish swaps the two views back.
                    YSky.getDeviceBlack(
                        object : YOkCallBack() {
                            override fun finish() {
                                val iv_skeleton = view.findViewById<ImageView>(R.id.iv_network)
                                iv_skeleton.visibility = View.VISIBLE
                                val iv_ske_1 = view.findViewById<LottieAnimationView>(R.id.lottie_black)
                                iv_ske_1.visibility = View.GONE
                                // Whether the dialog closes depends only on the flag read here. If
                                // it is still true, the dialog stays open and retrying is the only
                                // way forward.
                                if (!CDMmkvUtil.getBoolean(YSky.IS_BLACK_DEVICE)) {//如果不是黑设备 就关闭弹窗
                                    // onConfirm runs before dismiss. With no listener set, only
                                    // dismiss happens.
                                    mDialogListener?.onConfirm()
                                    dismiss()
                                }
                            }
                        }, "YOUR_DEVICE_CHECK_KEY", "")
                }

            }
        })

    }

    /**
     * Returning false marks this dialog as not cancelable, unlike CDActivityDialog.
     */
    override fun isCancelable(): Boolean {
        return false
    }

    override fun setWidthScale(): Float {
        return 0.8f
    }

    companion object {
        fun newInstance(): BlackDialog {
            val fragment = BlackDialog()
            val args = Bundle()
            fragment.setArguments(args)
            return fragment
        }
    }


}
