/*
 * Dialog callbacks for the mine page's activity pop-up, tied to one ActivityPopupWindowBean.
 * onConfirm forwards the bean to the fragment's onViewClick, and when the user is not logged in it
 * defers that call to a CDLoginUtils login callback. onLoadImgSuccess shows the fragment's
 * activityDialog.
 */
package com.cytaria.mallshop.economize.ui.mine

import com.cytaria.mallshop.economize.bean.ActivityPopupWindowBean
import com.cytaria.mallshop.economize.dialog.CDBaseDialogFragment
import com.cytaria.mallshop.economize.util.CDLoginUtils

import app.core2.OneClickLoginHelper

/**
 * 点击事件
 */
class MineFragmentShowActivityPopupWindowDialogClosure(
    private val fragment: MineFragment,
    private val bean: ActivityPopupWindowBean
) : CDBaseDialogFragment.DialogListener {
    override fun onCancel() {
    }

    override fun onConfirm() {
        if (OneClickLoginHelper.isLoggedIn()) {
            fragment.onViewClick(bean)
        } else {
            CDLoginUtils.setIlogin(object : CDLoginUtils.ILogin {
                override fun onlogin() {
                    fragment.onViewClick(bean)
                }
            }, fragment.requireActivity())
        }
    }

    override fun onInputConfirm(vararg values: String) {
    }

    /**
     * The dialog is shown only once its image has loaded and the fragment is visible.
     * activityDialog must already be set, or !! throws.
     */
    override fun onLoadImgSuccess() {
        if (fragment.isFragmentVisible) {
            fragment.activityDialog!!.showDialog(fragment.childFragmentManager)
        }
    }
}
