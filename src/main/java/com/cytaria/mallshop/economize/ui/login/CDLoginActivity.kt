/*
 * Login screen with three routes: the CDLoginPhoneActivity screen, the CDWechartLogin screen, and
 * carrier one-click authentication through JVerificationInterface, each blocked until the
 * agreement checkbox is selected. onStart enables the one-click button only when the SDK reports
 * it is ready, and pre-fetches the number. A click then checks the phone permission, requests it
 * if needed, and jvLogin sends the resulting token to the view model. The screen closes either
 * when mobileLiveData emits a user, which is first persisted, or when an EventBus UserBeanMsg with
 * tag 11 or 22 arrives; both paths post FromLoginMsg carrying fromTag.
 */
package com.cytaria.mallshop.economize.ui.login

import android.Manifest
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.ImageView

import androidx.annotation.RequiresApi
import androidx.lifecycle.Observer

import cn.jiguang.verifysdk.api.AuthPageEventListener
import cn.jiguang.verifysdk.api.JVerificationInterface
import cn.jiguang.verifysdk.api.LoginSettings

import com.talrevo.base.YSky
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.SpanUtils
import com.cytaria.mallshop.economize.R
import com.cytaria.mallshop.economize.bean.FromLoginMsg
import com.cytaria.mallshop.economize.bean.MobileOneClickAuthRequest
import com.cytaria.mallshop.economize.bean.UserBeanMsg
import com.cytaria.mallshop.economize.ui.base.CDBaseVMActivity
import com.cytaria.mallshop.economize.ui.wb.WebHelper
import com.cytaria.mallshop.economize.util.CDClientInfoUtils
import com.cytaria.mallshop.economize.util.CDMmkvUtil
import com.cytaria.mallshop.economize.util.CDRxUtils
import com.cytaria.mallshop.economize.util.CDStatusBarUtil
import com.cytaria.mallshop.economize.vm.CDLoginViewModel

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.jetbrains.anko.internals.AnkoInternals
import io.reactivex.functions.Consumer
import app.core2.OneClickLoginHelper
import app.settings.UserInfoStore
import com.tbruyelle.rxpermissions2.RxPermissions
import com.tbruyelle.rxpermissions2.Permission

class CDLoginActivity : CDBaseVMActivity<CDLoginViewModel>() {
    override fun setLayoutId(): Int = R.layout.activity_yg_login_more_layout
    override fun initData() {
    }


    /**
     * Read from the "fromTag" extra, defaulting to 0, and echoed unchanged in every FromLoginMsg
     * this screen posts.
     */
    private var fromTag:Int = 0
    override fun initView(savedInstanceState: Bundle?) {
        // Paired with the unregister in onDestroy; without this registration the @Subscribe
        // onEvent below never receives UserBeanMsg.
        EventBus.getDefault().register(this)
        CDStatusBarUtil.setPaddingSmart(this,findViewById(R.id.rl_top))
        CDStatusBarUtil.darkMode(this)
        fromTag = intent.getIntExtra("fromTag",0)
        val ivSelectAgree = findViewById<ImageView>(R.id.iv_select_agree)

        // The checkbox's selected flag is the only state checkAgree consults; it starts from
        // YSky.isYProtocoStatus().
        ivSelectAgree.isSelected = YSky.isYProtocoStatus()
        // Builds the agreement line with two clickable spans, each opening WebHelper's common web
        // page with its own key and title.
        SpanUtils.with(findViewById(R.id.tv_agreement))
                .append("登录即表示同意")
                .append("《用户协议》").setForegroundColor(resources.getColor(R.color.colorAccent))
                .setClickSpan(object : ClickableSpan() {
                    override fun onClick(widget: View) {
                        WebHelper.showCommonWeb(
                            this@CDLoginActivity, "user_agreement", "用户协议", 0
                        )
                    }

                    // Overrides ClickableSpan's default link styling so the text keeps the accent
                    // colour and has no underline.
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
                            this@CDLoginActivity, "privacy_agreement", "隐私协议", 0
                        )
                    }

                    override fun updateDrawState(ds: TextPaint) {
                        super.updateDrawState(ds)
                        ds.color = resources.getColor(R.color.colorAccent)
                        ds.isUnderlineText = false
                    }
                })
                .create()


        CDRxUtils.doubleClick(findViewById(R.id.iv_back), object : CDRxUtils.OnEvent {
            override fun onEventClick() {
                finish()
            }

        })

        // Every login route first calls checkAgree and returns early, after its toast, when the
        // checkbox is unselected.
        CDRxUtils.doubleClick(findViewById(R.id.iv_login_phone), object :
                CDRxUtils.OnEvent {
            override fun onEventClick() {
                if (!checkAgree()){
                    return
                }
                AnkoInternals.internalStartActivity(this@CDLoginActivity,CDLoginPhoneActivity::class.java, arrayOf())
            }
        })
        CDRxUtils.doubleClick(findViewById(R.id.iv_login_weixin), object :
                CDRxUtils.OnEvent {
            override fun onEventClick() {
                if (!checkAgree()){
                    return
                }
                AnkoInternals.internalStartActivity(this@CDLoginActivity,CDWechartLogin::class.java, arrayOf())
            }
        })
        CDRxUtils.doubleClick(findViewById(R.id.btn_login_auth), object :
                CDRxUtils.OnEvent {
            override fun onEventClick() {
                if (!checkAgree()){
                    return
                }
                // With the permission already granted, login starts at once; otherwise jvLogin
                // runs later from the grant callback in requestPermission.
                if (checkPermission()) {
                    jvLogin()
                } else {
                    requestPermission()
                }
            }
        })

        // Tapping the checkbox flips its selected flag, which is what checkAgree and the login
        // buttons test.
        findViewById<ImageView>(R.id.iv_select_agree).setOnClickListener {
            val selected = findViewById<ImageView>(R.id.iv_select_agree).isSelected
            findViewById<ImageView>(R.id.iv_select_agree).isSelected = !selected
        }

    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }
    /**
     * Tags 11 and 22 are handled identically, forwarding fromTag and closing the screen; any other
     * tag is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(msg: UserBeanMsg){
        when(msg.tag){
            11->{
                EventBus.getDefault().post(FromLoginMsg(fromTag))
                finish()

            }
            22->{
                EventBus.getDefault().post(FromLoginMsg(fromTag))
                finish()
            }
        }
    }
    /**
     * 是否选中协议
     */
    fun checkAgree(): Boolean {
        // Shows the toast only when the box is unselected, then returns that same selected flag.
        if (!findViewById<ImageView>(R.id.iv_select_agree).isSelected) {
            OneClickLoginHelper.showLongToast("您还没有选中协议")
        }
        return findViewById<ImageView>(R.id.iv_select_agree).isSelected
    }

    @RequiresApi(Build.VERSION_CODES.O)
    override fun onStart() {
        super.onStart()
        // Runs on every onStart, so the button state and the "not supported" toast are
        // re-evaluated each time the screen becomes visible.
        if (JVerificationInterface.isInitSuccess()
            && JVerificationInterface.checkVerifyEnable(this)
        ) {
            // After enabling the button, the number is pre-fetched with a 5000 ms timeout, and its
            // result is only logged.
            findViewById<Button>(R.id.btn_login_auth).isEnabled = true

            // 预取号
            JVerificationInterface.preLogin(this, 5 * 1000) { code, message ->
                Log.d(
                    "JVerificationInterface",
                    "preLogin [$code]message=$message"
                )
            }
        } else {
            findViewById<Button>(R.id.btn_login_auth).isEnabled = false
            OneClickLoginHelper.showLongToast("当前不支持一键登录");
        }
    }

    /**
     * 极光认证一键登录
     */
    private fun jvLogin() {
        // The authorization page closes itself after login, times out after 15000 ms, and ignores
        // its page events.
        val settings = LoginSettings()
        settings.isAutoFinish = true //设置登录完成后是否自动关闭授权页
        settings.timeout = 15 * 1000 //设置超时时间，单位毫秒
        settings.authPageEventListener = object : AuthPageEventListener() {
            //设置授权回调监听。
            override fun onEvent(cp: Int, msg: String) {
            }
        }

        // Only code 6000 is treated as success; its token is sent to the view model.
        JVerificationInterface.loginAuth(
            this, settings
        ) { code, token, operator ->
            if (code == 6000) {
                Log.d(
                    "JVerificationInterface",
                    "loginAuth code=$code, token=$token ,operator=$operator"
                )
                // LinkedHashMap keeps insertion order, so jiguangId precedes deviceId.
                val params: MutableMap<String, Any> = LinkedHashMap()

                // Reads the registration_id that startObserve stores from a previous successful
                // login response.
                var jid: String = SPUtils.getInstance().getString("registration_id")

                params["jiguangId"] = jid

                params["deviceId"] = CDClientInfoUtils.getImei()

                val mobileOneClickAuthRequest = MobileOneClickAuthRequest()
                mobileOneClickAuthRequest.loginToken = token

                mViewModel.mobileOneClickAuth(params, "android", token)
            } else {
                // On any other code, the second callback value is logged as the message and
                // nothing else happens, so the button can be tapped again.
                Log.d("JVerificationInterface", "loginAuth code=$code, message=$token")
            }
        }
    }

    /**
     * Single-permission arrays that getPermissions chooses between for requestPermission.
     */
    val ss =
            arrayOf<String>(Manifest.permission.READ_PHONE_STATE)
    val ss1 =
            arrayOf<String>(Manifest.permission.READ_PHONE_NUMBERS)

    /*
    Android 11 一键登录需要申请  <uses-permission android:name="android.permission.READ_PHONE_NUMBERS" />
    */fun getPermissions(): Array<String> {
        // SDK 30 and above gets READ_PHONE_NUMBERS, and lower versions get READ_PHONE_STATE; for
        // example, SDK 29 returns ss.
        if (Build.VERSION.SDK_INT >= 30) {
            return ss1
        }
        return ss
    }
    fun requestPermission() {
        // requestEach emits one Permission per requested name, so with a one-element array the
        // consumer runs once. A grant starts jvLogin, and a denial shows a toast.
        val permissionRequester = RxPermissions(this)
        permissionRequester.requestEach(*getPermissions())
                .subscribe(object : Consumer<Permission?> {
                    override fun accept(t: Permission?) {
                        if (t!!.granted) {
                            jvLogin()
                        } else {
                            OneClickLoginHelper.showLongToast("此功能需要授予电话权限")
                        }
                    }
                })
    }

    fun checkPermission(): Boolean {
        // Below SDK 23 (M) there are no runtime permissions, so the check returns true. SDK 30
        // exactly checks READ_PHONE_NUMBERS, and every other version checks READ_PHONE_STATE.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.R) {
                // Android 11 一键登录需要申请 Manifest.permission.READ_PHONE_NUMBERS
                checkSelfPermission(Manifest.permission.READ_PHONE_NUMBERS) == PackageManager.PERMISSION_GRANTED
            } else {
                checkSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED
            }
        } else true
    }

    /**
     * Null emissions are skipped. A user is stored in UserInfoStore, its token, jiguangId and
     * phone are persisted, FromLoginMsg is posted, and then the screen finishes.
     */
    override fun startObserve() {
        mViewModel?.apply {
            mobileLiveData.observe(this@CDLoginActivity, Observer {
                it?.let {
                   UserInfoStore.get().userBean = it
                    SPUtils.getInstance().put("token", it.token)
                    SPUtils.getInstance().put("registration_id", it.jiguangId)
                    CDMmkvUtil.set("phone", it.phone)
                    EventBus.getDefault().post(FromLoginMsg(fromTag))
                    finish()
                }
            })
        }
    }

    /**
     * Resolves the view model through Koin with no qualifier and no parameters.
     */
    override fun initVM(): CDLoginViewModel {
        return getViewModel(CDLoginViewModel::class, null, null)
    }
}
