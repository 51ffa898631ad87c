/*
 * Shows the tip page for a share order in one of two modes, chosen by the type extra read in
 * initView. With type 0, the button posts LuckDrawTab events with tags 2 and 7 over EventBus and
 * closes the page. With type 1, the text and icon change to a resubmit prompt, and the button
 * opens SubmitSunOrdereActivity with oid and productId before closing. The page registers on
 * EventBus in initView and unregisters in onDestroy, and its subscriber handles no tag.
 */
package com.cytaria.mallshop.economize.ui.luckydraw

import android.os.Bundle
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.cytaria.mallshop.economize.R
import com.cytaria.mallshop.economize.bean.LuckDrawTab
import com.cytaria.mallshop.economize.ui.base.BaseActivity
import com.cytaria.mallshop.economize.util.CDStatusBarUtil
import org.jetbrains.anko.internals.AnkoInternals
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import com.gyf.immersionbar.ImmersionBar

/**
 *   @desc: 晒单提示
 */
class SunOrderTipActivity : BaseActivity() {
    /**
     * Starts at 0 and is replaced by the intent extra, which also gives 0 when it is missing.
     */
    internal var type: Int? = 0//0为初次提交 1为重新提交
    var periodsNumber: String? = ""
    internal var productId: String? = ""
    internal var oid: String? = ""
    override fun setLayoutId() = R.layout.activity_sun_order_tip
    override fun initData() {

    }

    override fun initView(savedInstanceState: Bundle?) {
        findViewById<TextView>(R.id.tv_title).text = "我要晒单"
        EventBus.getDefault().register(this)
        val statusBar = ImmersionBar.with(this)
        statusBar.statusBarDarkFont(true)
        statusBar.init()
        CDStatusBarUtil.setPaddingSmart(this, findViewById<RelativeLayout>(R.id.rl_top))
        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            finish()
        }
        if (intent != null) {
            type = intent.getIntExtra("type", 0)
            // getStringExtra returns null for an absent extra, so these fields can become null.
            periodsNumber = intent.getStringExtra("periodsNumber")
            productId = intent.getStringExtra("productId")
            oid = intent.getStringExtra("oid")
        }

        // Only type 1 changes the texts and icon. Every other value keeps the layout's default
        // content.
        if (type != null && type == 1) {
            findViewById<TextView>(R.id.tv_to_sun_order_tab).text = "重新提交"
            findViewById<TextView>(R.id.tv_tv_to_sun_order_tip).text = "您的晒单存在敏感信息，请重新提交"
            findViewById<ImageView>(R.id.tv_tip).setImageResource(R.mipmap.ic_sun_order_error)
        }
        findViewById<TextView>(R.id.tv_to_sun_order_tab).setOnClickListener {
            // A type other than 0 or 1 leaves the button click with no effect.
            if (type == 0) {
                EventBus.getDefault().post(LuckDrawTab(2))
                EventBus.getDefault().post(LuckDrawTab(7))
                finish()
            } else if (type == 1) {
                // oid and productId are forwarded as read from the intent, null included.
                AnkoInternals.internalStartActivity(
                    this,
                    SubmitSunOrdereActivity::class.java,
                    arrayOf(
                        Pair("oid", oid),
                        Pair("productId", productId)
                    )
                )
                finish()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Called on the main thread for each LuckDrawTab posted, including the two this page posts
     * itself. The empty when does nothing with any tag.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(mainTabMsg: LuckDrawTab) {
        when (mainTabMsg.tag) {

        }
    }
}
