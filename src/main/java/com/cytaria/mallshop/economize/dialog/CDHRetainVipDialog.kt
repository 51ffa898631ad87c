/*
 * Shows a cancelable retain-VIP dialog fragment at 80% of screen width, with a close control and
 * an open-VIP control taken from its layout. Closing dismisses and then reports onCancel to
 * mDialogListener when one is set; the open-VIP control only dismisses.
 */
package com.cytaria.mallshop.economize.dialog

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import com.cytaria.mallshop.economize.R
import com.cytaria.mallshop.economize.view.textview.ConventionalTextView

class CDHRetainVipDialog : CDCommonDialog() {
    companion object {
        fun newInstance(): CDHRetainVipDialog {
            val args = Bundle()
            val fragment = CDHRetainVipDialog()
            fragment.arguments = args
            return fragment
        }
    }

    override fun getLayoutId(): Int = R.layout.cd_dialog_retain_vip

    override fun isCancelable(): Boolean = true

    override fun setWidthScale(): Float = 0.8f

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun viewCreated(view: View, savedInstanceState: Bundle?) {
        // Dismisses first and then notifies, so the listener runs while the dialog is already
        // closing; with no listener set, this only dismisses.
        requireView().findViewById<ConventionalTextView>(R.id.iv_close).setOnClickListener {
            dismiss()
            if (null != mDialogListener) {
                mDialogListener!!.onCancel()
            }
        }

        // No listener call here, so callers cannot tell this choice apart from a plain dismiss.
        requireView().findViewById<ImageView>(R.id.tv_open_vip).setOnClickListener {
            dismiss()
        }
    }
}
