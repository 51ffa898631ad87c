/*
 * Lets the user withdraw their earnings balance to WeChat or Alipay. At start it takes the balance
 * and minimum amount from intent extras, or fetches them from the server, then asks the server
 * which payment channels to offer. Click handlers switch withdrawalType and swap between the
 * bound-account row and the Alipay input form (ll_zfb). The withdraw button checks the account
 * fields and the amount against withdrawalBalance and then posts the request; on success it saves
 * the Alipay details, posts a UserBeanMsg, sets RESULT_OK and finishes. The withdraw and earnings
 * coroutine Jobs are kept in fields and cancelled in onDestroy, matching the EventBus registration
 * made in initView.
 */
package com.cytaria.mallshop.economize.ui.mine

import android.app.Activity
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ToastUtils
import com.cytaria.mallshop.economize.R
import com.cytaria.mallshop.economize.api.CDRetrofitClient
import com.cytaria.mallshop.economize.bean.ContactConfigBean
import com.cytaria.mallshop.economize.bean.FinshActivitMsg
import com.cytaria.mallshop.economize.bean.MyEarningsBean
import com.cytaria.mallshop.economize.bean.UserBeanMsg
import com.cytaria.mallshop.economize.ui.base.BaseActivity
import com.cytaria.mallshop.economize.util.CDNumberUtil
import com.cytaria.mallshop.economize.util.CDPayVisUtil
import com.cytaria.mallshop.economize.util.CDRxUtils
import com.cytaria.mallshop.economize.util.CDStatusBarUtil
import com.cytaria.mallshop.economize.util.isInternetAvailable
import com.tencent.mm.opensdk.openapi.IWXAPI
import kotlinx.android.synthetic.main.activity_withdraw.*
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import app.core2.OneClickLoginHelper.showLongToast
import app.settings.UserInfoStore
import support.auth.base.impl.wechat.ChannelConfig
import java.util.LinkedHashMap

/**
 * 提现
 */
class CDWithdrawActivity : BaseActivity() {

    private var api: IWXAPI? = null
    //可提现余额
    var withdrawalBalance: String = ""
    //最低可提现金额
    var withdrawalMinAmount: String = "0"
    //1-微信，2-支付宝
    var withdrawalType: Int = 1

    override fun setLayoutId(): Int {
        return R.layout.activity_withdraw
    }

    override fun initData() {

    }

    override fun initView(savedInstanceState: Bundle?) {
        // Registration happens first so that the unregister in onDestroy always has a matching
        // register call.
        EventBus.getDefault().register(this)
        CDStatusBarUtil.setPaddingSmart(this, rl_top)
        CDStatusBarUtil.darkMode(this)
        tv_title.text = "提现"
        // An empty or missing withdrawalBalance extra means the caller passed no figures, so both
        // values are fetched through getMyEarnings; otherwise both are copied from the extras and
        // the balance is shown at once.
        if (TextUtils.isEmpty(intent.getStringExtra("withdrawalBalance"))) {
            getMyEarnings()
        } else {
            withdrawalBalance = "${intent.getStringExtra("withdrawalBalance")}"
            withdrawalMinAmount = "${intent.getStringExtra("withdrawalMinAmount")}"
            tv_balance.text = withdrawalBalance
        }
        // withdrawalMinAmount is read only once here; getMyEarnings later updates tv_balance but
        // not this text.
        tv_desc.text = "\n" +
                "1.目前可提供微信和支付宝提现，请您务必填写正确的账户信息；\n" +
                "2.账户可提现余额大于或等于${withdrawalMinAmount}元即可提取；\n" +
                "3.提现金额预计1-3个工作日内到账（周一～周五为工作日，周六周日为休息日）；\n" +
                "4.如遇提现高峰，超过3个工作日仍未提现到账，请联系优选汇客服。"
        // A non-empty wxOpenid counts as a bound WeChat account, so the row shows the phone number
        // formatted by CDNumberUtil.settingPhone in blue; onResume repeats this check.
        if (!TextUtils.isEmpty(UserInfoStore.instance.userInfo.wxOpenid)) {
            tv_bind_title.text = "微信"
            tv_bind_phone.text = CDNumberUtil.settingPhone(UserInfoStore.instance.userInfo.phone)
            tv_bind_phone.setTextColor(resources.getColor(R.color.word_blue))
        }
        iv_back.setOnClickListener {
            finish()
        }
        // Listeners are attached before configInfoType starts its request, so the server response
        // can still override the visibility and withdrawalType set here.
        initListener()
        configInfoType()
    }

    /**
     * Cancels the coroutines in the launch and launch1 fields so their callbacks do not touch the
     * views after the activity is gone.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        launch?.cancel()
        launch1?.cancel()
        launch2?.cancel()
    }

    //是否显示
    fun configInfoType() {
        // Asks for the withdraw_os_list config and shows both channel buttons when aliVis and
        // wxVis both accept configValue, keeping the default type 1. Otherwise it hides the view
        // named view and selects whichever single channel is enabled. Because this branch runs
        // only when the two are not both enabled, at most one of the inner blocks takes effect.
        // Any exception is swallowed and the layout keeps its defaults.
        val launch2 = CoroutineScope(Dispatchers.Main).launch {
            try {
                val chat_content = CDRetrofitClient(2).service.getContactContent("withdraw_os_list")
                if (chat_content.code == 200 && chat_content.data != null) {
                    val data = chat_content.data as ContactConfigBean
                    val configValue = data.configValue
                    if (CDPayVisUtil.aliVis(configValue) && CDPayVisUtil.wxVis(configValue)) {
                        ll_wechat.visibility = View.VISIBLE
                        ll_alipay.visibility = View.VISIBLE
                    } else {
                        view.visibility = View.GONE
                        if (CDPayVisUtil.aliVis(configValue)) {
                            ll_alipay.visibility = View.VISIBLE
                            ll_alipay.setBackgroundResource(R.mipmap.btn_zfb_cz)
                            withdrawalType = 2
                            ll_zfb.visibility = View.VISIBLE
                            tv_bind_title.text = "支付宝"
                            if (!TextUtils.isEmpty(UserInfoStore.instance.userInfo.alipayAccount)) {
                                rl_bind_item.visibility = View.VISIBLE
                                tv_bind_title.text = "支付宝"
                                tv_bind_phone.text = CDNumberUtil.settingPhone(UserInfoStore.instance.userInfo.alipayAccount)
                                tv_bind_phone.setTextColor(resources.getColor(R.color.word_blue))
                                ll_zfb.visibility = View.GONE
                            } else {
                                rl_bind_item.visibility = View.GONE
                                tv_bind_phone.text = ""
                                ll_zfb.visibility = View.VISIBLE
                            }
                        }
                        if (CDPayVisUtil.wxVis(configValue)) {
                            ll_wechat.visibility = View.VISIBLE
                            ll_wechat.setBackgroundResource(R.mipmap.btn_zfb_cz)
                            withdrawalType = 1
                            ll_zfb.visibility = View.GONE
                            tv_bind_title.text = "微信"
                            rl_bind_item.visibility = View.VISIBLE
                            //根据openid是否有值来判断是否绑定了微信
                            if (!TextUtils.isEmpty(UserInfoStore.instance.userInfo.wxOpenid)) {
                                tv_bind_title.text = "微信"
                                tv_bind_phone.text = CDNumberUtil.settingPhone(UserInfoStore.instance.userInfo.phone)
                                tv_bind_phone.setTextColor(resources.getColor(R.color.word_blue))
                            } else {
                                tv_bind_phone.text = "去绑定"
                                tv_bind_phone.setTextColor(resources.getColor(R.color.text_dd4f43))
                            }
                        }
                    }
                } else {
                    // A non-200 code or null data shows the server's message and leaves the layout
                    // unchanged.
                    showLongToast(chat_content.msg)
                }
            } catch (e: Exception) {
            }
        }
    }

    /**
     * launch holds the withdraw request and launch1 holds the earnings request; onDestroy cancels
     * both.
     */
    private var launch: Job? = null
    private var launch1: Job? = null
    val launch2: Job? = null

    private fun initListener() {
        //微信点击
        CDRxUtils.doubleClick(ll_wechat, object : CDRxUtils.OnEvent {
            override fun onEventClick() {
                // Selecting WeChat highlights it, sets type 1 and hides the Alipay form. The bound
                // row then shows either the phone number in blue or a red prompt to bind,
                // depending on wxOpenid.
                ll_wechat.setBackgroundResource(R.mipmap.btn_zfb_cz)
                ll_alipay.setBackgroundResource(R.drawable.shape_pay_tp)
                withdrawalType = 1
                ll_zfb.visibility = View.GONE
                tv_bind_title.text = "微信"
                rl_bind_item.visibility = View.VISIBLE
                //根据openid是否有值来判断是否绑定了微信
                if (!TextUtils.isEmpty(UserInfoStore.instance.userInfo.wxOpenid)) {
                    tv_bind_title.text = "微信"
                    tv_bind_phone.text = CDNumberUtil.settingPhone(UserInfoStore.instance.userInfo.phone)
                    tv_bind_phone.setTextColor(resources.getColor(R.color.word_blue))
                } else {
                    tv_bind_phone.text = "去绑定"
                    tv_bind_phone.setTextColor(resources.getColor(R.color.text_dd4f43))
                }
            }
        })
        //支付宝点击
        CDRxUtils.doubleClick(ll_alipay, object : CDRxUtils.OnEvent {
            override fun onEventClick() {
                // Selecting Alipay sets type 2. A saved alipayAccount is shown in the bound row
                // with the form hidden; without one, the row is hidden and the empty form is
                // shown.
                ll_alipay.setBackgroundResource(R.mipmap.btn_zfb_cz)
                ll_wechat.setBackgroundResource(R.drawable.shape_pay_tp)
                withdrawalType = 2
                ll_zfb.visibility = View.VISIBLE
                tv_bind_title.text = "支付宝"
                if (!TextUtils.isEmpty(UserInfoStore.instance.userInfo.alipayAccount)) {
                    rl_bind_item.visibility = View.VISIBLE
                    tv_bind_title.text = "支付宝"
                    tv_bind_phone.text = CDNumberUtil.settingPhone(UserInfoStore.instance.userInfo.alipayAccount)
                    tv_bind_phone.setTextColor(resources.getColor(R.color.word_blue))
                    ll_zfb.visibility = View.GONE
                } else {
                    rl_bind_item.visibility = View.GONE
                    tv_bind_phone.text = ""
                    ll_zfb.visibility = View.VISIBLE
                }
            }
        })
        //绑定item
        CDRxUtils.doubleClick(rl_bind_item, object : CDRxUtils.OnEvent {
            override fun onEventClick() {
                // For WeChat, tapping the row starts wxLogin through ChannelConfig, and onResume
                // refreshes the row once wxOpenid is set. For Alipay, it swaps the saved account
                // for the input form so a different account can be typed.
                if (withdrawalType == 1) {
                    ChannelConfig.getInstance().wxLogin(this@CDWithdrawActivity)
                } else {
                    rl_bind_item.visibility = View.GONE
                    ll_zfb.visibility = View.VISIBLE
                }
            }
        })
        //提现
        CDRxUtils.doubleClick(tv_tx, object : CDRxUtils.OnEvent {
            override fun onEventClick() {
                // WeChat passes empty strings because withdraw checks the account and name only
                // for type 2.
                if (withdrawalType == 1) {
                    withdraw("", "")
                } else {
                    if (!TextUtils.isEmpty(UserInfoStore.instance.userInfo.alipayAccount)) {
                        // A visible bound row means the saved account is used; the !! calls
                        // require alipayRealname to be non-null as well. After the row has been
                        // tapped away, the typed form values are sent instead.
                        if (rl_bind_item.visibility == View.VISIBLE) {
                            val alipayAccount = UserInfoStore.instance.userInfo.alipayAccount
                            val alipayRealname = UserInfoStore.instance.userInfo.alipayRealname
                            withdraw(alipayAccount!!, alipayRealname!!)
                        }else{
                            val alipayAccount = et_ali_account.text.toString()
                            val alipayRealname = et_ali_name.text.toString()
                            withdraw(alipayAccount, alipayRealname)
                        }
                    } else {
                        val ali_account: String = et_ali_account.text.toString()
                        val etAliName: String = et_ali_name.text.toString()
                        withdraw(ali_account, etAliName)
                    }
                }
            }
        })
    }

    /**
     * Checks run in this order: the Alipay account and name (type 2 only, also showing tv_error),
     * an empty or non-numeric amount, then the amount against the balance. For example, a balance
     * of "50.00" with an input of "60" is rejected, and a balance that does not parse rejects
     * every amount.
     */
    private fun withdraw(ali_account: String, etAliName: String) {
        if (withdrawalType == 2) {
            //判断支付宝账号是否录入
            if (TextUtils.isEmpty(ali_account)) {
                showLongToast("请输入支付宝账号")
                tv_error.visibility = View.VISIBLE
                return
            }
            //判断姓名是否录入
            if (TextUtils.isEmpty(etAliName)) {
                showLongToast("请输入姓名")
                tv_error.visibility = View.VISIBLE
                return
            }
        }
        val withdrawAmount = tv_money.text.toString().trim()
        //判断提现金额是否为空
        if (TextUtils.isEmpty(withdrawAmount)) {
            showLongToast("请输入提现金额")
            return
        }
        //判断提现金额是否大于可提现金额
        val money = tv_money.text.toString().trim().toDoubleOrNull()
        if (money == null) {
            showLongToast("请输入提现金额")
            return
        }
        val balance = withdrawalBalance.toDoubleOrNull()
        if (balance == null || money > balance) {
            showLongToast("提现金额大于可提现金额")
            return
        }
        //进行提现操作
        val hashMap = LinkedHashMap<String, Any>()
        hashMap["withdrawType"] = "$withdrawalType"
        // The amount is entered in yuan and sent multiplied by 100 and rounded, as a Double. For example, 12.5
        // becomes 1250.0.
        hashMap["withdrawAmount"] = Math.round(money * 100).toDouble()
        // For WeChat both Alipay fields are sent as empty strings.
        hashMap["alipayAccount"] = ali_account
        hashMap["alipayRealname"] = etAliName
        // Connectivity is checked before any coroutine starts; without it only the failure toast
        // is shown.
        if (isInternetAvailable()) {
            launch = CoroutineScope(Dispatchers.Main).launch {
                try {
                    // The saved "token" from SPUtils is sent with the request; a missing token is
                    // passed through as whatever SPUtils returns.
                    val baseResult = CDRetrofitClient(2).service.getWithdraw(SPUtils.getInstance().getString("token"), hashMap)
                    if (baseResult.code == 200) {
                        // Storing the Alipay account and name in UserInfoStore lets the Alipay
                        // branch show them in the bound row on later visits.
                        if (withdrawalType == 2) {
                            UserInfoStore.instance.userInfo.alipayAccount = ali_account
                            UserInfoStore.instance.userInfo.alipayRealname = etAliName
                            rl_bind_item.visibility = View.VISIBLE
                            tv_bind_title.text = "支付宝"
                            tv_bind_phone.text = CDNumberUtil.settingPhone(UserInfoStore.instance.userInfo.alipayAccount)
                            ll_zfb.visibility = View.GONE
                        }
                        // The new balance is CDNumberUtil.sub applied to the old balance and the
                        // amount in yuan, not to the value multiplied by 100 that was sent. It is
                        // shown before the activity closes.
                        withdrawalBalance = CDNumberUtil.sub(withdrawalBalance.toDouble(),money).toString()
                        tv_balance.text = withdrawalBalance
                        EventBus.getDefault().post(UserBeanMsg(6, 0))
                        setResult(Activity.RESULT_OK)
                        finish()
                    } else {
                        // A non-200 code shows the server's message and keeps the screen open so
                        // the user can retry.
                        ToastUtils.showLong(baseResult.msg)
                    }
                } catch (e: Exception) {
                    // Any exception in the request or its handling, including a parse failure, is
                    // reported as a connection failure.
                    showLongToast("网络连接失败")
                }
            }
        } else {
            showLongToast("网络连接失败")
        }
    }

    /**
     * Fills withdrawalBalance and withdrawalMinAmount from the server. A non-200 code or an
     * exception is silent and leaves the defaults in place: an empty balance, which makes withdraw
     * reject every amount, and a minimum of "0".
     */
    private fun getMyEarnings() {
        if (isInternetAvailable()) {
            launch1 = CoroutineScope(Dispatchers.Main).launch {
                try {
                    val baseResult = CDRetrofitClient(2).service.getMyEarnings(SPUtils.getInstance().getString("token"))
                    if (baseResult.code == 200) {
                        val data = baseResult.data as MyEarningsBean
                        withdrawalBalance = data.withdrawalBalance
                        withdrawalMinAmount = data.withdrawalMinAmount
                        tv_balance.text = withdrawalBalance
                    }
                } catch (e: Exception) {
                }
            }
        } else {
            showLongToast("网络连接失败")
        }
    }

    /**
     * Runs again after returning from the WeChat login screen, so a newly set wxOpenid switches
     * the row to the blue phone number.
     */
    override fun onResume() {
        super.onResume()
        if (!TextUtils.isEmpty(UserInfoStore.instance.userInfo.wxOpenid)) {
            tv_bind_title.text = "微信"
            tv_bind_phone.text = CDNumberUtil.settingPhone(UserInfoStore.instance.userInfo.phone)
            tv_bind_phone.setTextColor(resources.getColor(R.color.word_blue))
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(finshActivitMsg: FinshActivitMsg) {
        finshActivitMsg.tag
    }

}
