/*
 * A WeChat login screen: tapping the WeChat button starts WeChat auth only while the agreement box
 * is ticked. The returned auth code comes either as a "wxlogin" MessageEvent on the EventBus or as
 * a "code" extra passed straight to onEvent. onEvent sends that code to the view model's wxAuth,
 * and startObserve handles the outcome through smsLiveData. A reply without a token opens the
 * phone-binding screen; a reply with a token is stored and broadcast as FromLoginMsg. Either way
 * this screen finishes.
 */
package com.cytaria.mallshop.economize.ui.login

import android.os.Bundle
import android.text.SpannableString
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Observer
import cn.jiguang.verifysdk.api.JVerificationInterface
import cn.jiguang.verifysdk.api.RequestCallback
import com.blankj.utilcode.util.SPUtils
import com.cytaria.mallshop.economize.R
import com.cytaria.mallshop.economize.bean.FromLoginMsg
import com.cytaria.mallshop.economize.bean.MessageEvent
import com.cytaria.mallshop.economize.ui.base.CDBaseVMActivity
import com.cytaria.mallshop.economize.ui.wb.WebHelper
import com.cytaria.mallshop.economize.util.CDClientInfoUtils
import com.cytaria.mallshop.economize.util.CDMmkvUtil
import com.cytaria.mallshop.economize.util.CDRxUtils
import com.cytaria.mallshop.economize.util.CDStatusBarUtil
import com.cytaria.mallshop.economize.vm.CDLoginViewModel
import com.tencent.mm.opensdk.openapi.IWXAPI
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import com.gyf.immersionbar.ImmersionBar
import support.auth.base.impl.wechat.ChannelConfig
import app.settings.UserInfoStore
import app.core2.OneClickLoginHelper
import org.jetbrains.anko.internals.AnkoInternals
import org.koin.androidx.viewmodel.ext.android.getViewModel

class CDWechartLogin : CDBaseVMActivity<CDLoginViewModel>() {
    // 来自哪个页面
    private var fromTag = 0
    var api: IWXAPI? = null


    override fun initView(savedInstanceState: Bundle?) {
        // Registered here so later "wxlogin" events reach onEvent; onDestroy unregisters to match.
        EventBus.getDefault().register(this)
        CDStatusBarUtil.setPaddingSmart(this, findViewById(R.id.rl_title))
        ImmersionBar.with(this).apply {
            statusBarDarkFont(true)
            init()
        }
        // Defaults to 0 when absent; it is forwarded unchanged to the bind-phone screen and to
        // FromLoginMsg.
        fromTag = intent.getIntExtra("fromTag", 0)
        // Opened by WXEntryActivity with the code of a WeChat auth that another login screen started.
        intent.getStringExtra("code")?.let { onEvent(MessageEvent("wxlogin", it)) }
        //默认是勾选状态
        findViewById<ImageView>(R.id.iv_select_agree).isSelected = true
        val contentSpannable: SpannableString
        // Character indices used below: 《用户协议》 spans 7..12 and 《隐私条款》 spans 14..19, with the
        // string 20 characters long.
        val str = "登录即表示同意《用户协议》和《隐私条款》"
        contentSpannable = SpannableString(str)
        // Span from 14 to the end covers 《隐私条款》 and opens the privacy page.
        contentSpannable.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                WebHelper.showCommonWeb(this@CDWechartLogin, "privacy_agreement", "隐私协议", 0)
            }

            // Super is not called, so the link takes the accent colour without the default
            // ClickableSpan underline.
            override fun updateDrawState(ds: TextPaint) {
                ds.color = resources.getColor(com.cytaria.mallshop.economize.R.color.colorAccent)
            }
        }, 14, contentSpannable.length, 21)
        // Span [7, 13) covers exactly 《用户协议》 and opens the user agreement page.
        contentSpannable.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                WebHelper.showCommonWeb(this@CDWechartLogin, "user_agreement", "用户协议", 0)
            }

            override fun updateDrawState(ds: TextPaint) {
                ds.color = resources.getColor(com.cytaria.mallshop.economize.R.color.colorAccent)
            }
        }, 7, 13, 21)
        findViewById<TextView>(R.id.tv_agreement).text = contentSpannable
        // Without LinkMovementMethod the TextView would not send taps to the ClickableSpans.
        findViewById<TextView>(R.id.tv_agreement).movementMethod = LinkMovementMethod.getInstance()
        CDRxUtils.doubleClick(findViewById(R.id.iv_back), object : CDRxUtils.OnEvent {
            override fun onEventClick() {
                finish()
            }
        })
        CDRxUtils.doubleClick(findViewById(R.id.rl_wxlogin), object : CDRxUtils.OnEvent {
            override fun onEventClick() {
                // The box starts selected in initView, so login goes ahead unless the user has
                // unticked it.
                if (findViewById<ImageView>(R.id.iv_select_agree).isSelected) {
                    ChannelConfig.getInstance().wxLogin(this@CDWechartLogin)
                } else {
                    OneClickLoginHelper.showLongToast("登录需要同意用户协议")
                }
            }
        })
        // Each tap flips the agreement state that the WeChat button checks.
        findViewById<ImageView>(R.id.iv_select_agree).setOnClickListener(View.OnClickListener {
            findViewById<ImageView>(R.id.iv_select_agree).isSelected =
                !findViewById<ImageView>(R.id.iv_select_agree).isSelected
        })
    }

    override fun initData() {

    }

    override fun setLayoutId(): Int {
        return R.layout.activity_cdwechart_login
    }


    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * MAIN delivery keeps the view model call on the UI thread; events whose login is not
     * "wxlogin" are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(s: MessageEvent) {
        s.let {
            if (it.login == "wxlogin") {
                val map: MutableMap<String, Any> = mutableMapOf()
                // Each request carries the fixed app source plus the device id from
                // CDClientInfoUtils.
                map["appSource"] = "lsg"
                map["deviceId"] = CDClientInfoUtils.getImei()
                mViewModel.wxAuth(map, it.code)
            }
        }
    }

    override fun startObserve() {
        mViewModel?.apply {
            smsLiveData.observe(this@CDWechartLogin, Observer {
                // A missing or empty token sends the user to bind a phone, passing the WeChat
                // openid as "wxLoginUuid". Finishing makes Back skip this screen.
                if (it.token.isNullOrEmpty()) {
                    AnkoInternals.internalStartActivity(
                        this@CDWechartLogin, CDLoginBindPhoneActivity::class.java,
                        arrayOf(Pair("wxLoginUuid", it.wxOpenid),
                        Pair("fromTag", fromTag))
                    )
                    finish()
                    return@Observer
                }
                // On success the user is kept in memory, the token and registration id go to
                // SharedPreferences, and the phone goes to MMKV.
                UserInfoStore.getInstance().userBean = it
                SPUtils.getInstance().put("token", it.token)
                SPUtils.getInstance().put("registration_id", it.jiguangId)
                CDMmkvUtil.set("phone", it.phone)
                // Closes the JVerification one-click login page if it is open; the callback
                // ignores the result.
                JVerificationInterface.dismissLoginAuthActivity(true, RequestCallback<String> { _, _ -> })
                // Lets the screen identified by fromTag react to the completed login before this
                // one closes.
                EventBus.getDefault().post(FromLoginMsg(fromTag))
                finish()
            })
        }
    }

    override fun initVM(): CDLoginViewModel {
        // The view model is resolved through Koin.
        return getViewModel<CDLoginViewModel>()
    }
}
