/*
 * Shows one Taobao product's detail page with its image banner, prices, coupon and a paged list of
 * similar goods, and starts the purchase flow. initView wires the views and click handlers,
 * initData asks the view model for the detail, and the LiveData observers in startObserve drive
 * everything after that. A loaded detail fills the page through setViewData, which then requests
 * the first page of similar goods; onLoadMore requests each further page by raising pageIndex.
 * Buying goes through toBuy, which either requests a converted item link directly or first fetches
 * a token, and can end in an authorization dialog or an in-app web page.
 */
package com.cytaria.mallshop.economize.ui.mall

import android.annotation.SuppressLint
import android.graphics.Paint
import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebViewClient
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.baichuan.android.trade.AlibcTrade
import com.alibaba.baichuan.android.trade.model.AlibcShowParams
import com.alibaba.baichuan.android.trade.model.OpenType
import com.alibaba.baichuan.trade.biz.applink.adapter.AlibcFailModeType
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.google.android.material.appbar.AppBarLayout
import com.blankj.utilcode.util.SPUtils
import com.cytaria.mallshop.economize.R
import com.cytaria.mallshop.economize.adapter.CD0BuyGoodListAdapter
import com.cytaria.mallshop.economize.bean.GoodDetailBean
import com.cytaria.mallshop.economize.bean.JdGoodListBean
import com.cytaria.mallshop.economize.bean.UserBeanMsg
import com.cytaria.mallshop.economize.dialog.CDBaseDialogFragment
import com.cytaria.mallshop.economize.dialog.CDCoinExchangeDialog
import com.cytaria.mallshop.economize.dialog.CDTBAuthorDialog
import com.cytaria.mallshop.economize.ui.base.CDBaseVMActivity
import com.cytaria.mallshop.economize.ui.wb.WebHelper
import com.cytaria.mallshop.economize.util.CDDateUtil
import com.cytaria.mallshop.economize.util.CDNumberUtil
import com.cytaria.mallshop.economize.util.CDRxUtils
import com.cytaria.mallshop.economize.util.CDStatusBarUtil
import com.cytaria.mallshop.economize.util.isInternetAvailable
import com.cytaria.mallshop.economize.view.banner.MZBannerView
import com.cytaria.mallshop.economize.vm.CDGoodsDetailViewModel
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener

import kotlin.math.abs

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.startActivity
import org.koin.androidx.viewmodel.ext.android.getViewModel

import app.core2.OneClickLoginHelper
import app.settings.UserInfoStore

/**
 * Implements OnLoadMoreListener itself so the refresh layout calls onLoadMore on this activity
 * when the list is scrolled to its end.
 */
class CDTB0BuyDetailActivity: CDBaseVMActivity<CDGoodsDetailViewModel>(), OnLoadMoreListener {

    /**
     * Product id used for the detail, similar-goods and link-conversion requests; initView
     * overwrites the default, and a missing intent extra becomes the text "null" through the
     * string template.
     */
    var goodid:String = "0"

    /**
     * Banner image URLs; setViewData either replaces this list with the carousel pictures or
     * appends the main picture to it.
     */
    var mGoodImages: MutableList<String> = ArrayList<String>()
    /**
     * Backing list for the similar-goods adapter; page 1 replaces it with the received list, later
     * pages append to it, and item clicks index into it by position.
     */
    var similars: MutableList<JdGoodListBean> = ArrayList<JdGoodListBean>()
    /**
     * Page of similar goods last requested; it starts at 1 so setViewData fetches the first page,
     * and onLoadMore raises it before each further request.
     */
    var pageIndex = 1

    var similar0BuyGoodAdapter : CD0BuyGoodListAdapter? = null

    var coinExchangeDialog: CDCoinExchangeDialog? = null
    var tBAuthorDialog: CDTBAuthorDialog? = null

    /**
     * Chooses how a received authorization URL is opened in startObserve: 0 shows it in the in-app
     * web page, 1 hands it to AlibcTrade.openByUrl, and any other value does nothing.
     */
    var authType:Int = 0

    override fun setLayoutId(): Int {
        return R.layout.activity_tb0_buy_detail
    }

    override fun initView(savedInstanceState: Bundle?) {
        //注册订阅者
        EventBus.getDefault().register(this)
        CDStatusBarUtil.setPaddingSmart(this, findViewById(R.id.toolbar))
        CDStatusBarUtil.setPaddingSmart(this, findViewById(R.id.rl_top))
        goodid = "${intent.getStringExtra("goodid")}"
        val layoutManager = LinearLayoutManager(this)
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        findViewById<RecyclerView>(R.id.rl_recommend_goods).layoutManager = layoutManager
        similar0BuyGoodAdapter = CD0BuyGoodListAdapter(this,resources.getString(R.string.platform_taobao_parmas),0)
        findViewById<RecyclerView>(R.id.rl_recommend_goods).adapter = similar0BuyGoodAdapter
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnLoadMoreListener(this)
        // Opens the detail activity for the tapped similar item, passing its id, category and the
        // Taobao platform string; the size check keeps an empty list from being indexed.
        similar0BuyGoodAdapter!!.setOnItemClickListener(object : OnItemClickListener{
            override fun onItemClick(quickAdapter: BaseQuickAdapter<*, *>, view: View, i: Int) {
                if (similars.size > 0){
                    this@CDTB0BuyDetailActivity.startActivity<CDGoodDetailActivity>(
                        Pair("goodid",similars[i].goodsId),Pair("categoryId",similars[i].categoryId),Pair("platformType",resources.getString(R.string.platform_taobao_parmas)))
                }
            }

        })

        findViewById<LinearLayout>(R.id.ly_back).setOnClickListener{
            finish()
        }

        // Each of these handlers calls toBuy when CDRxUtils.doubleClick reports a click on the buy
        // or red-envelope view.
        CDRxUtils.doubleClick(findViewById(R.id.tv_buy), object : CDRxUtils.OnEvent {
            override fun onEventClick() {
                toBuy()
            }

        })

        CDRxUtils.doubleClick(findViewById(R.id.tv_buy), object : CDRxUtils.OnEvent {
            override fun onEventClick() {
                toBuy()
            }

        })

        CDRxUtils.doubleClick(findViewById(R.id.tv_get_red_envelope), object : CDRxUtils.OnEvent {
            override fun onEventClick() {
                toBuy()
            }

        })

        // Fades the toolbar in as the app bar collapses: an offset of -150 with a scroll range of
        // 300 gives alpha 0.5, and a fully collapsed bar gives 1.
        findViewById<AppBarLayout>(R.id.appbar_layout).addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { appBarLayout, verticalOffset ->
            findViewById<Toolbar>(R.id.toolbar).alpha = abs(verticalOffset).toFloat() / (appBarLayout.totalScrollRange)
        })

    }

    override fun initData() {
        // With a connection, shows the spinner and hides the content until goodDetailLiveData
        // delivers; without one, shows the empty view and sends no request, so the page stays
        // empty.
        if (isInternetAvailable()) {
            findViewById<ProgressBar>(R.id.progressBar_content).visibility = View.VISIBLE

            findViewById<NestedScrollView>(R.id.scroll).visibility = View.GONE
            findViewById<TextView>(R.id.tv_buy).visibility = View.GONE
            findViewById<MZBannerView>(R.id.bv_goog_img).visibility = View.GONE
            mViewModel?.loadGoodsDetail(goodid,resources.getString(R.string.platform_taobao_parmas))
        }else{
            findViewById<RelativeLayout>(R.id.ry_empty).visibility = View.VISIBLE

            findViewById<NestedScrollView>(R.id.scroll).visibility = View.GONE
            findViewById<TextView>(R.id.tv_buy).visibility = View.GONE
            findViewById<MZBannerView>(R.id.bv_goog_img).visibility = View.GONE
        }
    }

    override fun initVM(): CDGoodsDetailViewModel {
        return getViewModel()
    }

    override fun startObserve() {
        mViewModel?.run {
            // A null detail is ignored, which leaves the spinner visible.
            goodDetailLiveData.observe(this@CDTB0BuyDetailActivity,{goodsDetailBean ->
                goodsDetailBean?.let {
                    setViewData(it)
                }
            })

            tbSimilarRecommendResult.observe(this@CDTB0BuyDetailActivity,{list ->
                if (list != null && list.size > 0) {
                    // A page of 20 or more items is taken as full, so load-more stays on; a
                    // shorter page, for example 12 items, turns paging off and adds the no-more
                    // footer.
                    if (list.size >= 20) findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableLoadMore(true) else {
                        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableLoadMore(false)
                        setFootView()
                    }

                    if (list.size > 0) {
                        // Page 1 replaces the list and hands it to the adapter; later pages append
                        // and refresh the existing adapter.
                        if (pageIndex == 1) {
                            similars = list
                            similar0BuyGoodAdapter!!.setNewInstance(similars)
                        } else {
                            similars.addAll(list)
                            similar0BuyGoodAdapter!!.notifyDataSetChanged()
                        }
                    }
                }
                // The recommendation section becomes visible only once some similar goods exist,
                // so an empty first result leaves it hidden.
                if (similars.size > 0) {
                    findViewById<LinearLayout>(R.id.ly_recommend).visibility = View.VISIBLE
                }
            })

            // Empty or null authorization URLs are ignored; otherwise authType decides between the
            // web page and the Alibc native open.
            tkAuthorizeUrlLiveData.observe(this@CDTB0BuyDetailActivity,{it ->
                if (!it.isNullOrEmpty()) {
                    if ( authType == 0 ){
                        showWeb(it,"淘宝用户授权")
                    }else if ( authType == 1 ) {
                        val alibcShowParams = AlibcShowParams()
                        alibcShowParams.openType = OpenType.Native
                        alibcShowParams.clientType = "taobao"
                        alibcShowParams.backUrl = "http://backend.example/tkunion/v1/tb/goods/tkback"
                        val failModeType = AlibcFailModeType.AlibcNativeFailModeJumpH5
                        AlibcTrade.openByUrl(
                            this@CDTB0BuyDetailActivity,
                            "",
                            it,
                            null,
                            WebViewClient(),
                            WebChromeClient(),
                            alibcShowParams,
                            null,
                            null,
                            CDTB0BuyDetailActivityStartObserveInlinedLetLambda5x1()
                        )
                    }
                }
            })

            // Opens the converted item URL in the web page with the Taobao title; an empty URL
            // does nothing.
            turnChainTb0LiveData.observe(this@CDTB0BuyDetailActivity,{
                var url = it.itemUrl
                if (!url.isNullOrEmpty()) {
                    showWeb(it.itemUrl,"淘宝")
                }
            })

            // Arrives after getToken: stores the returned user, then either goes on to link
            // conversion or asks the user to authorize with Taobao.
            token.observe(this@CDTB0BuyDetailActivity,{
                UserInfoStore.getInstance().userBean = it
                if (OneClickLoginHelper.hasSpecialId()){
                    mViewModel.turnChainTb0(goodid)
                }else{
                    showTBAuthorDialog()
                }
            })

        }
    }

    /**
     * Closes the loading indicator at once and requests the next page; the results come back
     * through tbSimilarRecommendResult, which appends them because pageIndex is now above 1.
     */
    override fun onLoadMore(refreshLayout:RefreshLayout){
        refreshLayout.finishLoadMore()
        pageIndex++
        mViewModel?.tbSimilarRecommend(pageIndex,goodid)
    }

    /**
     * Unregisters from EventBus, pairing with the register call in initView, so the bus stops
     * holding this activity.
     */
    override fun onDestroy() {
        super.onDestroy()
        //注销订阅者
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(userBeanMsg: UserBeanMsg) {
    }

    /**
     * Nothing happens unless checkLoginState passes; users with the special id get the item link
     * converted directly, others first go through getToken and the token observer.
     */
    fun toBuy(){
        if (OneClickLoginHelper.checkLoginState(this, 1)) {
            if (OneClickLoginHelper.hasSpecialId()){
                mViewModel.turnChainTb0(goodid)
            }else{
                // Sends the saved token, or an empty string if none is stored, to getToken; the
                // answer arrives through the token observer.
                val requestParams: MutableMap<String, Any> = LinkedHashMap()
                requestParams["token"] = SPUtils.getInstance().getString("token", "")
                mViewModel?.getToken(requestParams)
            }
        }
    }

    /**
     * Called when a short page ends paging; adds a footer showing the no-more text below the
     * similar-goods list.
     */
    fun setFootView() {
        val localView = LayoutInflater.from(this).inflate(R.layout.layout_list_footer, null)
        localView.findViewById<TextView>(R.id.tv_foot).setText(resources.getString(R.string.str_footer_no_more))
        similar0BuyGoodAdapter!!.addFooterView(localView)
    }

    @SuppressLint("SetTextI18n")
    fun setViewData(data: GoodDetailBean) {
        // The first delivered detail reveals the content that initData hid; the empty view and
        // spinner are hidden on every call.
        if (findViewById<NestedScrollView>(R.id.scroll).visibility == View.GONE) {
            findViewById<NestedScrollView>(R.id.scroll).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_buy).visibility = View.VISIBLE
            findViewById<MZBannerView>(R.id.bv_goog_img).visibility = View.VISIBLE
        }
        findViewById<RelativeLayout>(R.id.ry_empty).visibility = View.GONE
        findViewById<ProgressBar>(R.id.progressBar_content).visibility = View.GONE

        // Uses the carousel pictures when present and non-empty; otherwise appends the main
        // picture so the banner has at least one image.
        if (data.goodsCarouselPictures != null) {
            if (data.goodsCarouselPictures!!.size > 0) {
                mGoodImages = data.goodsCarouselPictures as MutableList<String>
            } else {
                mGoodImages.add(data.goodsMainPicture.toString())
            }
        } else {
            mGoodImages.add(data.goodsMainPicture.toString())
        }

        findViewById<MZBannerView>(R.id.bv_goog_img).initBanner(this,mGoodImages, CDTB0BuyDetailActivitySetViewDataClosure())
        findViewById<MZBannerView>(R.id.bv_goog_img).setIndicatorVisible(true)
        findViewById<MZBannerView>(R.id.bv_goog_img).start()

        // Strikes through the reference price, so a channelPrice of 39.9 shows as a crossed-out
        // ¥39.9 followed by the label.
        findViewById<TextView>(R.id.tv_channelPrice).paint.flags = Paint.STRIKE_THRU_TEXT_FLAG
        findViewById<TextView>(R.id.tv_channelPrice).text =
            "¥" + data.channelPrice + "淘宝参考价"

        // A missing sale count hides the line instead of showing an empty count.
        if (data.saleNum != null) {
            findViewById<TextView>(R.id.tv_sale_num).text = "已售" + data.saleNum + "件"
        } else {
            findViewById<TextView>(R.id.tv_sale_num).visibility = View.GONE
        }

        findViewById<TextView>(R.id.tv_goodsName).text = data.goodsName
        findViewById<TextView>(R.id.tv_tkVipPrice_1).text = Html.fromHtml("新用户领券支付<font color='#FE5345'>¥" + data.tkVipPrice + "</font>")

        // No coupon when the amount is empty or zero or the start time is missing: the coupon rows
        // are hidden, the no-coupon tip image is shown and the rebate text shows the full
        // channelPrice.
        if (OneClickLoginHelper.isEmptyOrZero(data.couponAmount)|| data.couponStartTime.isNullOrEmpty()) {
            findViewById<LinearLayout>(R.id.ly_coupon).visibility = View.GONE
            findViewById<LinearLayout>(R.id.ly_coupon_one).visibility = View.GONE
            findViewById<LinearLayout>(R.id.ly_coupon_two).visibility = View.GONE

            findViewById<TextView>(R.id.tv_tkVipPrice_1).visibility = View.GONE
            findViewById<ImageView>(R.id.iv_tip).setImageResource(R.mipmap.icon_tb0_no_coupon_tip)
            findViewById<TextView>(R.id.tv_rebateAmount_1).text = Html.fromHtml("到“返佣订单”查看返现<font color='#FE5345'>¥" + data.channelPrice + "</font>")
            findViewById<TextView>(R.id.tv_rebateAmount).text = "¥" + data.channelPrice
            findViewById<TextView>(R.id.tv_tkVipPrice_1).text = Html.fromHtml("新用户领券支付<font color='#FE5345'>¥" + data.channelPrice + "</font>")

        } else {
            findViewById<TextView>(R.id.tv_couponAmount).text = data.couponAmount
            // The coupon period is parsed from the yyyy-MM-dd HH:mm:ss form and shown as month and
            // day for start and end, joined by a dash.
            findViewById<TextView>(R.id.tv_coupon_time).text = CDDateUtil.toLocaleString(
                CDDateUtil.strToDate(data.couponStartTime, "yyyy-MM-dd HH:mm:ss"), "MM月dd日"
            ) + "-" + CDDateUtil.toLocaleString(
                CDDateUtil.strToDate(data.couponEndTime, "yyyy-MM-dd HH:mm:ss"), "MM月dd日"
            )
            findViewById<TextView>(R.id.tv_couponAmount_1).text = data.couponAmount.toString()
            findViewById<TextView>(R.id.tv_couponAmount_2).text = Html.fromHtml("领券购买可减<font color='#FE5345'>¥" + data.couponAmount + "</font>")
            // The rebate and new-user price show CDNumberUtil.sub of channelPrice and
            // couponAmount, for example 39.9 and 10 passed as doubles; the !! makes a null value
            // of either throw here.
            findViewById<TextView>(R.id.tv_rebateAmount_1).text = Html.fromHtml("到“返佣订单”查看返现<font color='#FE5345'>¥" +
                    CDNumberUtil.sub(data.channelPrice!!.toDouble(), data.couponAmount!!.toDouble()) + "</font>"
            )
            findViewById<TextView>(R.id.tv_rebateAmount).text = "¥" + CDNumberUtil.sub(data.channelPrice!!.toDouble(),data.couponAmount!!.toDouble())
            findViewById<TextView>(R.id.tv_tkVipPrice_1).text = Html.fromHtml("新用户领券支付<font color='#FE5345'>¥" +  CDNumberUtil.sub(data.channelPrice!!.toDouble(),data.couponAmount!!.toDouble()) + "</font>")
        }
        // Requests similar goods only after the detail is shown, using the current pageIndex.
        mViewModel?.tbSimilarRecommend(pageIndex,goodid)
    }

    /**
     * The first call creates, shows and wires the dialog; later calls show the same instance again
     * under a fixed tag, keeping the listener set the first time.
     */
    fun showTBAuthorDialog() {
        if (tBAuthorDialog == null) {
            tBAuthorDialog = CDTBAuthorDialog.newInstance()
            tBAuthorDialog!!.showDialog(supportFragmentManager)
            tBAuthorDialog!!.setOnDialogListener(CDTB0BuyDetailActivityShowTBAuthorDialogClosure(this))
        } else {
            tBAuthorDialog!!.show(supportFragmentManager, "tBAuthorDialog")
        }
    }

    /**
     * 授权失败弹窗
     */
    fun showTBAuthorErrorDialog() {
        // A new dialog is created on each call; confirming it reopens the authorization dialog,
        // while the other callbacks do nothing.
        coinExchangeDialog = CDCoinExchangeDialog.newInstance()
        coinExchangeDialog!!.showDialog(supportFragmentManager)
        coinExchangeDialog!!.initDialogView(
            R.mipmap.icon_dialog_warn, "授权失败", "重新进行淘宝授权", "", "授权失败将无法通过下单获得收益，重新进行"
        )
        coinExchangeDialog!!.setType(1)
        coinExchangeDialog!!.setOnDialogListener(object : CDBaseDialogFragment.DialogListener {
            override fun onCancel() {
            }

            override fun onConfirm() {
                showTBAuthorDialog()
            }

            override fun onInputConfirm(vararg content: String) {
            }

            override fun onLoadImgSuccess() {
            }
        })
    }

    /**
     * Both the authorization URL and the converted item link open through this helper with the
     * given title.
     */
    fun showWeb(url: String?,title: String) {
        WebHelper.showMallWeb(this, url, title);
    }
}
