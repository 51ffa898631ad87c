/*
 * Shows one remote image full screen, taking its address from the "ossUrl" intent extra, under a
 * top bar whose back button closes the screen.
 */
package com.cytaria.mallshop.economize.ui.luckydraw

import android.os.Bundle
import android.widget.ImageView
import android.widget.RelativeLayout
import com.cytaria.mallshop.economize.R
import com.cytaria.mallshop.economize.ui.base.BaseActivity
import com.cytaria.mallshop.economize.util.CDStatusBarUtil
import com.cytaria.mallshop.economize.view.RemoteImageView
import com.gyf.immersionbar.ImmersionBar

class CommontPreviewActivity : BaseActivity() {


    override fun setLayoutId(): Int = R.layout.activity_commont_preview


    override fun initView(savedInstanceState: Bundle?) {
        // Dark status bar icons are turned on before the top bar is padded below the status bar.
        ImmersionBar.with(this).also {
            it.statusBarDarkFont(true)
            it.init()
        }
        val rlTop: RelativeLayout = findViewById(R.id.rl_top)
        CDStatusBarUtil.setPaddingSmart(this, rlTop)
        intent?.let {
            // The extra is read as given and handed to the image view with no check for a missing
            // value.
            val ossUrl = it.getStringExtra("ossUrl")
            findViewById<RemoteImageView>(R.id.iv_image).setImageResource(ossUrl)
        }
        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            finish()
        }
    }

    override fun initData() {

    }


}
