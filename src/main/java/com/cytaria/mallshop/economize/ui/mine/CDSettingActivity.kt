/*
 * Drives the account settings screen: it shows the installed version, links each settings row to
 * an analytics event plus a screen or web page, and keeps the push switch saved. Logging out runs
 * through a confirmation dialog, then a coroutine that calls the logout service and clears the
 * stored session when the reply code is 200. The update check fetches a remote config entry,
 * parses its JSON value and shows an update dialog only when the installed version is older.
 * EventBus registration opened in initView is closed in onDestroy, which also cancels both stored
 * coroutine jobs.
 */
package com.cytaria.mallshop.economize.ui.mine

import android.os.Bundle
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.Switch
import android.widget.TextView
import android.widget.Toast
import app.core2.handleAuthError
import app.core2.logout
import app.settings.UserInfoStore
import com.google.gson.Gson
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.SPUtils
import com.cytaria.mallshop.economize.R
import com.cytaria.mallshop.economize.api.CDRetrofitClient
import com.cytaria.mallshop.economize.bean.FinshActivitMsg
import com.cytaria.mallshop.economize.bean.MainTabMsg
import com.cytaria.mallshop.economize.bean.UpdateInfoBean
import com.cytaria.mallshop.economize.bean.UserBeanMsg
import com.cytaria.mallshop.economize.dialog.CDBaseDialogFragment
import com.cytaria.mallshop.economize.dialog.CDCommonTextTipDialog
import com.cytaria.mallshop.economize.dialog.CDNewVersionDialog
import com.cytaria.mallshop.economize.ui.base.BaseActivity
import com.cytaria.mallshop.economize.ui.wb.WebHelper
import com.cytaria.mallshop.economize.util.CDAppSizeUtils
import com.cytaria.mallshop.economize.util.CDChannelUtil
import com.cytaria.mallshop.economize.util.CDMmkvUtil
import com.cytaria.mallshop.economize.util.CDRxUtils
import com.cytaria.mallshop.economize.util.CDStatusBarUtil
import com.umeng.analytics.MobclickAgent
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.startActivity

/**
 *功能:系统设置
 */
class CDSettingActivity : BaseActivity() {

    override fun initView(savedInstanceState: Bundle?) {
        // Registration is required for onEvent to receive FinshActivitMsg; onDestroy undoes it so
        // the bus stops holding this activity.
        EventBus.getDefault().register(this)
        CDStatusBarUtil.setPaddingSmart(this, findViewById(R.id.rl_top))
        CDStatusBarUtil.darkMode(this)
        findViewById<TextView>(R.id.tv_title).text = "设置"
        findViewById<ImageView>(R.id.iv_back).setOnClickListener { finish() }
        // Prefixes the installed version name, so a build named 1.2.3 shows "V 1.2.3".
        findViewById<TextView>(R.id.tv_version).text =
            "V " + AppUtils.getAppVersionName()
        // Each row below reports its own analytics event id, such as "jcgx" here, before acting,
        // so the event is recorded even if the action that follows fails.
        CDRxUtils.doubleClick(findViewById<RelativeLayout>(R.id.rl_update1), object : CDRxUtils.OnEvent {
            override fun onEventClick() {
                MobclickAgent.onEvent(this@CDSettingActivity, "jcgx")
                checkUpdateVersion()
            }
        })
        CDRxUtils.doubleClick(findViewById<RelativeLayout>(R.id.rl_jurisdiction), object : CDRxUtils.OnEvent {
            override fun onEventClick() {
                MobclickAgent.onEvent(this@CDSettingActivity, "qxgl")
                this@CDSettingActivity.startActivity<CDProtectActivity>()
            }
        })

        CDRxUtils.doubleClick(findViewById<RelativeLayout>(R.id.rl_invite1), object : CDRxUtils.OnEvent {
            override fun onEventClick() {
                MobclickAgent.onEvent(this@CDSettingActivity, "xhys")
                // Both agreement rows open the same web helper and differ only in the content key
                // and page title passed in.
                WebHelper.showCommonWeb(this@CDSettingActivity, "user_agreement", "用户协议", 0)
            }
        })
        CDRxUtils.doubleClick(findViewById<RelativeLayout>(R.id.rl_gywm), object : CDRxUtils.OnEvent {
            override fun onEventClick() {
                MobclickAgent.onEvent(this@CDSettingActivity, "gywm")
                this@CDSettingActivity.startActivity<CDAboutUsActivity>()
            }
        })
        CDRxUtils.doubleClick(findViewById<RelativeLayout>(R.id.rl_zxzh), object : CDRxUtils.OnEvent {
            override fun onEventClick() {
                MobclickAgent.onEvent(this@CDSettingActivity, "zxzh")
                this@CDSettingActivity.startActivity<CDCancelAccountActivity>()
            }
        })
        CDRxUtils.doubleClick(findViewById<RelativeLayout>(R.id.rl_ys), object : CDRxUtils.OnEvent {
            override fun onEventClick() {
                MobclickAgent.onEvent(this@CDSettingActivity, "ysxy")
                WebHelper.showCommonWeb(this@CDSettingActivity, "privacy_agreement", "隐私协议", 0)
            }
        })
        CDRxUtils.doubleClick(findViewById<TextView>(R.id.tv_exit), object : CDRxUtils.OnEvent {
            override fun onEventClick() {
                // Logging out is not started here directly; it only runs from the dialog's confirm
                // button.
                showlogExitDialog()
            }
        })
        //是否开启了推送消息
        val s = findViewById<Switch>(R.id.switch_push)
        // The saved state is applied before the listener is attached on the next line, so setting
        // the initial value does not write it back to storage.
        s.isChecked = UserInfoStore.getInstance().isPushOn()
        findViewById<Switch>(R.id.switch_push).setOnCheckedChangeListener { _, isChecked ->
            UserInfoStore.getInstance().setPushOn(isChecked)
            // The push flag is written to both UserInfoStore and SPUtils under "openpush"; both
            // must change together to stay in step.
            SPUtils.getInstance().put("openpush", isChecked)
        }
    }

    /**
     * Kept as fields so later code can reach the dialogs and jobs; the two jobs are cancelled in
     * onDestroy.
     */
    var versionDialog: CDNewVersionDialog? = null
    var commonTextTipDialog: CDCommonTextTipDialog? = null
    /**
     * The jobs run in a plain Main-dispatcher scope that is not tied to the activity lifecycle,
     * which is why they must be cancelled explicitly when the activity is destroyed.
     */
    var launch: Job? = null
    var launch1: Job? = null

    /**
     * 退出登录
     */
    fun logOut() {
        launch = CoroutineScope(Dispatchers.Main).launch {
            try {
                val service = CDRetrofitClient(2).service
                // The stored registration id is sent with the logout call and defaults to an empty
                // string when none is saved.
                val string = SPUtils.getInstance().getString("registration_id", "")
                val result = service.logOut(string)
                if (result.code == 200) {
                    // A 200 reply clears the token, phone, user id and the activity-manager
                    // switch, and nulls the in-memory user info, before other screens are told to
                    // refresh.
                    SPUtils.getInstance().put("token", "")
                    CDMmkvUtil.set("phone", "")
                    CDMmkvUtil.set("cdsUserid", "")
                    CDMmkvUtil.set("switch_activity_manager", "")
                    UserInfoStore.getInstance().userInfo = null
                    // Tells listeners to select tab 1 and sends UserBeanMsg(2); onEvent sends
                    // UserBeanMsg(1) for its own exit path.
                    EventBus.getDefault().post(MainTabMsg(1))
                    EventBus.getDefault().post(UserBeanMsg(2))
                    finish()
                } else {
                    // For any other code, handleAuthError decides from the code and message
                    // whether app-wide logout runs; if it returns false, nothing else happens.
                    if (handleAuthError(
                            result.code,
                            result.msg
                        )
                    ) {
                        logout(this@CDSettingActivity)
                    }
                }
            } catch (e: Exception) {
                // Rethrowing lets the cancellation from onDestroy end the coroutine quietly
                // instead of showing the network-failure toast on a closing screen.
                if (e is CancellationException) throw e
                Toast.makeText(this@CDSettingActivity, "退出登录失败，请检查网络后重试", Toast.LENGTH_SHORT)
                    .show()

            }
        }
    }

    override fun setLayoutId(): Int {
        return R.layout.cdactivity_system_setting1
    }

    override fun initData() {

    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        launch?.cancel()
        launch1?.cancel()
    }

    fun checkUpdateVersion() {
        // The request map holds the fixed config key plus the channel name from CDChannelUtil.
        val map: MutableMap<String, String> = LinkedHashMap()
        map["configKey"] = "version_message_info"
        val channel = CDChannelUtil.getChannel(this@CDSettingActivity)
        map["channelName"] = channel
        launch1 = CoroutineScope(Dispatchers.Main).launch {
            try {
                val service = CDRetrofitClient(2).service
                val result = service.getConfigInfo(map)
                // The reply must be 200 with data, a non-empty configValue and status 1 before any
                // version comparison happens.
                if (result.code == 200 && result.data != null) {
                    val data = result.data!!
                    if (!data.configValue.isNullOrEmpty()) {
                        var bean: UpdateInfoBean? = null
                        bean =
                            Gson().fromJson(data.configValue, UpdateInfoBean::class.java)
                        if (data.status == 1) {
                            if (bean != null) {
                                if (bean.versionId != null) {
                                    // isUpdata compares the installed version name with the
                                    // server's versionId; a true result opens the update dialog
                                    // with the body, download link and must-update flag.
                                    if (CDAppSizeUtils.isUpdata(
                                            AppUtils.getAppVersionName(),
                                            bean.versionId!!
                                        )
                                    ) {
                                        versionDialog = CDNewVersionDialog(
                                            this@CDSettingActivity,
                                            bean.versionId!!,
                                            bean.versionBody!!,
                                            bean.downloadUrl!!,
                                            bean.mustUpdate!!
                                        )
                                        versionDialog!!.show()
                                    } else {
                                        Toast.makeText(
                                            this@CDSettingActivity,
                                            "您已是最新版本",
                                            Toast.LENGTH_SHORT
                                        ).show()
                                    }
                                }
                            }
                        } else {
                            // The same "already latest" toast is shown for a disabled config, an
                            // empty value, a failed reply and any exception, so the user sees one
                            // message for all of these cases.
                            Toast.makeText(
                                this@CDSettingActivity,
                                "您已是最新版本",
                                Toast.LENGTH_SHORT
                            ).show()
                        }
                    } else {
                        Toast.makeText(
                            this@CDSettingActivity,
                            "您已是最新版本",
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                } else {
                    Toast.makeText(this@CDSettingActivity, "您已是最新版本", Toast.LENGTH_SHORT)
                        .show()
                }
            } catch (e: Exception) {
                Toast.makeText(this@CDSettingActivity, "您已是最新版本", Toast.LENGTH_SHORT)
                    .show()
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(finshActivitMsg: FinshActivitMsg) {
        // Only tag -1 is handled: tab 1 is selected, UserBeanMsg(1) is posted and this screen
        // closes; every other tag is ignored.
        if (finshActivitMsg.tag == -1) {
            EventBus.getDefault().post(MainTabMsg(1))
            EventBus.getDefault().post(UserBeanMsg(1))
            finish()
        }
    }

    fun showlogExitDialog() {
        // The dialog is built, configured and shown only on the first call; later calls show the
        // same instance again with the tag "vipPrivilegeTipDialog".
        if (commonTextTipDialog == null) {
            commonTextTipDialog = CDCommonTextTipDialog.newInstance()
            commonTextTipDialog?.setTitle("确定退出登录吗？")
            commonTextTipDialog?.setMessage(null)
            commonTextTipDialog?.setGoneConfirm("确定")
            commonTextTipDialog?.setGoneCancle("再看看")
            commonTextTipDialog?.showDialog(supportFragmentManager)
            // The listener is attached once on the first call and stays with the reused instance,
            // so confirm calls logOut each time the dialog is shown again.
            commonTextTipDialog?.setOnDialogListener(object : CDBaseDialogFragment.DialogListener {
                override fun onCancel() {
                }

                override fun onConfirm() {
                    logOut()
                }

                override fun onInputConfirm(vararg values: String) {
                }

                override fun onLoadImgSuccess() {
                }
            })


        } else {
            commonTextTipDialog?.show(supportFragmentManager, "vipPrivilegeTipDialog")
        }
    }

}
