/*
 * Handles the buttons of the authorization dialog for CDTB0BuyDetailActivity. Every path that
 * requests an authorize URL first sets activity.authType, 0 or 1, and then calls tkAuthorizeUrl on
 * the activity's view model.
 */
package com.cytaria.mallshop.economize.ui.mall

import com.alibaba.baichuan.trade.biz.login.AlibcLogin
import com.alibaba.baichuan.trade.biz.login.AlibcLoginCallback
import com.cytaria.mallshop.economize.dialog.CDBaseDialogFragment

//淘宝授权点击事件
class CDTB0BuyDetailActivityShowTBAuthorDialogClosure(private val activity: CDTB0BuyDetailActivity) : CDBaseDialogFragment.DialogListener {
    override fun onConfirm() {
        activity.authType = 0
        activity.mViewModel.tkAuthorizeUrl()
    }

    override fun onCancel() {}
    override fun onInputConfirm(vararg values: String) {
        // The input-confirm path opens AlibcLogin. On success authType becomes 1. On failure it
        // becomes 0, except with code 10004, which leaves authType alone and requests nothing.
        AlibcLogin.getInstance().showLogin(object : AlibcLoginCallback {
            override fun onSuccess(i: Int, s: String?, s1: String?) {
                activity.authType = 1
                activity.mViewModel.tkAuthorizeUrl()
            }

            override fun onFailure(i: Int, s: String?) {
                if (i != 10004) {
                    activity.authType = 0
                    activity.mViewModel.tkAuthorizeUrl()
                }
            }
        })
    }

    override fun onLoadImgSuccess() {}

}
