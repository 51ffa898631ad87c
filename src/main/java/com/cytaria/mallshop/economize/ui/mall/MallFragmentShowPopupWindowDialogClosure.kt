/*
 * Handles a popup dialog's events for a MallFragment: the fragment's popDialog is shown once its
 * image loads, and confirming passes oid and productId to fragment.onViewClick, logging in first
 * when needed.
 */
package com.cytaria.mallshop.economize.ui.mall

import com.cytaria.mallshop.economize.dialog.CDBaseDialogFragment
import com.cytaria.mallshop.economize.util.CDLoginUtils
import app.core2.OneClickLoginHelper

/**
 * desc   : 弹窗监听
 */
class MallFragmentShowPopupWindowDialogClosure(
        private val fragment: MallFragment,
        private val oid: String,
        private val productId: String
) : CDBaseDialogFragment.DialogListener {
    override fun onConfirm() {
        if (OneClickLoginHelper.isLoggedIn()) {
            fragment.onViewClick(oid, productId)
        } else {
            // When logged out, LoginCallback makes the same onViewClick call with the held ids
            // once onlogin fires.
            CDLoginUtils.setIlogin(LoginCallback(), fragment.requireActivity())
        }
    }

    override fun onInputConfirm(vararg values: String) {
    }

    override fun onLoadImgSuccess() {
        // Skipped while the fragment is not visible, so the popup stays hidden then.
        if (fragment.isFragmentVisible) {
            fragment.popDialog!!.showDialog(fragment.childFragmentManager)
        }
    }

    override fun onCancel() {
    }

    inner class LoginCallback : CDLoginUtils.ILogin {
        override fun onlogin() {
            fragment.onViewClick(oid, productId)
        }
    }
}
