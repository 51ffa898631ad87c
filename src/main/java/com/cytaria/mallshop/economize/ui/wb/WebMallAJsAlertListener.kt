/*
 * Bridges dialog button callbacks to a pending JsResult: confirm resolves it with confirm and
 * cancel with cancel, while the input and image callbacks do nothing.
 */
package com.cytaria.mallshop.economize.ui.wb

import com.cytaria.mallshop.economize.dialog.CDBaseDialogFragment
import com.tencent.smtt.export.external.interfaces.JsResult

class WebMallAJsAlertListener(val result : JsResult) : CDBaseDialogFragment.DialogListener {
    override fun onInputConfirm(vararg values: String) {

    }

    override fun onConfirm() {
        result.confirm()
    }

    override fun onLoadImgSuccess() {

    }

    override fun onCancel() {
        result.cancel()
    }

}
