/*
 * Account-cancellation confirmation screen: it shows the user's phone number and current balance,
 * then asks for confirmation before sending the cancel request. Both network calls run in
 * coroutines on the main dispatcher, and their jobs are kept in fields so that onDestroy can
 * cancel them. Each call reads the saved token from SPUtils. After a successful cancel, a second
 * dialog that the user cannot dismiss clears the stored login data, posts a finish message on
 * EventBus and closes the screen.
 */
package com.cytaria.mallshop.economize.ui.mine

import android.os.Bundle

import com.blankj.utilcode.util.SPUtils
import com.cytaria.mallshop.economize.R
import com.cytaria.mallshop.economize.api.CDRetrofitClient
import com.cytaria.mallshop.economize.bean.FinshActivitMsg
import com.cytaria.mallshop.economize.bean.MainTabMsg
import com.cytaria.mallshop.economize.bean.UserBeanMsg
import com.cytaria.mallshop.economize.dialog.CDBaseDialogFragment
import com.cytaria.mallshop.economize.dialog.CDCommonTextTipDialog
import com.cytaria.mallshop.economize.ui.base.BaseActivity
import com.cytaria.mallshop.economize.util.CDMmkvUtil
import com.cytaria.mallshop.economize.util.CDRxUtils
import com.cytaria.mallshop.economize.util.CDStatusBarUtil
import com.cytaria.mallshop.economize.util.isInternetAvailable

import kotlinx.android.synthetic.main.activity_cancel_account_confirm.*
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import app.core2.OneClickLoginHelper
import app.core2.handleAuthError
import app.core2.logout
import app.settings.AgreementConfig
import app.settings.UserInfoStore

class CDCancelAccountConfirmActivity : BaseActivity() {
    /**
     * Built on the first confirm tap and reused on later taps, so the dialog and its listener are
     * set up only once.
     */
    var commonTextTipDialog: CDCommonTextTipDialog? = null
    /**
     * Set once by the first successful cancel; while it is non-null, later calls to
     * showAccoutCancleTipDialog show nothing.
     */
    var commonTextTip1Dialog: CDCommonTextTipDialog? = null
    override fun setLayoutId(): Int {
        return R.layout.activity_cancel_account_confirm
    }

    override fun initData() {
        CDStatusBarUtil.setPaddingSmart(this, rl_top)
        CDStatusBarUtil.darkMode(this@CDCancelAccountConfirmActivity)
        tv_title.text = "注销"
        // Runs from initData, so the balance request starts when the screen is set up.
        getUserInfo()
    }

    private fun getUserInfo() {
        if (isInternetAvailable()) {
            launch = CoroutineScope(Dispatchers.Main).launch {
                try {
                    // A non-200 code leaves the balance text unchanged. If data is null, the !!
                    // throws and the catch below absorbs it with no message to the user.
                    val result = CDRetrofitClient(2).service.getMyEarnings(SPUtils.getInstance().getString("token"))
                    if (result.code == 200) {
                        result.data!!.apply {
                            tv_withdrawal_balance.text="您当前账户余额：$withdrawalBalance\n注销将导致您的账户余额清空"
                        }
                    }
                } catch (e: Exception) {
                }
            }
        } else {
            OneClickLoginHelper.showLongToast("网络连接失败")
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        // Registered here and unregistered in onDestroy, so the two calls must stay paired.
        EventBus.getDefault().register(this)
        if (UserInfoStore.getInstance().userInfo != null) {
            val phone: CharSequence? = UserInfoStore.getInstance().userInfo.phone
            // The phone view is left as it is when the stored user has no phone number or an empty
            // one.
            if (!phone.isNullOrEmpty()) {
                tv_phone.text = UserInfoStore.getInstance().userInfo.phone
            }
        }
        iv_back.setOnClickListener {
            finish()
        }
        // Both buttons go through CDRxUtils.doubleClick rather than a plain click listener.
        CDRxUtils.doubleClick(tv_ok, object : CDRxUtils.OnEvent {
            override fun onEventClick() {
                showAccoutCancleDialog()
            }
        })
        CDRxUtils.doubleClick(tv_cancel, object : CDRxUtils.OnEvent {
            override fun onEventClick() {
                finish()
            }
        })

    }
    /**
     * These scopes are not tied to the activity's lifecycle, so the jobs are kept for cancelling
     * when the screen is destroyed.
     */
    private var launch: Job? = null
    private var launch1: Job? = null
    override fun onDestroy() {
        super.onDestroy()
        // Cancelling stops a pending response from updating views or opening dialogs after the
        // activity is gone.
        launch?.cancel()
        launch1?.cancel()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(userBeanMsg: UserBeanMsg) {
        when (userBeanMsg.tag) {
        }
    }

    fun showAccoutCancleDialog() {
        if (commonTextTipDialog == null) {
            commonTextTipDialog = CDCommonTextTipDialog.newInstance()
            commonTextTipDialog!!.run {
                setTitle("您将注销乐省购？")
                setMessage(null)
                setGoneConfirm("确认注销")
                setGoneCancle("取消")
                // The listener is attached after showDialog. The taps it handles can only come
                // once the user sees the dialog.
                showDialog(supportFragmentManager)
                setOnDialogListener(object : CDBaseDialogFragment.DialogListener {
                    override fun onConfirm() {
                        accoutCancle()
                    }

                    override fun onCancel() {}
                    override fun onInputConfirm(vararg values: String) {}
                    override fun onLoadImgSuccess() {}
                })
            }
        } else {
            // On a reused instance, the title, buttons and listener from the first call still
            // apply.
            commonTextTipDialog!!.show(supportFragmentManager, "vipPrivilegeTipDialog")
        }
    }

    private fun accoutCancle() {
        if (isInternetAvailable()) {
            launch1 = CoroutineScope(Dispatchers.Main).launch {
                try {
                    val result = CDRetrofitClient(2).service.accoutCancle(SPUtils.getInstance().getString("token"))
                    if (result.code == 200) {
                        showAccoutCancleTipDialog()
                    } else {
                        // When the request fails, handleAuthError gets the code and message, and a
                        // true result logs the user out of this activity.
                        if (handleAuthError(result.code, result.msg)) {
                            logout(this@CDCancelAccountConfirmActivity)
                        }
                    }
                } catch (e: Exception) {
                    // Rethrowing lets the cancel from onDestroy end the coroutine quietly instead
                    // of showing the failure toast.
                    if (e is CancellationException) throw e
                    OneClickLoginHelper.showLongToast("注销请求失败，请稍后重试")
                }
            }
        } else {
            OneClickLoginHelper.showLongToast("网络连接失败")
        }
    }


    fun showAccoutCancleTipDialog() {
        if (commonTextTip1Dialog == null) {
            commonTextTip1Dialog = CDCommonTextTipDialog.newInstance()
            commonTextTip1Dialog!!.run {
                setTitle("账户注销已完成")
                setMessage(null)
                setGoneConfirm("确定")
                setGoneCancle(null)
                // Without a cancel button and with back disabled, confirm is the only way out, so
                // the local cleanup below always runs.
                setCancelable(false)
                setTitleImageTip(true)
                showDialog(supportFragmentManager)
                setOnDialogListener(object : CDBaseDialogFragment.DialogListener {
                    override fun onConfirm() {
                        // Clear the locally stored login state, then close the open screens
                        SPUtils.getInstance().put("token", "")
                        AgreementConfig.setAgreementStatus(false)
                        CDMmkvUtil.set("phone", "")
                        CDMmkvUtil.set("cdsUserid", "")
                        CDMmkvUtil.set("switch_activity_manager", "")
                        UserInfoStore.getInstance().userInfo = null
                        // Other screens that subscribe to FinshActivitMsg get -1 and 0 here. This
                        // activity then finishes itself.
                        EventBus.getDefault().post(
                            FinshActivitMsg(
                                -1,
                                0
                            )
                        )
                        finish()
                    }

                    override fun onCancel() {}
                    override fun onInputConfirm(vararg values: String) {}
                    override fun onLoadImgSuccess() {}
                })
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(mainTabMsg: MainTabMsg) {
        when (mainTabMsg.tag) {
        }
    }
}
