/*
 * Handles the activity popup dialog's events for a MallFragment: the dialog is shown once its
 * image loads, and confirming passes the bean to fragment.onViewClick, going through login first
 * when needed.
 */
package com.cytaria.mallshop.economize.ui.mall

import com.cytaria.mallshop.economize.bean.ActivityPopupWindowBean
import com.cytaria.mallshop.economize.dialog.CDBaseDialogFragment
import com.cytaria.mallshop.economize.util.CDLoginUtils
import app.core2.OneClickLoginHelper

/**
 * desc   : 活动弹框监听
 */
class MallFragmentShowActivityPopupWindowDialogClosure(private val fragment: MallFragment, private val bean: ActivityPopupWindowBean) : CDBaseDialogFragment.DialogListener {

    override fun onConfirm() {
        if (OneClickLoginHelper.isLoggedIn()) {
            fragment.onViewClick(bean)
        } else {
            // When logged out, LoginCallback repeats the same onViewClick call with the same bean
            // once onlogin fires.
            CDLoginUtils.setIlogin(LoginCallback(), fragment.requireActivity())
        }
    }

    override fun onInputConfirm(vararg values: String) {
    }

    override fun onLoadImgSuccess() {
        // Nothing is shown while the fragment is not visible, and activityDialog must already be
        // set when this runs.
        if (fragment.isFragmentVisible) {
            fragment.activityDialog!!.showDialog(fragment.childFragmentManager)
        }
    }

    override fun onCancel() {
    }

    inner class LoginCallback : CDLoginUtils.ILogin {
        override fun onlogin() {
            fragment.onViewClick(bean)
        }
    }

}
