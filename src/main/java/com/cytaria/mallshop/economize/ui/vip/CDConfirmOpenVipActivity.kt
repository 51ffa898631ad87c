/*
 * Runs the VIP purchase confirmation screen. It shows the masked phone number, loads the price and
 * the pay-channel config through the view model, lets the user pick WeChat or Alipay, and starts
 * the matching payment SDK. Results come back through LiveData observers set in startObserve,
 * which fill orderPayRequest.productId, payType and orderNoRequest.orderNo. After a payment
 * succeeds, either through the Alipay callback or through a WXSuccessPayEvent on EventBus,
 * queryOrderNo runs, and an orderStatus of 1 returns RESULT_OK and closes the page. A countdown
 * started with 900 closes the page when it runs out, and back presses open a retain dialog whose
 * cancel also closes it.
 */
package com.cytaria.mallshop.economize.ui.vip

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.lifecycle.Observer

import com.google.gson.Gson
import com.talrevo.base.YSky
import com.blankj.utilcode.util.ToastUtils
import com.cytaria.mallshop.economize.R
import com.cytaria.mallshop.economize.bean.OrderNoRequest
import com.cytaria.mallshop.economize.bean.OrderPayRequest
import com.cytaria.mallshop.economize.bean.PayAbortEvent
import com.cytaria.mallshop.economize.bean.PayConfigInfo
import com.cytaria.mallshop.economize.bean.VipPriceBeanItem
import com.cytaria.mallshop.economize.bean.WXSuccessPayEvent
import com.cytaria.mallshop.economize.bean.WxOrderResponse
import com.cytaria.mallshop.economize.dialog.CDBaseDialogFragment
import com.cytaria.mallshop.economize.dialog.CDHRetainVipDialog
import com.cytaria.mallshop.economize.ui.base.CDBaseVMActivity
import com.cytaria.mallshop.economize.util.CDFormatUtil
import com.cytaria.mallshop.economize.util.CDMmkvUtil
import com.cytaria.mallshop.economize.util.CDNumberFormatUnit
import com.cytaria.mallshop.economize.util.CDPayTypeInstalledUtils
import com.cytaria.mallshop.economize.util.CDPayVisUtil
import com.cytaria.mallshop.economize.util.CDPhoneUnit
import com.cytaria.mallshop.economize.util.CDRxUtils
import com.cytaria.mallshop.economize.util.CDSpanUnit
import com.cytaria.mallshop.economize.util.CDStatusBarUtil
import com.cytaria.mallshop.economize.view.textview.CommonTearDownView
import com.cytaria.mallshop.economize.view.textview.ConventionalTextView
import com.cytaria.mallshop.economize.view.textview.MediumThickTextView
import com.cytaria.mallshop.economize.view.textview.WhiteDrawTextView
import com.cytaria.mallshop.economize.vm.CDConfirmOpenVipViewModel

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject
import org.koin.androidx.viewmodel.ext.android.getViewModel

import pay.sdk.core.base.channel.ChannelConfig
import pay.sdk.core.base.wechat.WxPayHelper

/**
 *  确认开通vip
 */
class CDConfirmOpenVipActivity : CDBaseVMActivity<CDConfirmOpenVipViewModel>() {

    //挽留弹窗
    var retainVipDialog: CDHRetainVipDialog? = null

    // vip价格
    var vipPriceBeanItem: VipPriceBeanItem? = null
    /**
     * Filled from the first price item in initVipPrice and copied into orderPayRequest.productId,
     * which the pay requests send.
     */
    var productId: String? = null
    var payConfigInfo: PayConfigInfo? = null
    var wxPayFlag = false
    /**
     * Starts at "0", so the confirm button refuses to pay until payConfigInfoType or a tap on a
     * payment row picks a channel.
     */
    var payType = "0" //0 无, 1 微信, 2 支付宝
    /**
     * One request object is reused for every confirm tap. Its productId is only set once the price
     * result arrives.
     */
    var orderPayRequest = OrderPayRequest()
    /**
     * Each WeChat or Alipay order result overwrites orderNo here, and every later queryOrderNo
     * call reads it, so the most recent order is the one checked.
     */
    var orderNoRequest = OrderNoRequest()

    override fun setLayoutId(): Int {
        // 确认订单页布局
        return R.layout.activity_confirm_open_vip
    }

    override fun initData() {
        YSky.reqYReport("1002")
        // Reads the phone number stored under the MMKV key "phone" and shows it through
        // CDPhoneUnit.hidePhone.
        val phone = CDMmkvUtil.getString("phone")
        findViewById<ConventionalTextView>(R.id.phone_tv).text = CDPhoneUnit.hidePhone(phone)
        // Both loads are started together, and their results reach startObserve in whatever order
        // they arrive.
        mViewModel.loadVipPrice()
        mViewModel.payConfig("pay_os_list_app")
    }

    override fun initView(savedInstanceState: Bundle?) {
        // Registers this activity so onPaySuccess and onPayCancel receive events. onDestroy
        // unregisters it.
        EventBus.getDefault().register(this)
        CDStatusBarUtil.setPaddingSmart(this, findViewById<RelativeLayout>(R.id.rl_top))
        CDStatusBarUtil.darkMode(this)
        findViewById<TextView>(R.id.tv_title).text = "确认订单"
        // With payType still "0", this selectPayType call clears both check icons until the config
        // result picks a channel.
        countDownTime()
        selectPayType()
        buttonClick()
    }

    private fun buttonClick() {
        // The back icon opens the same retain dialog as the hardware back key handled in
        // onKeyDown.
        CDRxUtils.doubleClick(findViewById<ImageView>(R.id.iv_back), object : CDRxUtils.OnEvent {
            override fun onEventClick() {
                showRetainVipDialog()
            }
        })
        findViewById<RelativeLayout>(R.id.wx_rl).setOnClickListener {
            payType = "1"
            selectPayType()
        }
        findViewById<RelativeLayout>(R.id.ali_rl).setOnClickListener {
            payType = "2"
            selectPayType()
        }
        CDRxUtils.doubleClick(findViewById<MediumThickTextView>(R.id.confirm_payment_bt), object : CDRxUtils.OnEvent {
            override fun onEventClick() {
                // Order of checks: no channel gives a toast. "1" checks that WeChat is installed
                // before requesting a WeChat order, and any other value checks that Alipay is
                // installed before requesting an Alipay order. So no order is requested while the
                // chosen app is missing.
                if (TextUtils.equals("0", payType)) {
                    Toast.makeText(this@CDConfirmOpenVipActivity, "请先选择支付方式", Toast.LENGTH_SHORT).show()
                } else {
                    if (TextUtils.equals("1", payType)) {
                        if (CDPayTypeInstalledUtils.isWeixinAvilible(this@CDConfirmOpenVipActivity)) {
                            mViewModel.getVipWxPay(orderPayRequest)
                        } else {
                            Toast.makeText(this@CDConfirmOpenVipActivity, "未安装微信，请先安装微信！", Toast.LENGTH_SHORT).show()
                        }
                    } else {
                        if (CDPayTypeInstalledUtils.isAliPayInstalled(this@CDConfirmOpenVipActivity)) {
                            mViewModel.getVipAliPay(orderPayRequest)
                        } else {
                            Toast.makeText(this@CDConfirmOpenVipActivity, "未安装支付宝，请先安装支付宝！", Toast.LENGTH_SHORT).show()
                        }
                    }
                }
            }
        })
    }

    private fun countDownTime() {
        findViewById<CommonTearDownView>(R.id.count_down_tv).visibility = View.VISIBLE
        findViewById<CommonTearDownView>(R.id.count_down_tv).setTimeOutListener(object : CommonTearDownView.TimeOutListener {

            override fun timeOut() {
                // On timeout the page finishes and the countdown view is stopped.
                this@CDConfirmOpenVipActivity.finish()
                findViewById<CommonTearDownView>(R.id.count_down_tv).stop()
            }
        })
        findViewById<CommonTearDownView>(R.id.count_down_tv).start(900)
    }

    override fun startObserve() {
        mViewModel?.let { viewModel ->
            viewModel.vipPrice.observe(this, Observer {
                // Only the first price item is used. A null or empty list leaves the price views
                // and productId unchanged.
                if (it != null && it.size > 0) {
                    vipPriceBeanItem = it[0]
                    initVipPrice()
                }
            })
            viewModel.aliPayResult.observe(this, Observer {
                // An Alipay result with an empty form is ignored, so no SDK call and no orderNo
                // update happen.
                if (it != null && !TextUtils.isEmpty(it.form)) {
                    orderNoRequest.orderNo = it.orderNo
                    aliPay(it.form)
                }
            })
            viewModel.wxPayResult.observe(this, Observer {
                if (it != null) {
                    orderNoRequest.orderNo = it.orderNo
                    this@CDConfirmOpenVipActivity.wxPay(it)
                }
            })
            viewModel.memberOrderDetail.observe(this, Observer {
                if (it != null) {
                    // Only orderStatus 1 counts as paid. Any other status leaves the page open and
                    // shows nothing.
                    if (it.orderStatus == 1) {
                        val intent = Intent()
                        setResult(RESULT_OK, intent)
                        finish()
                    }
                }
            })
            viewModel.payConfig.observe(this, Observer {
                if (it != null) {
                    payConfigInfo = it
                    payConfigInfoType()
                }
            })
        }
    }

    private fun initVipPrice() {
        findViewById<ConventionalTextView>(R.id.vip_price_tv).text = CDNumberFormatUnit.centToYuan(vipPriceBeanItem?.amount.toString())
        // The bottom price goes through CDNumberFormatUnit.vipPrice and then
        // CDSpanUnit.setFloatNumSize with the values 21 and 13.
        findViewById<ConventionalTextView>(R.id.bottom_price_tv).text = CDSpanUnit.setFloatNumSize(CDNumberFormatUnit.vipPrice(vipPriceBeanItem?.amount.toString()), 21, 13)
        productId = vipPriceBeanItem?.id.toString()
        orderPayRequest.productId = productId
        val originalPrice = vipPriceBeanItem?.originAmount.toString()
        if (!TextUtils.isEmpty(originalPrice)) {
            findViewById<WhiteDrawTextView>(R.id.original_price_tv).text = "原价" + CDSpanUnit.setFloatNumSize(CDNumberFormatUnit.vipPrice(originalPrice), 21, 13)
            // The tip joins the date from CDFormatUtil.theDayAfterTomorrow with the formatted
            // original price.
            findViewById<ConventionalTextView>(R.id.original_price_tip_tv).text = CDFormatUtil.theDayAfterTomorrow() + "后卡价恢复" + CDSpanUnit.setFloatNumSize(CDNumberFormatUnit.vipPrice(originalPrice), 21, 13)
            findViewById<ConventionalTextView>(R.id.original_price_tip_tv).visibility = View.VISIBLE
        } else {
            findViewById<ConventionalTextView>(R.id.original_price_tip_tv).visibility = View.GONE
        }

    }

    private fun payConfigInfoType() {
        payConfigInfo?.let {
            val configValue = it.configValue
            // CDPayVisUtil decides each row's visibility from the same configValue string.
            if (CDPayVisUtil.aliVis(configValue)) {
                findViewById<RelativeLayout>(R.id.ali_rl).visibility = View.VISIBLE
            } else {
                findViewById<RelativeLayout>(R.id.ali_rl).visibility = View.GONE
            }

            if (CDPayVisUtil.wxVis(configValue)) {
                findViewById<RelativeLayout>(R.id.wx_rl).visibility = View.VISIBLE
            } else {
                findViewById<RelativeLayout>(R.id.wx_rl).visibility = View.GONE
            }
            // Picks a default channel in order of preference. WeChat wins if its row is visible,
            // otherwise Alipay if its row is visible. Example: if the WeChat row is visible and
            // configValue contains "2,1", payType becomes "1" here and then "2" below.
            if (findViewById<RelativeLayout>(R.id.wx_rl).visibility == View.VISIBLE) {
                payType = "1"
                selectPayType()
            }
            if (findViewById<RelativeLayout>(R.id.wx_rl).visibility != View.VISIBLE) {
                if (findViewById<RelativeLayout>(R.id.ali_rl).visibility == View.VISIBLE) {
                    payType = "2"
                    selectPayType()
                }
            }
            if (!TextUtils.isEmpty(configValue)) {
                // A configValue containing "2,1" forces Alipay whatever was chosen above, even if
                // the Alipay row was hidden.
                if (configValue!!.contains("2,1")) {
                    payType = "2"
                    selectPayType()
                }
            }
        }
    }

    private fun selectPayType() {
        // Both icons are updated on every call, so at most one is selected, and none while payType
        // is "0".
        findViewById<ImageView>(R.id.wx_iv).isSelected = TextUtils.equals("1", payType)
        findViewById<ImageView>(R.id.ali_iv).isSelected = TextUtils.equals("2", payType)
    }

    override fun initVM(): CDConfirmOpenVipViewModel? {
        return getViewModel(CDConfirmOpenVipViewModel::class)
    }

    private fun aliPay(str: String) {
        ChannelConfig.getInstance().aliPay(this, str, object : ChannelConfig.PayCallback {
            // Only success is handled. It shows a toast and asks the server for the order state
            // using the saved orderNo.
            override fun success(aliStrInfo: String?) {
                ToastUtils.showShort("支付成功")
                mViewModel.queryOrderNo(orderNoRequest)
            }

            override fun authFail() {
            }

            override fun fail(msg: String?) {
            }
        })

    }

    private fun wxPay(wxstr: WxOrderResponse) {
        val gson = Gson()
        // The WeChat order response is serialized with Gson and parsed into a JSONObject for
        // WxPayHelper. The outcome returns later as an EventBus event, not through a callback
        // here.
        val json = gson.toJson(wxstr)
        val jsonObject = JSONObject(json)
        WxPayHelper.getInstance().pay(this, jsonObject)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregistering matches the register in initView. Stopping the countdown keeps its timeout
        // from firing after the activity is destroyed.
        EventBus.getDefault().unregister(this)
        findViewById<CommonTearDownView>(R.id.count_down_tv).stop()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPaySuccess(event: WXSuccessPayEvent?) {
        // Runs on the main thread and queries with the orderNo stored from the last WeChat order
        // result.
        mViewModel.queryOrderNo(orderNoRequest)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPayCancel(event: PayAbortEvent?) {
        if (event != null) {
            // -1 shows a failure toast and -2 a cancel toast. Other codes and a null event do
            // nothing.
            when (event.code) {
                -1 -> {
                    ToastUtils.showShort("支付失败")
                }

                -2 -> {
                    ToastUtils.showShort("支付取消")
                }
            }
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            showRetainVipDialog()
            // Returning true consumes the back key, so the activity only closes through the retain
            // dialog's cancel or the countdown.
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    private fun showRetainVipDialog() {
        // The first call creates the dialog, shows it and sets its listener. Later calls show the
        // same instance again without setting the listener again.
        retainVipDialog?.show(supportFragmentManager, "retainVipDialog") ?: run {
            retainVipDialog = CDHRetainVipDialog.newInstance()
            retainVipDialog!!.showDialog(supportFragmentManager)
            retainVipDialog!!.setOnDialogListener(object : CDBaseDialogFragment.DialogListener {
                override fun onConfirm() {
                }

                override fun onCancel() {
                    // Only cancel closes the page. Confirm and the other callbacks do nothing
                    // here.
                    finish()
                }

                override fun onInputConfirm(vararg values: String) {
                }

                override fun onLoadImgSuccess() {
                }
            })
        }
    }
}
