/*
 * Links a phone number to an account, sending the "code" extra from the launching intent together
 * with an SMS verification code. initView fills the phone from the stored user session or leaves
 * it for typing, then wires the send-code and confirm buttons. Send-code starts a countdown on the
 * main-thread handler and calls getSMS; confirm checks the input and calls bindWxAccount. Both
 * requests run as main-dispatcher coroutines whose jobs are held so onDestroy can cancel them, and
 * both send the shared phone field.
 */
package com.cytaria.mallshop.economize.ui.mine

import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ToastUtils
import com.cytaria.mallshop.economize.R
import com.cytaria.mallshop.economize.api.CDRetrofitClient
import com.cytaria.mallshop.economize.ui.base.BaseActivity
import com.cytaria.mallshop.economize.util.CDClientInfoUtils
import com.cytaria.mallshop.economize.util.CDNumberUtil
import com.cytaria.mallshop.economize.util.CDRxUtils
import com.cytaria.mallshop.economize.util.CDStatusBarUtil
import com.cytaria.mallshop.economize.util.isInternetAvailable

import app.core2.applyTextColor

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

import app.core2.OneClickLoginHelper
import app.settings.UserInfoStore

import java.util.LinkedHashMap

class CDBindPhoneActivity : BaseActivity() {

    override fun setLayoutId(): Int {
        return R.layout.activity_bind_phone
    }

    override fun initView(savedInstanceState: Bundle?) {
        val rl_top = findViewById<RelativeLayout>(R.id.rl_top)
        CDStatusBarUtil.setPaddingSmart(this, rl_top)
        CDStatusBarUtil.darkMode(this)
        // toString on the nullable extra turns a missing extra into the text "null" rather than
        // null.
        code = intent.getStringExtra("code").toString()
        var tv_title = findViewById<TextView>(R.id.tv_title)
        tv_title.text = "绑定手机号"
        // This local shadows the field, and the click listeners below test this captured session
        // value. With no session number, each tap re-reads et_phone. With one, the field keeps the
        // session number and the displayed text is never read back.
        var phone = UserInfoStore.getUserSession().userBean.phone
        this.phone = phone
        if (phone?.isNotEmpty() == true) {
            var et_phone = findViewById<TextView>(R.id.et_phone)
            et_phone.text = CDNumberUtil.settingPhone(this.phone)
        }
        findViewById<ImageView>(R.id.iv_back).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
               finish()
            }
        })
        var tv_get_sms = findViewById<TextView>(R.id.tv_get_sms)
        CDRxUtils.doubleClick(tv_get_sms,object: CDRxUtils.OnEvent {
            override fun onEventClick() {
                // canSMS is false while the countdown runs, so taps during it do nothing.
                if(canSMS){
                    if (phone.isNullOrEmpty()) {
                        this@CDBindPhoneActivity.phone = findViewById<TextView>(R.id.et_phone).text.toString()
                    }
                    // Input is rejected only when it is not 11 characters long and isValidPhone
                    // also rejects it, so any 11-character text passes. The !! holds because the
                    // field was just filled from the text view whenever the session value was null
                    // or empty.
                    if (this@CDBindPhoneActivity.phone!!.length != 11 && !OneClickLoginHelper.isValidPhone(this@CDBindPhoneActivity.phone)
                    ) {
                        OneClickLoginHelper.showLongToast("请输入正确的手机号码")
                        return;
                    }
                    // The handler decrements before drawing, so the first label shows 59. The
                    // countdown starts before the request and runs even when getSMS finds no
                    // network.
                    time = 60
                    handler.sendEmptyMessage(TIME_MESSAGE)
                    getSMS(this@CDBindPhoneActivity.phone!!)
                }
            }
        })
        var tv_ok = findViewById<TextView>(R.id.tv_ok)
        CDRxUtils.doubleClick(tv_ok,object: CDRxUtils.OnEvent {
            override fun onEventClick() {
                if (phone.isNullOrEmpty()) {
                    this@CDBindPhoneActivity.phone = findViewById<TextView>(R.id.et_phone).text.toString()
                }
                if (this@CDBindPhoneActivity.phone!!.length != 11 && !OneClickLoginHelper.isValidPhone(this@CDBindPhoneActivity.phone)
                ) {
                    OneClickLoginHelper.showLongToast("请输入正确的手机号码")
                    return;
                }
                var et_sms = findViewById<EditText>(R.id.et_sms)
                // Only emptiness is checked here; the text is sent unchanged as phoneCode.
                if(TextUtils.isEmpty(et_sms.text.toString())){
                    OneClickLoginHelper.showLongToast("请输入验证码")
                    return;
                }
                bindWxAccount()
            }
        })
    }

    private fun bindWxAccount() {
        if (isInternetAvailable()) {
            var params =LinkedHashMap<String,String>()
            params["code"] = code
            val et_sms = findViewById<EditText>(R.id.et_sms)
            params["phoneCode"] = et_sms.text.toString()
            // phone is the number stored in the user session, or the typed number when the account
            // has none yet.
            params["phone"] = phone!!
            launch2 = CoroutineScope(Dispatchers.Main).launch  {
                try {
                    // The saved "token" preference is passed alongside the form params.
                    var response = CDRetrofitClient(2).service.bindWxAccount(SPUtils.getInstance().getString("token"),params)
                    if(response.code==200){
                        // On code 200 the session's user bean is replaced by the returned data, so
                        // later reads of UserInfoStore return the bound account.
                        UserInfoStore.getUserSession().userBean = response.data
                        ToastUtils.showLong("微信绑定成功")
                        finish()
                    }else{
                        // Any other code shows the returned msg and keeps the screen open for
                        // another attempt.
                        ToastUtils.showLong(response.msg)
                    }
                }catch (e:Exception){
                    // request failures are ignored
                }
            }
        } else {
            OneClickLoginHelper.showLongToast("网络连接失败")
        }
    }

    override fun initData() {
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling both jobs keeps a late response from toasting or finishing after the activity
        // is destroyed.
        launch?.cancel()
        launch2?.cancel()
    }

    private var launch: Job? = null

    private var launch2: Job? = null

    /**
     * Filled from the intent in initView and sent as "code" by bindWxAccount.
     */
    var code = ""
    fun getSMS(phone:String) {
        if (isInternetAvailable()) {
            val params = LinkedHashMap<String, String>()
            params["appSource"] = "lsg"
            params["deviceId"] = CDClientInfoUtils.getImei()
            // The job is kept in launch so onDestroy can cancel the request.
            launch = CoroutineScope(Dispatchers.Main).launch(block = CDBindPhoneActivityGetSMSClosure(params, phone))
        } else {
            OneClickLoginHelper.showLongToast("网络连接失败")
        }
    }

    var canSMS = true
    val TIME_MESSAGE = 1
    var time = 60
    /**
     * Nullable because the session's phone may be null; the click handlers replace it before any
     * request uses it.
     */
    var phone:String?=""
    /**
     * Runs on the main looper so it can update views directly. Example: time set to 60 gives
     * labels from 59 down to 1, one per second, and the tick that reaches 0 restores the button.
     */
    private val handler: Handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            if (msg.what == TIME_MESSAGE) {
                time--
                if (time > 0) {
                    canSMS = false
                    sendEmptyMessageDelayed(TIME_MESSAGE, 1000)
                    val tv_get_sms =findViewById<TextView>(R.id.tv_get_sms)
                    tv_get_sms.text = "${time}S后重新发送"
                    findViewById<TextView>(R.id.tv_get_sms).applyTextColor(Color.parseColor("#999999"))
                } else {
                    canSMS = true
                    // Dropping queued messages stops any extra pending tick from decrementing time
                    // after the reset.
                    removeCallbacksAndMessages(null)
                    val tv_get_sms =findViewById<TextView>(R.id.tv_get_sms)
                    tv_get_sms.text = "重新获取验证码"
                    findViewById<TextView>(R.id.tv_get_sms).applyTextColor(Color.parseColor("#FF4907"))
                }
            }
        }
    }
}
