/*
 * Dialog callbacks for the mine page's pop-up dialog, tied to one oid and productId pair.
 * onConfirm passes both to the fragment's onViewClick, right away when logged in or from a login
 * callback otherwise. onLoadImgSuccess shows popDialog once its image is ready.
 */
package com.cytaria.mallshop.economize.ui.mine

import com.cytaria.mallshop.economize.dialog.CDBaseDialogFragment
import com.cytaria.mallshop.economize.util.CDLoginUtils

import app.core2.OneClickLoginHelper

/**
 * 点击事件
 */
class MineFragmentShowPopupWindowDialogClosure(
    private val fragment: MineFragment,
    private val oid:String,
    private val productId: String
) : CDBaseDialogFragment.DialogListener {
    override fun onCancel() {
    }

    override fun onConfirm() {
        if (OneClickLoginHelper.isLoggedIn()) {
            fragment.onViewClick(oid,productId)
        } else {
            CDLoginUtils.setIlogin(object : CDLoginUtils.ILogin {
                override fun onlogin() {
                    fragment.onViewClick(oid,productId)
                }
            }, fragment.requireActivity())
        }
    }

    override fun onInputConfirm(vararg values: String) {
    }

    /**
     * popDialog must be non-null here or !! throws, and nothing is shown while the fragment is not
     * visible.
     */
    override fun onLoadImgSuccess() {
        if (fragment.isFragmentVisible) {
            fragment.popDialog!!.showDialog(fragment.childFragmentManager)
        }
    }
}
