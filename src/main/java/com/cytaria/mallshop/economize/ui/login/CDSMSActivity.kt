/*
 * Verifies an SMS code to bind a phone number to a WeChat login session identified by wxLoginUuid.
 * On start it reads the phone, uuid and fromTag extras, asks the view model to send a code, and
 * starts a one-second countdown driven by a main-thread Handler that shares time and canSMS with
 * getSMS. When every digit is entered, checkSMS calls wxAuthBindMobile; on success it stores the
 * user, token, registration id and phone, closes the JVerification login page, posts FromLoginMsg
 * and finishes. EventBus registration spans initView to onDestroy.
 */
package com.cytaria.mallshop.economize.ui.login

import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import cn.jiguang.verifysdk.api.JVerificationInterface
import cn.jiguang.verifysdk.api.RequestCallback

import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.SpanUtils
import com.cytaria.mallshop.economize.R
import com.cytaria.mallshop.economize.api.CDRetrofitClient
import com.cytaria.mallshop.economize.bean.FromLoginMsg
import com.cytaria.mallshop.economize.bean.UserBean
import com.cytaria.mallshop.economize.bean.UserBeanMsg
import com.cytaria.mallshop.economize.bean.WxAuthBindMobileRequest
import com.cytaria.mallshop.economize.ui.base.CDBaseVMActivity
import com.cytaria.mallshop.economize.util.CDClientInfoUtils
import com.cytaria.mallshop.economize.util.CDMmkvUtil
import com.cytaria.mallshop.economize.util.CDStatusBarUtil
import com.cytaria.mallshop.economize.view.sms.VerifyCodeView
import com.cytaria.mallshop.economize.vm.CDLoginViewModel

import app.core2.onClick
import app.core2.OneClickLoginHelper.showLongToast
import app.settings.UserInfoStore

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import org.koin.android.viewmodel.ext.android.getViewModel

class CDSMSActivity : CDBaseVMActivity<CDLoginViewModel>() {
    var phone = ""
    var wxLoginUuid = ""
    /**
     * Defaults to 0 when the extra is absent and is passed unchanged into FromLoginMsg after a
     * successful bind.
     */
    private var fromTag = 0

    override fun setLayoutId(): Int = R.layout.activity_sms

    override fun startObserve() {

    }

    override fun initView(savedInstanceState: Bundle?) {
        // Paired with the unregister in onDestroy, so events reach this screen only while it
        // exists.
        EventBus.getDefault().register(this)
        phone = intent.getStringExtra("phone") ?: ""
        wxLoginUuid = intent.getStringExtra("wxLoginUuid") ?: ""
        fromTag = intent.getIntExtra("fromTag", 0)
        // Runs after the extras are read because getSMS sends the current phone value.
        getSMS()

        CDStatusBarUtil.setPaddingSmart(this, findViewById<RelativeLayout>(R.id.rl_top))
        SpanUtils.with(findViewById<TextView>(R.id.tv_phone))
                .append("验证码已发送至 ")
                .append("+86 $phone")
                .setForegroundColor(Color.parseColor("#286FFF"))
                .create()

        // Every time all boxes are filled, a separate bind request is sent with the full code.
        findViewById<VerifyCodeView>(R.id.et_sms).setOnAllFilledListener(object :
                VerifyCodeView.OnAllFilledListener {
            override fun onAllFilled(code: String) {
                checkSMS(code)
            }
        })
        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            finish()
        }

        // Taps are ignored while the countdown runs, because canSMS stays false until time reaches
        // zero.
        findViewById<TextView>(R.id.tv_sms_time).onClick {
            if (canSMS) {

                getSMS()
            }
        }

    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(userBeanMsg: UserBeanMsg) {
        userBeanMsg.tag

    }


    override fun initData() {

    }

    override fun initVM(): CDLoginViewModel = getViewModel()
    val TIME_MESSAGE = 1
    var time = 60
    /**
     * Starts false and becomes true only in the handler's zero branch, which gates the resend
     * label.
     */
    var canSMS = false
    var launch: Job? = null
        private set

    // Counts down the resend interval once per second and updates the resend label
    private val handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            if (msg.what == TIME_MESSAGE) {
                // With time reset to 60, the first tick runs at once and shows 59. After 59 more
                // ticks one second apart, time is 0, and the label switches to its resend prompt.
                time -= 1
                if (time > 0) {
                    canSMS = false
                    sendEmptyMessageDelayed(TIME_MESSAGE, 1000);
                    findViewById<TextView>(R.id.tv_sms_time).text = "${time}S后重新发送"
                    findViewById<TextView>(R.id.tv_sms_time).setTextColor(Color.parseColor("#999999"))
                } else {
                    canSMS = true
                    // Drops any pending tick so the countdown chain stops at zero.
                    removeCallbacksAndMessages(null)
                    findViewById<TextView>(R.id.tv_sms_time).text = "重新获取验证码"
                    findViewById<TextView>(R.id.tv_sms_time).setTextColor(Color.parseColor("#286FFF"))
                }

            }

        }
    }

    fun getSMS() {
        mViewModel.getSMS(mutableMapOf<String, Any>().apply {
            put("appSource", "lsg")
            put("deviceId", CDClientInfoUtils.getImei())
        }, phone, "bindWx")
        // A resend is only reachable once canSMS is true, when no ticks are pending, so this reset
        // starts a single countdown chain.
        time = 60
        handler.sendEmptyMessage(TIME_MESSAGE)
    }

    fun checkSMS(code: String) {
        val ob = mutableMapOf<String, String>()
        // This stored value is sent with the request and is later overwritten by the server's
        // jiguangId on success.
        val jiguangId = SPUtils.getInstance().getString("registration_id")
        ob["jiguangId"] = jiguangId
        val deviceId = CDClientInfoUtils.getImei()
        ob["deviceId"] = deviceId

        val request = WxAuthBindMobileRequest().apply {
            verifyCode = code
            mobile = phone
            uuid = wxLoginUuid
        }

        // Launched on the main dispatcher so the UI calls after the request, such as finish and
        // the toast, run on the main thread.
        CoroutineScope(Dispatchers.Main).launch {

            try {
                val res = CDRetrofitClient(2).service.wxAuthBindMobile(
                    ob,
                    phone,
                    code,
                    wxLoginUuid
                )
                // Success needs both code 200 and non-null data; any other response shows the
                // server's msg instead.
                if (res.code == 200 && res.data != null) {
                    UserInfoStore.get().userBean = res.data as UserBean
                    // The token and registration id are taken from the same returned UserBean that
                    // was just stored in UserInfoStore.
                    SPUtils.getInstance().put("token", (res.data as UserBean).token)
                    SPUtils.getInstance().put("registration_id", (res.data as UserBean).jiguangId)
                    CDMmkvUtil.set("phone", phone)

                    // Closes the JVerification login page; the result passed to the callback is
                    // not used.
                    JVerificationInterface.dismissLoginAuthActivity(true,
                        object : RequestCallback<String> {
                            override fun onResult(code: Int, content: String?) {

                            }
                        })
                    CDMmkvUtil.set("isShowLogin", false)
                    // Posted before finish so subscribers receive the original fromTag along with
                    // the completed login.
                    EventBus.getDefault().post(
                        FromLoginMsg(fromTag)
                    )

                    finish()
                } else {
                    showLongToast(res.msg)
                }
            } catch (e: java.lang.Exception) {
            }
        }


    }


}
