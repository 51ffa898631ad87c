/*
 * A reminder screen: initData fits the top bar below the status bar, enables dark mode and sets
 * the title, and the back arrow finishes.
 */
package com.cytaria.mallshop.economize.ui.mine

import android.os.Bundle

import com.cytaria.mallshop.economize.R
import com.cytaria.mallshop.economize.ui.base.BaseActivity
import com.cytaria.mallshop.economize.util.CDStatusBarUtil

import kotlinx.android.synthetic.main.activit_cancellation_reminder.*

class CDCancellationReminderActivity : BaseActivity() {
    override fun setLayoutId() = R.layout.activit_cancellation_reminder

    // CDCommonProblemActivity does its status bar padding in initView instead.
    override fun initData() {
        CDStatusBarUtil.setPaddingSmart(this, rl_top)
        CDStatusBarUtil.darkMode(this)
        tv_title.text = "账户注销重要提醒"
    }

    override fun initView(savedInstanceState: Bundle?) {
        iv_back.setOnClickListener {
            finish()
        }
    }

}
