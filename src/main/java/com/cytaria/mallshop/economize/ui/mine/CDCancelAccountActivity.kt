/*
 * This is the first step of account cancellation: the user must tick the agreement toggle before
 * the next button opens CDCancelAccountConfirmActivity. The toggle's selected state is the only
 * record of agreement, and checkAgree reads it when next is pressed. The screen stays registered
 * with EventBus from initView until onDestroy, so another screen can close it by posting a
 * FinshActivitMsg with tag -1. The back arrow and the up button both just finish.
 */
package com.cytaria.mallshop.economize.ui.mine

import android.os.Bundle

import com.cytaria.mallshop.economize.R
import com.cytaria.mallshop.economize.bean.FinshActivitMsg
import com.cytaria.mallshop.economize.ui.base.BaseActivity
import com.cytaria.mallshop.economize.ui.wb.WebHelper
import com.cytaria.mallshop.economize.util.CDRxUtils
import com.cytaria.mallshop.economize.util.CDStatusBarUtil

import kotlinx.android.synthetic.main.activity_cancel_account.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import org.jetbrains.anko.startActivity

import app.core2.OneClickLoginHelper

class CDCancelAccountActivity : BaseActivity() {
    override fun setLayoutId() = R.layout.activity_cancel_account

    override fun initData() {
        CDStatusBarUtil.setPaddingSmart(this, rl_top)
        CDStatusBarUtil.darkMode(this)
        tv_title.text = "注销账号"
    }

    override fun initView(savedInstanceState: Bundle?) {
        EventBus.getDefault().register(this)
        iv_back.setOnClickListener {
            finish()
        }
        CDRxUtils.doubleClick(tv_up) {
            finish()
        }
        CDRxUtils.doubleClick(tv_next) {
            if (!checkAgree())
                return@doubleClick
            startActivity<CDCancelAccountConfirmActivity>()
        }
        CDRxUtils.doubleClick(tv_remind) {
            WebHelper.showCommonWeb(this, "https://h5.company.example/agreement/app/logout.html", "账户注销重要提醒")
        }
        iv_select_agree.setOnClickListener {
            iv_select_agree.isSelected = !iv_select_agree.isSelected
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * When the toggle is unticked it shows a toast, then returns the selection, so false both
     * blocks navigation and tells the user why.
     */
    fun checkAgree(): Boolean {
        if (!iv_select_agree.isSelected) {
            OneClickLoginHelper.showLongToast("请先勾选账户注销重要提醒")
        }
        return iv_select_agree.isSelected
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(finshActivitMsg: FinshActivitMsg) {
        // Other tag values leave the screen open.
        if (finshActivitMsg.tag == -1) {
            finish()
        }
    }
}
