/*
 * Phone-number and SMS-code login screen, with a WeChat login option, that closes itself once any
 * login route succeeds. The user enters a number and requests a code, which starts a per-second
 * countdown on a main-thread handler. The user then submits the number and code to the view model,
 * while text watchers keep the submit button enabled only for well-formed input. Both login
 * buttons first require the agreement toggle, whose initial state comes from YSky. Results come
 * back two ways: through the view model's loginLiveData, which stores the user and token before
 * finishing, and through EventBus events matched against fromTag, which relies on registering in
 * initView and unregistering in onDestroy.
 */
package com.cytaria.mallshop.economize.ui.login

import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.Editable
import android.text.TextPaint
import android.text.TextWatcher
import android.text.style.ClickableSpan
import android.view.View

import androidx.lifecycle.Observer

import cn.jiguang.verifysdk.api.JVerificationInterface

import com.talrevo.base.YSky
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.SpanUtils
import com.cytaria.mallshop.economize.R
import com.cytaria.mallshop.economize.bean.FromLoginMsg
import com.cytaria.mallshop.economize.bean.UserBean
import com.cytaria.mallshop.economize.bean.UserBeanMsg
import com.cytaria.mallshop.economize.ui.base.CDBaseVMActivity
import com.cytaria.mallshop.economize.ui.wb.WebHelper
import com.cytaria.mallshop.economize.util.CDClientInfoUtils
import com.cytaria.mallshop.economize.util.CDMmkvUtil
import com.cytaria.mallshop.economize.util.isInternetAvailable
import com.cytaria.mallshop.economize.util.CDRxUtils
import com.cytaria.mallshop.economize.util.CDStatusBarUtil
import com.cytaria.mallshop.economize.vm.CDLoginViewModel

import kotlinx.android.synthetic.main.activity_cd_login_phon.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import support.auth.base.impl.wechat.ChannelConfig
import app.settings.UserInfoStore
import app.core2.OneClickLoginHelper.isValidPhone
import shared.common.core.core.util.setLoginSource
import app.core2.OneClickLoginHelper.showLongToast
import app.core2.applyTextColor
import org.koin.androidx.viewmodel.ext.android.getViewModel

class CDLoginPhoneActivity : CDBaseVMActivity<CDLoginViewModel>() {

    /**
     * Read from the launching intent's "fromTag" extra, and 0 when the extra is absent; it is
     * passed to setLoginSource and carried in every FromLoginMsg this screen posts or accepts.
     */
    private var fromTag = 0

    val TIME_MESSAGE = 1
    /**
     * Seconds left in the resend countdown; reset to 60 on each code request and decremented
     * before it is shown, so the first label reads 59s.
     */
    var time = 60
    /**
     * False while the countdown runs, so the code button ignores taps until the handler sets this
     * back to true when time reaches 0.
     */
    var canSMS = true
    /**
     * Each TIME_MESSAGE decrements time and, while it stays above zero, schedules the next message
     * one second later; at zero it drops pending messages and restores the resend label, so a
     * start from 60 finishes about 59 seconds after the first tick.
     */
    private val handler: Handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            if (msg.what == TIME_MESSAGE) {
                time--
                if (time > 0) {
                    canSMS = false
                    this.sendEmptyMessageDelayed(TIME_MESSAGE, 1000)
                    tv_get_sms.text = "重新获取（" + time + "s）"
                    tv_get_sms.applyTextColor(Color.parseColor("#999999"))
                } else {
                    canSMS = true
                    removeCallbacksAndMessages(null)
                    tv_get_sms.text = "重新获取"
                    tv_get_sms.applyTextColor(Color.parseColor("#286FFF"))
                }
            }
        }
    }


    /**
     * Enables the submit button only for a trimmed 11-character number that passes isValidPhone
     * together with a trimmed code of exactly 4 characters; for example, a valid number with a
     * 3-digit code stays disabled.
     */
    private fun checkBtnEable() {
        val phone = et_phone.text.toString().trim()
        val sms = et_sms.text.toString().trim()
        if (phone.length != 11||!isValidPhone(phone)  || sms.length != 4) {
            tv_btn.isEnabled = false
        } else {
            tv_btn.isEnabled = true
        }
    }

    /**
     * Shared gate for both login buttons: it shows a toast and returns false when the agreement
     * toggle is not selected, so callers just return early.
     */
    fun checkAgree(): Boolean {
        if (!iv_select_agree.isSelected) {
            showLongToast("登录需要同意用户协议")
        }
        return iv_select_agree.isSelected
    }


    /**
     * The EventBus registration here must be matched by the unregister in onDestroy, otherwise the
     * bus keeps a reference to the finished activity.
     */
    override fun initView(savedInstanceState: Bundle?) {
        CDStatusBarUtil.setPaddingSmart(this, rl_top)
        CDStatusBarUtil.darkMode(this)
        EventBus.getDefault().register(this)
        iv_back.setOnClickListener { finish() }
        fromTag = intent.getIntExtra("fromTag", 0)

        // The toggle starts from YSky.isYProtocoStatus() and afterwards changes only through the
        // click listener below; the user's choice is not written back here.
        iv_select_agree.isSelected = YSky.isYProtocoStatus()
        // Builds the agreement text with two clickable spans that open web pages by key;
        // updateDrawState replaces the default link look with the accent color and no underline.
        SpanUtils.with(tv_agreement)
            .append("登录即表示同意")
            .append("《用户协议》").setForegroundColor(resources.getColor(R.color.colorAccent))
            .setClickSpan(object : ClickableSpan() {

                override fun onClick(widget: View) {
                    WebHelper.showCommonWeb(
                        this@CDLoginPhoneActivity, "user_agreement", "用户协议", 0
                    )
                }

                override fun updateDrawState(ds: TextPaint) {
                    super.updateDrawState(ds)
                    ds.color = resources.getColor(R.color.colorAccent)
                    ds.isUnderlineText = false
                }
            })
            .append("和")
            .append("《隐私政策》").setForegroundColor(resources.getColor(R.color.colorAccent))
            .setClickSpan(object : ClickableSpan() {

                override fun onClick(widget: View) {
                    WebHelper.showCommonWeb(
                        this@CDLoginPhoneActivity, "privacy_agreement", "隐私协议", 0
                    )
                }

                override fun updateDrawState(ds: TextPaint) {
                    super.updateDrawState(ds)
                    ds.color = resources.getColor(R.color.colorAccent)
                    ds.isUnderlineText = false
                }
            })
            .create()
        // WeChat login records fromTag as the login source before starting, and its completion
        // arrives later as a UserBeanMsg handled in onEvent.
        CDRxUtils.doubleClick(iv_login_weixin, object : CDRxUtils.OnEvent{
            override fun onEventClick() {
                if (!checkAgree()) return
                setLoginSource(fromTag)
                ChannelConfig.getInstance().wxLogin(this@CDLoginPhoneActivity)
            }

        })

        iv_select_agree.setOnClickListener {
            iv_select_agree.isSelected = !iv_select_agree.isSelected
        }
        // A code is requested only when the network is up, the number has 11 characters and passes
        // isValidPhone, and no countdown is running; the countdown and focus change start as soon
        // as the request is issued, without waiting for its result.
        CDRxUtils.doubleClick(tv_get_sms, object : CDRxUtils.OnEvent{
            override fun onEventClick() {
                if (!isInternetAvailable()) {
                    showLongToast("网络连接失败")
                    return
                }
                if (et_phone.text.toString().length == 11 && isValidPhone(et_phone.text.toString())) {
                    if (canSMS) {
                        val map = mutableMapOf<String, Any>()
                        map["appSource"] = "lsg"
                        map["deviceId"] = CDClientInfoUtils.getImei()
                        mViewModel.getSMS(map,et_phone.text.toString(),"login")
                        time = 60
                        // The first tick is sent immediately; it moves time from 60 to 59 and sets
                        // canSMS to false.
                        handler.sendEmptyMessage(TIME_MESSAGE)
                        et_sms.requestFocus()
                    }
                } else {
                    showLongToast("请输入正确的手机号码")
                }
            }

        })
        // Submits the number and code to loginByCode together with the stored registration_id and
        // the device id; the outcome is delivered through loginLiveData, which is observed in
        // startObserve.
        CDRxUtils.doubleClick(tv_btn, object : CDRxUtils.OnEvent{
            override fun onEventClick() {
                if (!checkAgree()) return
                if (et_phone.text.toString().length != 11&&!isValidPhone(et_phone.text.toString())) {
                    showLongToast("请输入正确的手机号码")
                    return
                }
                if (et_sms.text.toString().length != 4) {
                    showLongToast("请输入正确的验证码")
                    return
                }
                val map = mutableMapOf<String, Any>()
                map["jiguangId"] =SPUtils.getInstance().getString("registration_id")
                map["deviceId"] = CDClientInfoUtils.getImei()
                mViewModel.loginByCode(map,et_phone.text.toString(),et_sms.text.toString())
            }

        })
        // Both watchers call checkBtnEable, so the button state follows every edit in either
        // field.
        et_phone.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {}
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                checkBtnEable()
            }
        })
        et_sms.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {}
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                checkBtnEable()
            }
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        // Removes the subscriber registered in initView, so no events reach this activity after it
        // is destroyed.
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(userBeanMsg: UserBeanMsg) {
        // Tag 11 marks a login completed elsewhere, such as the WeChat flow started by wxLogin;
        // it is forwarded as FromLoginMsg so that screens with the same fromTag close as well.
        if (userBeanMsg.tag == 11) {
            EventBus.getDefault().post(FromLoginMsg(fromTag))
            JVerificationInterface.dismissLoginAuthActivity(true) { code, content -> }
            finish()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(fromLoginMsg: FromLoginMsg) {
        // Closes this screen when a login message carries the same fromTag; because this activity
        // is itself registered, its own FromLoginMsg posts also arrive here.
        if (fromLoginMsg.tag == fromTag) {
            finish()
        }
    }

    override fun initData() {

    }

    override fun setLayoutId(): Int {
        return R.layout.activity_cd_login_phon
    }

    /**
     * The observer uses this activity as its lifecycle owner, so updates are delivered only while
     * the activity is active and stop after it is destroyed.
     */
    override fun startObserve() {
        //登录返回的用户数据更新时触发
        mViewModel?.let { it.loginLiveData.observe(this,object :
            Observer<UserBean> {
            override fun onChanged(t: UserBean?) {
                //用户数据不为空时保存登录信息，通知登录成功并关闭页面
                if (t != null) {
                    UserInfoStore.getInstance().user = t
                    // Persists the token and push registration id in SharedPreferences and the
                    // phone number in MMKV; the registration_id saved here is what later
                    // code-login requests send as jiguangId.
                    SPUtils.getInstance().put("token",t.token)
                    SPUtils.getInstance().put("registration_id",t.jiguangId)
                    CDMmkvUtil.set("phone",t.phone)
                    EventBus.getDefault().post(FromLoginMsg(fromTag))
                    // Asks the verification SDK to dismiss its login auth page; the callback
                    // ignores both code and content.
                    JVerificationInterface.dismissLoginAuthActivity(true) { code, content -> }
                    // Clears the isShowLogin flag before the screen finishes.
                    CDMmkvUtil.set("isShowLogin", false)
                    finish()
                }
            }
        }) }
    }

    /**
     * Resolves CDLoginViewModel through Koin, scoped to this activity.
     */
    override fun initVM(): CDLoginViewModel = getViewModel()
}
