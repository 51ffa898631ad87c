/*
 * Shows one flash-sale product: product data and sale times arrive as Intent extras and fill a
 * banner, the price and rebate texts, and an action button whose label depends on where the
 * current time falls against the sale's start and end. A main-looper Handler drives a countdown
 * that startMsTime refreshes once a second, while other items of the same sale load from the
 * server into ScckillAdapter in pages of 15. Buying turns a goods id into a Taobao link and opens
 * it in a web page, or shows an authorization dialog whose confirm leads to tkAuthorizeUrl.
 * Booking a reminder first checks notification permission and, if it is missing, offers the system
 * notification settings. onDestory unregisters from EventBus, drops pending handler messages and
 * cancels the coroutine jobs.
 */
package com.cytaria.mallshop.economize.ui.mall

import android.content.Intent
import android.graphics.Paint
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebViewClient
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager

import com.alibaba.baichuan.android.trade.AlibcTrade
import com.alibaba.baichuan.android.trade.callback.AlibcTradeCallback
import com.alibaba.baichuan.android.trade.model.AlibcShowParams
import com.alibaba.baichuan.android.trade.model.AlibcTaokeParams
import com.alibaba.baichuan.android.trade.model.OpenType
import com.alibaba.baichuan.trade.biz.applink.adapter.AlibcFailModeType
import com.alibaba.baichuan.trade.biz.context.AlibcTradeResult
import com.google.android.material.appbar.AppBarLayout
import com.blankj.utilcode.util.DeviceUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ToastUtils
import com.cytaria.mallshop.economize.R
import com.cytaria.mallshop.economize.api.CDRetrofitClient
import com.cytaria.mallshop.economize.bean.MainTabMsg
import com.cytaria.mallshop.economize.bean.MsGoodsListBean
import com.cytaria.mallshop.economize.bean.TurnChainResponse
import com.cytaria.mallshop.economize.dialog.CDBaseDialogFragment
import com.cytaria.mallshop.economize.dialog.CDTBAuthorDialog
import com.cytaria.mallshop.economize.dialog.SubscribeNewsDialog
import com.cytaria.mallshop.economize.ui.base.BaseActivity
import com.cytaria.mallshop.economize.ui.mall.adapter.ScckillAdapter
import com.cytaria.mallshop.economize.ui.wb.WebHelper
import com.cytaria.mallshop.economize.util.CDDateUtil
import com.cytaria.mallshop.economize.util.CDFormatUtil
import com.cytaria.mallshop.economize.util.CDNotificationsUtils
import com.cytaria.mallshop.economize.util.CDRxUtils
import com.cytaria.mallshop.economize.util.CDStatusBarUtil
import com.cytaria.mallshop.economize.util.isInternetAvailable
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import com.scwang.smart.refresh.layout.listener.OnRefreshListener

import kotlinx.android.synthetic.main.activity_seckill_gooddetail.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

import kotlin.math.abs

import app.core2.OneClickLoginHelper
import app.settings.UserInfoStore

class SeckillGoodDetailActivity : BaseActivity(), OnRefreshListener,
    OnLoadMoreListener {
    private var mGoodImages = mutableListOf<String>()
    /**
     * Message 2 runs startMsTime, which queues message 2 again one second later, so a single
     * sendEmptyMessage(2) starts a tick that repeats until onDestory removes all messages or
     * startMsTime throws.
     */
    private val mHandler = object : Handler(Looper.getMainLooper()) {
        // 消息 2：刷新秒杀倒计时
        override fun handleMessage(msg: Message) {
            if (msg.what == 2) {
                startMsTime()
                sendEmptyMessageDelayed(
                    0,
                    1000
                )
            }
        }
    }
    private var subscribeNewsDialog: SubscribeNewsDialog? = null
    /**
     * Filled from the "f12lashSaleId" extra. When it is null or empty, setViewData skips loading
     * the list of other items.
     */
    private var flashSaleId: String? = ""
    private var startTimeStr: String? = ""
    private var msStartTime: String? = ""
    /**
     * True once a reminder is booked. Before the sale starts, startMsTime then turns tv_buy into a
     * disabled "已预约(hh:mm:ss后开始)" label.
     */
    private var remindFlag = false
    /**
     * The page msGoodsList asks for. onRefresh resets it to 1 and onLoadMore increments it.
     */
    private var pageIndex: Int = 1
    private var msGoodsListBean = mutableListOf<MsGoodsListBean>()
    private var scckillAdapter: ScckillAdapter? = null
    private var goodsCarouselPictures: ArrayList<String>? = arrayListOf<String>()// 商品轮播图
    private var goodsMainPicture: String? = "" //商品主图
    private var tkVipPrice: String? = "" //商品淘客价，即VIP价格
    private var channelPrice: String? = "" //商品原价
    private var rebateAmount: String? = "" //预估返利金额
    private var goodsName: String? = "" //商品名称
    private var goodsId: String? = ""
    private var msEndTime: String? = "" //秒杀結束時間
    private var title: String? = ""
    /**
     * Jobs for the network calls. onDestory cancels each of them so no coroutine touches views
     * after the page is gone.
     */
    private var launch2: Job? = null
    private var launch: Job? = null
    private var launch3: Job? = null
    private var launch4: Job? = null
    private var launch6: Job? = null
    /**
     * Chooses the path in tkAuthorizeUrl: 0 opens the authorization URL in the in-app web page, 1
     * opens it through AlibcTrade. ShowTBAuthorDialogListener sets it to 0 before each call.
     */
    private var authType = 0
    private var notificationEnabled = false
    private var notificationChannelEnabled = false
    private var manufacturer: String? = null
    private var tBAuthorDialog: CDTBAuthorDialog? = null

    override fun setLayoutId(): Int = R.layout.activity_seckill_gooddetail
    /**
     * Reads every extra before setViewData, because setViewData builds the views and the adapter
     * from these fields. The adapter listeners further down attach only if that call has already
     * created scckillAdapter, and the ?. calls skip them otherwise.
     */
    override fun initView(bundle: Bundle?) {
        manufacturer = DeviceUtils.getManufacturer()
        EventBus.getDefault().register(this)
        CDStatusBarUtil.setPaddingSmart(this, toolbar)
        CDStatusBarUtil.setPaddingSmart(this, rl_top)
        if (intent != null) {
            startTimeStr = intent.getStringExtra("startTimeStr")
            msStartTime = intent.getStringExtra("msStartTime")
            flashSaleId = intent.getStringExtra("f12lashSaleId")
            if (intent.getStringArrayListExtra("goodsCarouselPictures") != null) {
                goodsCarouselPictures = intent.getStringArrayListExtra("goodsCarouselPictures")
            }
            goodsMainPicture = intent.getStringExtra("goodsMainPicture")
            tkVipPrice = intent.getStringExtra("tkVipPrice")
            channelPrice = intent.getStringExtra("channelPrice")
            rebateAmount = intent.getStringExtra("rebateAmount")
            goodsName = intent.getStringExtra("goodsName")
            goodsId = intent.getStringExtra("goodId")
            msEndTime = intent.getStringExtra("endTimeStr")
            title = intent.getStringExtra("title")
            remindFlag = intent.getBooleanExtra("remindFlag", false)
            setViewData()
        }
        ly_back.setOnClickListener {
            finish()
        }
        refreshLayout.setEnableLoadMore(false)
        refreshLayout.setEnableAutoLoadMore(false)

        refreshLayout.setOnRefreshListener(this)
        refreshLayout.setOnLoadMoreListener(this)

        // Opening another item restarts this activity with that item's data. The current sale's
        // times, id and title are carried over, and finish keeps the back stack from growing with
        // each hop.
        scckillAdapter?.setOnItemClickListener { adapter, view, position ->
            if (msGoodsListBean.size > 0) {
                var intent = Intent(this, SeckillGoodDetailActivity::class.java)

                intent.putExtra("startTimeStr", startTimeStr)
                intent.putExtra("msStartTime", msStartTime)


                intent.putExtra("f12lashSaleId", flashSaleId)
                intent.putStringArrayListExtra(
                    "goodsCarouselPictures",
                    msGoodsListBean.get(position).goodsCarouselPictures
                )
                intent.putExtra("goodId", msGoodsListBean.get(position).goodsId)
                intent.putExtra(
                    "goodsMainPicture",
                    msGoodsListBean.get(position).goodsMainPicture
                )
                intent.putExtra("tkVipPrice", msGoodsListBean.get(position).tkVipPrice)
                intent.putExtra(
                    "channelPrice", msGoodsListBean.get(position).channelPrice.toString()
                )
                intent.putExtra(
                    "rebateAmount", msGoodsListBean.get(position).rebateAmount.toString()
                )
                intent.putExtra("goodsName", msGoodsListBean.get(position).goodsName)
                intent.putExtra("endTimeStr", msEndTime)
                intent.putExtra("title", title!!)
                intent.putExtra("remindFlag", msGoodsListBean.get(position).remindFlag)
                startActivity(intent)
                finish()
            }
        }
        // butType 0 is the buy button of a row and 1 its remind button. Reminders from a row use
        // type 0, so setupRemind also marks that row as booked.
        scckillAdapter?.setOnViewItemClickListener { position, butType, goodId ->
            if (msGoodsListBean != null && msGoodsListBean.size > 0) {
                if (butType == 0) {//淘宝购买
                    if (OneClickLoginHelper.hasSpecialId()) {
                        getTurnChainTB(goodId)

                    } else {
                        getUserBean(goodId)
                    }
                } else if (butType == 1) {
                    getStatu(0, position, goodId)
                }
            }
        }
        // The action depends on the button's current label: "立即抢购" buys and "提醒我" books a
        // reminder. "已预约" and "已结束" fall through and do nothing.
        CDRxUtils.doubleClick(tv_buy, object : CDRxUtils.OnEvent {
            override fun onEventClick() {
                if (tv_buy.text == "立即抢购") {
                    if (OneClickLoginHelper.hasSpecialId()) {
                        getTurnChainTB(goodsId!!)
                    } else {
                        getUserBean(goodsId!!)
                    }
                } else if (tv_buy.text == "提醒我") {
                    getStatu(1, 0, goodsId!!)
                }
            }
        })

    }

    /**
     * Refreshes the stored user through UserInfoStore and checks the special id again in the
     * callback. Only if it is still missing is the Taobao authorization dialog shown.
     */
    fun getUserBean(goodid: String) {
        UserInfoStore.requestUserBean {
            if (OneClickLoginHelper.hasSpecialId()) {
                getTurnChainTB(goodid)
            } else {
                showTBAuthorDialog()
            }
        }
    }

    /**
     * Makes the content visible and hides the empty and loading views. It then builds the banner,
     * texts and recommendation list and picks the button state from the sale times.
     */
    private fun setViewData() {
        if (scroll.visibility == View.GONE) {
            scroll.visibility = View.VISIBLE
            tv_buy.visibility = View.VISIBLE
            bv_goog_img.visibility = View.VISIBLE
        }
        ry_empty.visibility = View.GONE
        progressBar_content.visibility = View.GONE
        // The carousel is used when it has at least one picture. Otherwise the main picture alone
        // becomes the banner, so the banner is never given an empty list.
        if (goodsCarouselPictures != null) {
            if (goodsCarouselPictures!!.size > 0) {
                mGoodImages = goodsCarouselPictures as MutableList<String>
            } else {
                mGoodImages.add(goodsMainPicture.toString())
            }
        } else {
            mGoodImages.add(goodsMainPicture.toString())
        }
        bv_goog_img.setPages(
            this,
            mGoodImages,
            BannerHolderCreator()
        )
        bv_goog_img.setIndicatorVisible(true)
        bv_goog_img.start()
        tv_goodsName.text = goodsName
        tv_tkVipPrice.text = tkVipPrice.toString()
        // Setting the flags to STRIKE_THRU_TEXT_FLAG alone strikes through the original price.
        tv_channelPrice.paint.flags = Paint.STRIKE_THRU_TEXT_FLAG
        tv_channelPrice.text = "¥" + channelPrice
        tv_tkVipPrice_1.text = Html.fromHtml("去淘宝支付并下单，支付：<font color='#FE5345'>${tkVipPrice}元</font>")
        tv_rebateAmount_1.text =
            Html.fromHtml("确认收货后下月25号，返现到账：<font color='#FE5345'>${rebateAmount}元</font>")

        var linearLayoutManager = LinearLayoutManager(this)
        linearLayoutManager.orientation = LinearLayoutManager.VERTICAL
        rl_recommend_goods.layoutManager = linearLayoutManager

        scckillAdapter = ScckillAdapter(this, title!!, startTimeStr!!)

        rl_recommend_goods.adapter = scckillAdapter
        // The recommendation list loads only with a sale id and an available network. Without
        // either, ly_recommend keeps its layout visibility.
        if ((flashSaleId.isNullOrEmpty()) === false) {
            if (isInternetAvailable()) {
                msGoodsList()
            }
        }
        // Three states, each checked only when both times are present. Before the start, the
        // countdown runs and the button reads "提醒我", or "已预约" if already booked. From the start to
        // the end inclusive, the countdown runs and the button reads "立即抢购". After the end, the
        // button reads "已结束" and is disabled, with no countdown.
        if (msStartTime.isNullOrEmpty() === false && msEndTime.isNullOrEmpty() === false) {
            if (System.currentTimeMillis() < CDFormatUtil.dateToStamp(msStartTime)) {
                mHandler.sendEmptyMessage(2)
                if (!remindFlag) {
                    tv_buy.text = "提醒我"
                } else {
                    tv_buy.text = "已预约"
                }
            } else if (System.currentTimeMillis() >= CDFormatUtil.dateToStamp(msStartTime) && System.currentTimeMillis() <= CDFormatUtil.dateToStamp(
                    msEndTime
                )
            ) {
                mHandler.sendEmptyMessage(2)
                tv_buy.text = "立即抢购"
            } else {
                tv_buy.text = "已结束"
                tv_buy.isEnabled = false
            }
        }
        // Fades the toolbar in as the app bar collapses. The offset is 0 when expanded and
        // -totalScrollRange when collapsed, so with a range of 300 an offset of -150 gives alpha
        // 0.5.
        appbar_layout.addOnOffsetChangedListener(
            AppBarLayout.OnOffsetChangedListener { appBarLayout, verticalOffset ->
                toolbar.alpha =
                    abs(verticalOffset).toFloat() / appBarLayout.totalScrollRange
            })
    }

    /**
     * Sends the stored "token" (empty string if none) and the goods id. On code 200 it opens
     * couponClickUrl, or itemUrl when the coupon link is empty. With neither link, or on any
     * exception, nothing visible happens.
     */
    internal fun getTurnChainTB(goodid: String) {
        launch2 = CoroutineScope(Dispatchers.Main).launch {
            try {
                var apiService = CDRetrofitClient(2).service
                var token = SPUtils.getInstance().getString("token", "")
                var result =
                    apiService.getTurnChainTB(token, goodid)
                if (result.code == 200) {
                    if (!(result.data as TurnChainResponse).couponClickUrl.isNullOrEmpty()) {
                        showWeb((result.data as TurnChainResponse).couponClickUrl, "淘宝")
                    } else {
                        if (!(result.data as TurnChainResponse).itemUrl.isNullOrEmpty()) {
                            showWeb((result.data as TurnChainResponse).itemUrl, "淘宝")
                        }
                    }
                }
            } catch (e: Exception) {
            }
        }
    }

    /**
     * Footers are cleared first so the "到底了" footer is not added twice across reloads. A full page
     * of 15 enables load-more, while a shorter one disables it and adds the footer; for example, 7
     * items end the list. An empty result changes nothing. Page 1 replaces the list and later
     * pages append to it.
     */
    private fun msGoodsList() {
        scckillAdapter!!.removeAllFooterView()
        launch = CoroutineScope(Dispatchers.Main).launch {
            try {
                var apiService = CDRetrofitClient(2).service
                var result =
                    apiService.msGoodsList(flashSaleId!!, pageIndex, 15)
                if (result.code == 200 && result.data != null) {
                    if ((result.data as ArrayList<MsGoodsListBean>).size > 0) {
                        ly_recommend.visibility = View.VISIBLE
                        if ((result.data as ArrayList<MsGoodsListBean>).size == 15) {
                            refreshLayout.setEnableLoadMore(true)
                        } else {
                            refreshLayout.setEnableLoadMore(false)
                            setFootView()
                        }
                        if (pageIndex == 1) {
                            // The adapter is given this same list object, so the addAll on later
                            // pages shows up after notifyDataSetChanged.
                            msGoodsListBean = result.data as MutableList<MsGoodsListBean>
                            scckillAdapter!!.setNewInstance(msGoodsListBean)
                        } else {
                            if (result.data != null && (result.data as ArrayList<MsGoodsListBean>).size > 0) {
                                msGoodsListBean.addAll(result.data as Collection<MsGoodsListBean>)
                                scckillAdapter!!.notifyDataSetChanged()
                            }
                        }
                    }
                }
            } catch (e: Exception) {
            }
        }
    }

    /**
     * Adds the "-- 到底了 --" marker under the list when the last page came back short.
     */
    fun setFootView() {
        var footView = LayoutInflater.from(this).inflate(R.layout.layout_footer_records, null)
        (footView.findViewById(R.id.tv_no_datatitle) as TextView).text = "-- 到底了 --"
        scckillAdapter!!.addFooterView(footView)
    }

    /**
     * On API 26 and up, a reminder needs both app notifications and the "Notifa" channel enabled.
     * Below 26 only the app-level switch counts, and if that branch throws the reminder is set
     * anyway. Otherwise the subscribe dialog is shown with type 0.
     */
    private fun getStatu(type: Int, position: Int, id: String) {
        notificationEnabled = CDNotificationsUtils.areNotificationsEnabled(this)
        if (Build.VERSION.SDK_INT >= 26) {
            notificationChannelEnabled =
                CDNotificationsUtils.checkNotificationsChannelEnabled(this, "Notifa")
            if (notificationEnabled && notificationChannelEnabled) {
                setupRemind(type, position, id)
            } else {
                showSubscribeNewsDialog(0)
            }
        } else {
            try {
                if (notificationEnabled) {
                    setupRemind(type, position, id)
                } else {
                    showSubscribeNewsDialog(0)
                }
            } catch (e: Exception) {
                setupRemind(type, position, id)
            }
        }
    }


    /**
     * Success requires code 200 and data true. Both the main button and row buttons then set this
     * page's remindFlag, disable tv_buy and send message 2, so the next tick rewrites the button
     * as the booked countdown. Other replies show "订阅失败", and exceptions are swallowed.
     */
    private fun setupRemind(type: Int, position: Int, goodid: String) {
        launch4 = CoroutineScope(Dispatchers.Main).launch {
            try {
                var map = mutableMapOf<String, Any>()
                map["goodsId"] = goodid
                map["flashSaleId"] = flashSaleId!!
                var apiService = CDRetrofitClient(2).service
                var result =
                    apiService.setupRemind(map)
                if (result.code == 200 && result.data as Boolean) {
                    if (type == 0) {
                        msGoodsListBean[position].remindFlag = true
                        scckillAdapter!!.notifyDataSetChanged()
                    }
                    tv_buy.isEnabled = false
                    remindFlag = true
                    mHandler.sendEmptyMessage(2)
                    // Posts MainTabMsg(10) on EventBus; this class's own subscriber receives it
                    // and ignores it.
                    EventBus.getDefault().post(MainTabMsg(10))

                    ToastUtils.showLong("设置提醒成功，将在活动开抢前三分钟提醒您")
                } else {
                    ToastUtils.showLong("订阅失败")
                }

            } catch (e: Exception) {
            }
        }
    }

    /**
     * Counts down to the sale end. Whole days are taken out before the hours, so only the hours
     * past whole days are shown. For 90,061,000 ms left: day 1, hour (90,061,000 − 86,400,000) /
     * 3,600,000 = 1, min 61,000 / 60,000 = 1, s round(1,000 / 1000) = 1, shown as 01, 01, 01.
     * Minutes go to tv_time_second and seconds to tv_time_mint.
     */
    private fun startMsTime() {
        var msTime = 0L
        if (msEndTime.isNullOrEmpty() === false) {
            try {
                val dates = CDDateUtil.getCurrentTime()
                msTime = CDFormatUtil.dateToStamp(msEndTime) - dates.time


                val day = msTime / (24 * 60 * 60 * 1000)
                val hour = (msTime - day * (24 * 60 * 60 * 1000)) / (60 * 60 * 1000)
                val min = (msTime - day * (24 * 60 * 60 * 1000) - hour * (60 * 60 * 1000)) / (60 * 1000)
                val s =
                    Math.round((msTime % (60 * 1000)).toFloat() / 1000)
                if (hour >= 10) {
                    tv_time_hour.text = "" + hour
                } else {
                    tv_time_hour.text = "0" + hour
                }
                if (min >= 10) {
                    tv_time_second.text = "" + min
                } else {
                    tv_time_second.text = "0" + min
                }
                if (s >= 10) {
                    tv_time_mint.text = "" + s
                } else {
                    tv_time_mint.text = "0" + s
                }

                if (msStartTime.isNullOrEmpty() === false && msEndTime.isNullOrEmpty() === false) {
                    if (System.currentTimeMillis() < CDFormatUtil.dateToStamp(msStartTime)) {

                        // Before the start, a booked reminder turns the button into a disabled
                        // label that carries the hh:mm:ss left until the sale starts.
                        if (remindFlag) {
                            tv_buy.isEnabled = false
                            // Hours here are not reduced modulo 24. For 3,725,000 ms to the start:
                            // 3,725,000 / 3,600,000 = 1, 3,725,000 / 60,000 % 60 = 2 and 3,725 %
                            // 60 = 5, giving "01:02:05".
                            val toStart = CDFormatUtil.dateToStamp(msStartTime) - dates.time
                            tv_buy.text = "已预约(" + String.format("%02d:%02d:%02d", toStart / (60 * 60 * 1000), toStart / (60 * 1000) % 60, toStart / 1000 % 60) + "后开始)"
                        }
                    }
                }
                // Queuing the next tick at the end of the try means a parse failure above skips it
                // and stops the countdown. When msEndTime is empty, nothing is queued at all.
                mHandler.sendEmptyMessageDelayed(2, 1000)
            } catch (e: Exception) {


            }

        }

    }

    /**
     * The load-more spinner is finished at once, before the next page arrives. The increment must
     * come first so msGoodsList requests the new page.
     */
    override fun onLoadMore(refreshLayout: RefreshLayout) {
        refreshLayout.finishLoadMore()
        pageIndex++
        msGoodsList()
    }

    /**
     * Resets to page 1 with an empty list, so msGoodsList takes its replace branch.
     */
    override fun onRefresh(refreshLayout: RefreshLayout) {
        refreshLayout.finishRefresh()
        pageIndex = 1
        msGoodsListBean = mutableListOf()
        msGoodsList()
    }

    override fun initData() {

    }


    /**
     * All cleanup is in onDestory, which also makes the super call.
     */
    override fun onDestroy() {
        onDestory()
    }

    fun onDestory() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        // Removing every callback and message ends the once-a-second countdown loop.
        mHandler?.removeCallbacksAndMessages(null)
        launch?.cancel()
        launch2?.cancel()
        launch3?.cancel()
        launch4?.cancel()
        launch6?.cancel()
    }


    /**
     * Fetches the Taobao authorization URL and opens it as authType says. Type 1 goes through
     * AlibcTrade with automatic open type and the taobao client, falling back to H5 when the
     * native app fails. Empty data or any exception opens nothing.
     */
    internal fun tkAuthorizeUrl() {
        launch6 = CoroutineScope(Dispatchers.Main).launch {
            try {
                var apiService = CDRetrofitClient(2).service
                var result =
                    apiService.tkAuthorizeUrl()
                if (result.code == 200) {
                    if (!(result.data as String?).isNullOrEmpty()) {
                        if (getAuthType() == 0) {
                            showWeb(result.data as String, "淘宝用户授权")

                        } else if (getAuthType() == 1) {
                            val alibcShowParams = AlibcShowParams()
                            alibcShowParams.openType = OpenType.Auto
                            alibcShowParams.clientType = "taobao"
                            alibcShowParams.backUrl = "https://gateway.example/tkunion/v1/tb/goods/tkback"
                            val failModeType = AlibcFailModeType.AlibcNativeFailModeJumpH5
                            val taokeParams: AlibcTaokeParams? = null
                            val trackParam: Map<String, String>? = null
                            AlibcTrade.openByUrl(
                                this@SeckillGoodDetailActivity,
                                "",
                                result.data as String,
                                null, WebViewClient(),
                                WebChromeClient(),
                                alibcShowParams,
                                taokeParams,
                                trackParam,
                                TkAuthorizeUrlCallback()
                            )
                        }
                    }
                }
            } catch (e: Exception) {
            }
        }
    }

    /**
     * Lets other classes read or replace the banner's image list.
     */
    fun getMGoodImages(): MutableList<String> {
        return mGoodImages
    }

    fun setMGoodImages(mGoodImages: MutableList<String>) {
        this.mGoodImages = mGoodImages
    }

    /**
     * Registered in initView and unregistered in onDestory. The when has no branches, so every
     * MainTabMsg is received and ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(mainTabMsg: MainTabMsg) {
        when (mainTabMsg.tag) {

        }
    }

    /**
     * Accessor used by ShowSubscribeNewsDialogListener to reach the dialog it has to dismiss.
     */
    fun getSubscribeNewsDialog(): SubscribeNewsDialog? {
        return subscribeNewsDialog
    }

    fun setSubscribeNewsDialog(subscribeNewsDialog: SubscribeNewsDialog?) {
        this.subscribeNewsDialog = subscribeNewsDialog
    }

    /**
     * Accessor used by ShowTBAuthorDialogListener to reach the dialog it has to dismiss.
     */
    fun getTBAuthorDialog(): CDTBAuthorDialog? {
        return tBAuthorDialog
    }

    public fun setTBAuthorDialog(tBAuthorDialog: CDTBAuthorDialog?) {
        this.tBAuthorDialog = tBAuthorDialog
    }

    /**
     * The first call creates the dialog, shows it and attaches the listener. Later calls show the
     * same instance again with its listener already set.
     */
    public fun showTBAuthorDialog() {
        tBAuthorDialog?.let {
            it.show(supportFragmentManager, "tBAuthorDialog")
        } ?: let {
            tBAuthorDialog = CDTBAuthorDialog.newInstance()
            tBAuthorDialog!!.showDialog(supportFragmentManager)
            tBAuthorDialog!!.setOnDialogListener(ShowTBAuthorDialogListener(this))
        }
    }

    /**
     * Confirm and input confirm both set authType 0, request the authorization URL and dismiss;
     * cancel only dismisses. The dialog is read from the activity at call time rather than held
     * here.
     */
    class ShowTBAuthorDialogListener(var testActivity: SeckillGoodDetailActivity) :
        CDBaseDialogFragment.DialogListener {
        override fun onConfirm() = onShowDialog(testActivity.getTBAuthorDialog(), 1)
        override fun onCancel() = onShowDialog(testActivity.getTBAuthorDialog(), 0)
        override fun onInputConfirm(vararg content: String) = onShowDialog(testActivity.getTBAuthorDialog(), 1)
        override fun onLoadImgSuccess() {}
        fun onShowDialog(any: Any?, i: Int) {
            var dialog = any as CDTBAuthorDialog
            if (i == 0) {
                dialog.dismiss()
            } else if (i == 1) {
                testActivity.setAuthType(0)
                testActivity.tkAuthorizeUrl()
                dialog.dismiss()
            }
        }
    }

    /**
     * Read by tkAuthorizeUrl to choose between the web page and AlibcTrade.
     */
    fun getAuthType(): Int {
        return authType
    }

    fun setAuthType(authType: Int): Unit {
        this.authType = authType
    }


    /**
     * Passed to AlibcTrade.openByUrl. Both callbacks are empty, so the trade outcome does not
     * change this page.
     */
    public class TkAuthorizeUrlCallback :
        AlibcTradeCallback {
        override fun onTradeSuccess(tradeResult: AlibcTradeResult?) {

        }

        override fun onFailure(code: Int, msg: String?) {
        }
    }

    /**
     * Every web page this activity opens (Taobao links and authorization) goes through
     * WebHelper.showMallWeb with a title.
     */
    fun showWeb(url: String?, title: String) {
        WebHelper.showMallWeb(this, url, title)
    }

    /**
     * Creates the dialog only once, but on every call it sets the type, shows it and sets a new
     * listener. Type 0 is the first prompt and type 1 is shown after the settings screen failed to
     * open.
     */
    private fun showSubscribeNewsDialog(type: Int) {
        subscribeNewsDialog?.let {

        } ?: let {
            subscribeNewsDialog = SubscribeNewsDialog()
        }
        subscribeNewsDialog?.setTyep(type)
        subscribeNewsDialog!!.showDialog(supportFragmentManager)
        subscribeNewsDialog!!.setOnDialogListener(ShowSubscribeNewsDialogListener(this))
    }

    /**
     * onConfirm does nothing, onCancel dismisses, and onInputConfirm dismisses and opens the
     * system notification settings for this app.
     */
    class ShowSubscribeNewsDialogListener(var testActivity: SeckillGoodDetailActivity) :
        CDBaseDialogFragment.DialogListener {
        override fun onConfirm() {}
        override fun onCancel() = onShowDialog(testActivity.getSubscribeNewsDialog(), 0)
        override fun onInputConfirm(vararg content: String) = onShowDialog(testActivity.getSubscribeNewsDialog(), 1)
        override fun onLoadImgSuccess() {}
        fun onShowDialog(any: Any?, i: Int) {
            var dialog = any as SubscribeNewsDialog
            if (i == 0) {
                dialog.dismiss()
            } else if (i == 1) {
                dialog.dismiss()
                try {
                    // The intent carries the package under both the android.provider extra key and
                    // the app_package/app_uid pair. If no activity handles it, startActivity
                    // throws and the dialog comes back as type 1.
                    val i = Intent()
                    i.action = "android.settings.APP_NOTIFICATION_SETTINGS"
                    i.putExtra("android.provider.extra.APP_PACKAGE", testActivity.packageName)
                    i.putExtra("app_package", testActivity.packageName)
                    i.putExtra("app_uid", testActivity.applicationInfo.uid)
                    testActivity.startActivity(i)
                } catch (e: Exception) {
                    testActivity.showSubscribeNewsDialog(1)
                }
            }
        }

    }
}
