/*
 * Shows the activity rules screen and loads no data, so initData is empty. initView sets the
 * title, turns the status bar icons dark through ImmersionBar, pads the top bar below the status
 * bar and closes the screen when back is tapped.
 */
package com.cytaria.mallshop.economize.ui.luckydraw

import android.os.Bundle
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.cytaria.mallshop.economize.R
import com.cytaria.mallshop.economize.ui.base.BaseActivity
import com.cytaria.mallshop.economize.util.CDStatusBarUtil
import com.gyf.immersionbar.ImmersionBar

/**
 *   @desc: 活动规则
 */
class SnapUpRuleActivity : BaseActivity() {
    override fun setLayoutId() = R.layout.activity_snap_up_rule
    override fun initData() {

    }

    override fun initView(savedInstanceState: Bundle?) {
        findViewById<TextView>(R.id.tv_title).text = "活动规则"
        val statusBar = ImmersionBar.with(this)
        statusBar.statusBarDarkFont(true)
        // init applies the dark-font setting made on the line above, so it must come after that
        // call.
        statusBar.init()
        CDStatusBarUtil.setPaddingSmart(this, findViewById<RelativeLayout>(R.id.rl_top))
        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            finish()
        }
    }

}
