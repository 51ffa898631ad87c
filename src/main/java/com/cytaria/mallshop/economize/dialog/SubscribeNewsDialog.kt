/*
 * Tells the user that subscribing failed and that push notifications must be turned on, using the
 * cd_dialog_subscribe_news layout at 0.8 width. The tip and button texts are set in code when the
 * view is created, replacing whatever the layout holds. Confirm reports onInputConfirm, and close
 * just dismisses.
 */
package com.cytaria.mallshop.economize.dialog

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.cytaria.mallshop.economize.R

class SubscribeNewsDialog : CDCommonDialog() {

    private var type: Int = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun setWidthScale(): Float {
        return 0.8f
    }


    override fun getLayoutId(): Int {
        return R.layout.cd_dialog_subscribe_news
    }

    /**
     * Always reports true, whatever value setCancelable was given.
     */
    override fun isCancelable(): Boolean {
        return true
    }

    fun setTyep(type: Int) {
        this.type = type
    }

    override fun viewCreated(view: View, savedInstanceState: Bundle?) {
        requireView().findViewById<TextView>(R.id.tv_content_tip).text = "订阅失败，请打开您的消息推送"
        requireView().findViewById<TextView>(R.id.tv_confirm).text = "去设置"
        requireView().findViewById<TextView>(R.id.tv_confirm).setOnClickListener {
            // Both the callback and dismiss sit inside the null check, so without a listener the
            // confirm button leaves the dialog open.
            if (mDialogListener != null) {
                mDialogListener!!.onInputConfirm()
                dismiss()
            }
        }
        requireView().findViewById<ImageView>(R.id.iv_close).setOnClickListener {
            dismiss()
        }
    }

    companion object {
        fun newInstance(): SubscribeNewsDialog {
            val fragment = SubscribeNewsDialog()
            val args = Bundle()
            fragment.arguments = args
            return fragment
        }
    }
}
