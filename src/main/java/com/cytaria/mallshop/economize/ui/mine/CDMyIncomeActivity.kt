/*
 * Shows the signed-in user's earnings and is the entry point to withdrawal. initData starts a
 * coroutine on the main dispatcher that fetches the earnings, keeps the withdrawable balance and
 * the minimum amount, and fills five text views. The withdraw button passes those two kept values
 * to CDWithdrawActivity under request code 100. When that screen returns RESULT_OK,
 * onActivityResult fetches the earnings again and shows a tip dialog. The running Job is held in
 * launch so that onDestroy can cancel it.
 */
package com.cytaria.mallshop.economize.ui.mine

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.talrevo.base.YSky
import com.blankj.utilcode.util.SPUtils
import com.talrevo.luck.na_and_vi.LuckSource
import com.cytaria.mallshop.economize.R
import com.cytaria.mallshop.economize.api.CDApiResult
import com.cytaria.mallshop.economize.api.CDApiService
import com.cytaria.mallshop.economize.api.CDRetrofitClient
import com.cytaria.mallshop.economize.bean.MyEarningsBean
import com.cytaria.mallshop.economize.dialog.CDBaseDialogFragment
import com.cytaria.mallshop.economize.dialog.CDCoinExchangeDialog
import com.cytaria.mallshop.economize.dialog.CDCommonTextTipDialog
import com.cytaria.mallshop.economize.ui.base.BaseActivity
import com.cytaria.mallshop.economize.util.CDRxUtils
import com.cytaria.mallshop.economize.util.CDStatusBarUtil
import com.cytaria.mallshop.economize.util.isInternetAvailable

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

import org.jetbrains.anko.startActivity
import org.jetbrains.anko.startActivityForResult

import app.core2.OneClickLoginHelper.checkDeviceBlack
import app.core2.OneClickLoginHelper.showLongToast
import app.core2.handleAuthError
import app.core2.logout

class CDMyIncomeActivity : BaseActivity() {


    /**
     * Both of these fields stay empty until a fetch succeeds with code 200. The withdraw button
     * stays inactive while either one is empty.
     */
    var withdrawalBalance: String = "" //可提现金额
    var withdrawalMinAmount: String = "" //最小提现金额

    override fun setLayoutId(): Int {
        return R.layout.activity_my_income
    }

    /**
     * When isInternetAvailable is false, no request is made and only a toast appears. The token
     * comes from SPUtils under the key "token". A code other than 200 goes to handleAuthError, and
     * logout runs only if that returns true. Any exception is swallowed, including a null data
     * hitting the !! operator, so the views keep their earlier text.
     */
    private fun getMyEarnings() {
        if (isInternetAvailable()){
            // Each call replaces the stored Job, so onDestroy cancels only the most recent
            // request.
            launch = CoroutineScope(Dispatchers.Main).launch {
                try {
                    var cdNewService: CDApiService = CDRetrofitClient(2).service
                    val mToken = SPUtils.getInstance().getString("token")
                    val cdApiResult: CDApiResult<MyEarningsBean> = cdNewService.getMyEarnings(mToken)
                    // Only a code of 200 updates the fields and the views.
                    if (cdApiResult.code == 200) {
                        val earningsBean = cdApiResult.data!!
                        withdrawalBalance = earningsBean.withdrawalBalance
                        withdrawalMinAmount = earningsBean.withdrawalMinAmount
                        // Each amount is shown as the server string with "元" appended, so a
                        // balance of "12.50" displays as "12.50元".
                        findViewById<TextView>(R.id.tv_withdrawal_balance).setText(earningsBean.withdrawalBalance+"元")
                        findViewById<TextView>(R.id.tv_withdrawing).setText(earningsBean.withdrawing+"元")
                        findViewById<TextView>(R.id.tv_total_commission_withdrawal).setText(earningsBean.totalCommissionWithdrawal+"元")
                        findViewById<TextView>(R.id.tv_in_account).setText(earningsBean.inAccount+"元")
                        findViewById<TextView>(R.id.tv_total_withdrawal).setText(earningsBean.totalWithdrawal+"元")
                    }else if (handleAuthError(cdApiResult.code , cdApiResult.msg)){
                        logout(this@CDMyIncomeActivity)
                    }
                } catch (e: Exception) {
                }
            }
        }else{
            showLongToast("网络连接失败")
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        // This runs before any view setup, using the activity's fragment manager.
        checkDeviceBlack(supportFragmentManager)
        var rlTop = findViewById<RelativeLayout>(R.id.rl_top)
        // The top bar gets padding from CDStatusBarUtil, and darkMode is then applied to the
        // activity.
        CDStatusBarUtil.setPaddingSmart(this,rlTop)
        CDStatusBarUtil.darkMode(this)

        findViewById<TextView>(R.id.tv_title).setText("我的收益")
        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            finish()
        }
        var tv_tx_btn = findViewById<TextView>(R.id.tv_tx_btn)
        // Every tap handler in this method is registered through CDRxUtils.doubleClick instead of
        // a plain click listener.
        CDRxUtils.doubleClick(tv_tx_btn,object : CDRxUtils.OnEvent{
            override fun onEventClick() {
                // Both values must be present, which means at least one earnings fetch has
                // succeeded. Until then, tapping does nothing.
                if (!TextUtils.isEmpty(withdrawalBalance) && !TextUtils.isEmpty(withdrawalMinAmount)){
                    // Request code 100 must match the check in onActivityResult, or the refresh
                    // after a withdrawal never happens.
                    this@CDMyIncomeActivity.startActivityForResult<CDWithdrawActivity>(100,
                            "withdrawalBalance" to withdrawalBalance,
                            "withdrawalMinAmount" to withdrawalMinAmount)
                }
            }
        })
        var rl_sy = findViewById<RelativeLayout>(R.id.rl_sy)
        CDRxUtils.doubleClick(rl_sy,object : CDRxUtils.OnEvent{
            override fun onEventClick() {
                this@CDMyIncomeActivity.startActivity<CDIncomeDetailsActivity>()
            }
        })
        var rl_tx = findViewById<RelativeLayout>(R.id.rl_tx)
        CDRxUtils.doubleClick(rl_tx,object : CDRxUtils.OnEvent{
            override fun onEventClick() {
                this@CDMyIncomeActivity.startActivity<CDWithdrawalRecordActivity>()
            }
        })
        var tv_gz1 = findViewById<TextView>(R.id.tv_gz1)
        CDRxUtils.doubleClick(tv_gz1,object : CDRxUtils.OnEvent{
            override fun onEventClick() {
                showRule(R.string.income_rule_title_1,R.string.income_rule_content_1)
            }
        })
        var tv_gz2 = findViewById<TextView>(R.id.tv_gz2)
        CDRxUtils.doubleClick(tv_gz2,object : CDRxUtils.OnEvent{
            override fun onEventClick() {
                showRule(R.string.income_rule_title_2,R.string.income_rule_content_2)
            }
        })
        setBannerA()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Both the request code and RESULT_OK must match. Any other combination is ignored. A
        // match triggers a refresh and then the tip dialog.
        if (requestCode == 100 && resultCode == RESULT_OK){
            getMyEarnings()
            showCoinTip()
        }
    }

    override fun initData() {
        getMyEarnings()

    }
    /**
     * This field is assigned by getMyEarnings and read only by onDestroy.
     */
    private var launch: Job? = null
    override fun onDestroy() {
        super.onDestroy()
        // Cancelling here stops a pending request from writing into the views after the activity
        // is destroyed.
        launch?.cancel()
    }

    fun setBannerA() {
        // The banner loads only when both YSky checks return true. It is placed into
        // fl_b_container with preload enabled.
        if (YSky.getYIsShow()) {
            if (YSky.isYTagApp()) {
                LuckSource.Builder(this, YSky.findXBeanByPositionId(YSky.decode(YSky.XT_NATIVE)))
                    .setViewGroup(findViewById<FrameLayout>(R.id.fl_b_container))
                    .setPreload(true)
                    .builder()
                    .load()
            }
        }
    }

    var coinExchangeDialog: CDCoinExchangeDialog? = null

    /**
     * A new dialog is created on each call. It is shown first and then configured with the icon,
     * texts, type 1 and a listener. Every listener callback is empty, so the buttons do nothing
     * beyond the dialog's own handling.
     */
    fun showCoinTip() {
        coinExchangeDialog = CDCoinExchangeDialog.newInstance()
        coinExchangeDialog!!.showDialog(supportFragmentManager)
        coinExchangeDialog!!.initDialogView(R.mipmap.icon_dialog_withdraw_started,"提现已发起","确定","", "请耐心等待结果")
        coinExchangeDialog!!.setType(1)
        coinExchangeDialog!!.setOnDialogListener(object : CDBaseDialogFragment.DialogListener{
            override fun onCancel() {

            }

            override fun onConfirm() {

            }

            override fun onInputConfirm(vararg values: String) {
            }

            override fun onLoadImgSuccess() {
            }
        })
    }

    /**
     * 功能介绍弹窗
     */
    var commonTextTipDialog: CDCommonTextTipDialog? = null
    /**
     * tittle and content are string resource ids, resolved here with resources.getString. The
     * confirm button is hidden and the cancel button is labeled "我知道了". initView calls this method
     * with the first and second rule pairs.
     */
    fun showRule(tittle: Int, content:Int) {
        commonTextTipDialog = CDCommonTextTipDialog.newInstance()
        commonTextTipDialog!!.setTitle(resources.getString(tittle))
        commonTextTipDialog!!.setMessage(resources.getString(content))
        commonTextTipDialog!!.setGoneConfirm(null)
        commonTextTipDialog!!.setGoneCancle("我知道了")
        commonTextTipDialog!!.showDialog(supportFragmentManager)
    }
}
