/*
 * Shows a fixed copy-tip layout with a single OK button that dismisses the dialog and then calls
 * the listener's onConfirm if one is set. It takes no content from callers, can be cancelled and
 * uses a 0.8 width scale.
 */
package com.cytaria.mallshop.economize.dialog

import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.cytaria.mallshop.economize.R

class CDCopyGoodsTipDialog : CDCommonDialog() {
    private var mType = 0


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
    }

    override fun getLayoutId(): Int {
        return R.layout.cd_dialog_copy_tip
    }

    /**
     * Only tv_ok is wired; the rest of cd_dialog_copy_tip shows as the layout defines it.
     */
    override fun viewCreated(view: View, savedInstanceState: Bundle?) {
        requireView().findViewById<TextView>(R.id.tv_ok).setOnClickListener {
            dismiss()
            if (mDialogListener != null) {
                mDialogListener!!.onConfirm()
            }
        }
    }

    fun setType(type: Int) {
        this.mType = type
    }

    companion object {
        fun newInstance(): CDCopyGoodsTipDialog {
            val args = Bundle()
            val fragment = CDCopyGoodsTipDialog()
            fragment.arguments = args
            return fragment
        }
    }

    override fun isCancelable(): Boolean {
        return true
    }

    override fun setWidthScale(): Float {
        return 0.8f
    }

}
