package com.cytaria.mallshop.economize.ui.vip

import com.cytaria.mallshop.economize.dialog.CDBaseDialogFragment
import com.tencent.smtt.export.external.interfaces.JsResult

/**
 * Confirm and cancel resolve the JsResult; the other callbacks leave it pending.
 */
class JsAlertListener constructor(private val result: JsResult) : CDBaseDialogFragment.DialogListener {
    override fun onInputConfirm(vararg inputs: String) {

    }

    override fun onConfirm() {
        result.confirm()
    }

    override fun onCancel() {
        result.cancel()
    }

    override fun onLoadImgSuccess() {
    }
}
