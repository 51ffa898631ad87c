/*
 * A page with only a title and a back button. initData is empty because all of the guide's content
 * comes from the layout.
 */
package com.cytaria.mallshop.economize.ui.cash

import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import com.cytaria.mallshop.economize.R
import com.cytaria.mallshop.economize.ui.base.BaseActivity

/**
 *   @desc: 新手指引, a static guide page.
 */
class CDNoviceIntroductionActivity : BaseActivity() {
    override fun setLayoutId() = R.layout.cd_activity_novice_introduction

    override fun initData() {
    }

    override fun initView(savedInstanceState: Bundle?) {
        findViewById<TextView>(R.id.tv_left_title).text = "新手指引"
        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            finish()
        }
    }
}
