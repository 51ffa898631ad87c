/*
 * Shows a cancelable authorization dialog fragment at 80% of the width with two actions. The main
 * action sends onInputConfirm with an empty string. The underlined action sends onConfirm. Each
 * notifies mDialogListener only when it is set, then dismisses.
 */
package com.cytaria.mallshop.economize.dialog

import android.graphics.Paint
import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.cytaria.mallshop.economize.R

/**
 *授权页
 */
class CDTBAuthorDialog : CDCommonDialog() {

    companion object {
        fun newInstance(): CDTBAuthorDialog {
            var args = Bundle()
            var fragment = CDTBAuthorDialog()
            fragment.arguments = args
            return fragment
        }
    }

    override fun getLayoutId(): Int = R.layout.cd_dialog_tb_author

    override fun isCancelable(): Boolean = true

    override fun setWidthScale(): Float = 0.8f

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun viewCreated(view: View, savedInstanceState: Bundle?) {
        // Here the listener is called before dismiss, the opposite order of the VIP dialogs' close
        // handlers.
        requireView().findViewById<TextView>(R.id.tv_auth).setOnClickListener {
            if (null != mDialogListener) {
                mDialogListener!!.onInputConfirm("")
            }
            dismiss()
        }

        // Sets the paint flags to the underline flag alone, so the secondary action reads as a
        // link.
        requireView().findViewById<TextView>(R.id.tv_auth_two).paint.flags = Paint.UNDERLINE_TEXT_FLAG
        requireView().findViewById<TextView>(R.id.tv_auth_two).setOnClickListener {
            if (null != mDialogListener) {
                mDialogListener!!.onConfirm()
            }
            dismiss()
        }
    }
}
