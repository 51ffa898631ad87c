/*
 * A plain dialog that inflates cd_dialog_explain at a 0.8 width scale, with no enter or exit
 * animation. init stops outside touches from closing it while still allowing the back key to
 * cancel it, and tapping ll_close dismisses it.
 */
package com.cytaria.mallshop.economize.dialog

import android.content.Context
import android.widget.LinearLayout
import com.cytaria.mallshop.economize.R

class CDExplainDiaglog(context: Context) : CDBaseDialog(context) {

    private val contentViewId: Int = R.layout.cd_dialog_explain



    override fun setEnterAnim(): Nothing? {
        return null
    }


    override fun setExitAnim(): Nothing? {
        return null
    }


    override fun getContentViewId(): Int {
        return contentViewId
    }



    override fun setWidthScale(): Float {
        return 0.8f
    }

    override fun init() {
        setCanceledOnTouchOutside(false)
        setCancelable(true)
        findViewById<LinearLayout>(R.id.ll_close).setOnClickListener {
            dismiss()
        }
    }
}
