/*
 * A help screen that reuses the fragment_webview2 layout. It sets the title and back handling, and
 * its commit button opens CDFeedbackActivity.
 */
package com.cytaria.mallshop.economize.ui.mine

import android.content.Intent
import android.os.Bundle

import com.cytaria.mallshop.economize.R
import com.cytaria.mallshop.economize.ui.base.BaseActivity
import com.cytaria.mallshop.economize.util.CDRxUtils
import com.cytaria.mallshop.economize.util.CDStatusBarUtil

import kotlinx.android.synthetic.main.fragment_webview2.*

class CDCommonProblemActivity : BaseActivity() {
    override fun setLayoutId() = R.layout.fragment_webview2

    // Nothing happens here. All setup, including status bar padding, runs in initView, and unlike
    // the other screens this one never calls darkMode.
    override fun initData() {}


    override fun initView(savedInstanceState: Bundle?) {
        CDStatusBarUtil.setPaddingSmart(this, rl_top)
        tv_title.text = "常见问题"
        iv_back.setOnClickListener {
            finish()
        }
        CDRxUtils.doubleClick(tv_commit) {
            startActivity(
                Intent(
                    this,
                    CDFeedbackActivity::class.java
                )
            )
        }
    }


}
