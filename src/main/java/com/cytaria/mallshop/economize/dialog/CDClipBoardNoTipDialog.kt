/*
 * Shows a dialog fragment with a text message and a row of platform buttons, for the case where
 * the clipboard held no product. setData stores the message before the view is created.
 * viewCreated puts it into tv_content and wires the buttons. Each platform button dismisses the
 * dialog and then passes that platform's parameter string resource to
 * mDialogListener.onInputConfirm.
 */
package com.cytaria.mallshop.economize.dialog

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.cytaria.mallshop.economize.R

/**
 * 剪切板无商品弹框
 */
class CDClipBoardNoTipDialog : CDCommonDialog() {

    /**
     * Message for tv_content. A null value leaves the text empty, and a setData call made after
     * the view exists is not shown.
     */
    var content:String? = null

    companion object {
        fun newInstance(): CDClipBoardNoTipDialog {
            val args = Bundle()
            val fragment = CDClipBoardNoTipDialog()
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    fun setData(data:String) {
        this.content = data
    }
    override fun viewCreated(view: View, savedInstanceState: Bundle?) {
        requireView().findViewById<TextView>(R.id.tv_content).apply {
            text = this@CDClipBoardNoTipDialog.content
        }

        requireView().findViewById<ImageView>(R.id.iv_close).setOnClickListener {
            dismiss()
        }

        // tv_taobao and iv_search_tb send the same platform_taobao_parmas value, so the listener
        // cannot tell which of the two was tapped.
        requireView().findViewById<TextView>(R.id.tv_taobao).setOnClickListener {
            dismiss()
            // dismiss runs first; with no listener set, the click only closes the dialog.
            mDialogListener?.onInputConfirm(resources.getString(R.string.platform_taobao_parmas))
        }

        requireView().findViewById<ImageView>(R.id.iv_search_tb).setOnClickListener {
            dismiss()
            mDialogListener?.onInputConfirm(resources.getString(R.string.platform_taobao_parmas))
        }

        requireView().findViewById<TextView>(R.id.tv_jd).setOnClickListener {
            dismiss()
            mDialogListener?.onInputConfirm(resources.getString(R.string.platform_jd_parmas))
        }

        requireView().findViewById<TextView>(R.id.tv_pdd).setOnClickListener {
            dismiss()
            mDialogListener?.onInputConfirm(resources.getString(R.string.platform_pdd_parmas))
        }

        requireView().findViewById<TextView>(R.id.tv_wph).setOnClickListener {
            dismiss()
            mDialogListener?.onInputConfirm(resources.getString(R.string.platform_wph_parmas))
        }

        requireView().findViewById<TextView>(R.id.tv_klhg).setOnClickListener {
            dismiss()
            mDialogListener?.onInputConfirm(resources.getString(R.string.platform_klhg_parmas))
        }

    }

    override fun getLayoutId(): Int {
        return R.layout.cd_dialog_clipboard_no_tip
    }

    override fun isCancelable(): Boolean {
        return true

    }

    override fun setWidthScale(): Float {
        return 0.8f
    }
}
