/*
 * An about screen that fits its top bar under the status bar, shows a fixed title and the app
 * version, and lets the back icon close it. When both YSky checks pass, it also loads a LuckSource
 * into the about content frame.
 */
package com.cytaria.mallshop.economize.ui.mine

import android.os.Bundle
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.talrevo.base.YSky
import com.blankj.utilcode.util.AppUtils
import com.talrevo.luck.na_and_vi.LuckSource
import com.cytaria.mallshop.economize.R
import com.cytaria.mallshop.economize.ui.base.BaseActivity
import com.cytaria.mallshop.economize.util.CDStatusBarUtil

class CDAboutUsActivity : BaseActivity() {
    override fun setLayoutId(): Int {
        return R.layout.activity_about_us
    }

    override fun initData() {
        CDStatusBarUtil.setPaddingSmart(this, findViewById<RelativeLayout>(R.id.rl_top))
        CDStatusBarUtil.darkMode(this)
        val tvTitle = findViewById<TextView>(R.id.tv_title)
        tvTitle.text = "关于我们"
        val tvVersion = findViewById<TextView>(R.id.tv_version)
        // The version name gets a "V" prefix, so "1.2.0" shows as "V1.2.0".
        tvVersion.text = "V" + AppUtils.getAppVersionName()
    }

    override fun initView(savedInstanceState: Bundle?) {
        val ivBack = findViewById<ImageView>(R.id.iv_back)
        ivBack.setOnClickListener { finish() }

        // Both checks must be true; otherwise the content frame is left as the layout defines it.
        if (YSky.getYIsShow() && YSky.isYTagApp()) {
            // The bean is looked up by the position id that YSky decodes from XT_NATIVE, and
            // nothing is loaded until load() runs after the builder is set up.
            LuckSource.Builder(this, YSky.findXBeanByPositionId(YSky.decode(YSky.XT_NATIVE)))
                .setViewGroup(findViewById<FrameLayout>(R.id.fy_content_about))
                .setPreload(true)
                .builder().load()
        }
    }
}
