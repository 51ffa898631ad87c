/*
 * Shows the goods of one flash-sale session as a paged list and handles what the user can do with
 * each item. msGoodsList fetches 15 items per page into msGoodsListBean, which backs the adapter.
 * Pull-to-refresh resets pageIndex to 1, and load-more advances it. Tapping an item opens
 * SeckillGoodDetailActivity with that item's fields. A child-view click of type 0 converts the
 * goods link, either directly or after an authorization check through fetchRequestParams and
 * tkAuthorGet. A click of type 1 subscribes a reminder, but only when notifications are enabled.
 * Each request runs as a coroutine whose Job is kept in one of the launch fields, and onDestory
 * cancels them after unregistering from EventBus.
 */
package com.cytaria.mallshop.economize.ui.mall

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebViewClient
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.baichuan.android.trade.AlibcTrade
import com.alibaba.baichuan.android.trade.callback.AlibcTradeCallback
import com.alibaba.baichuan.android.trade.model.AlibcShowParams
import com.alibaba.baichuan.android.trade.model.OpenType
import com.alibaba.baichuan.trade.biz.applink.adapter.AlibcFailModeType
import com.alibaba.baichuan.trade.biz.context.AlibcTradeResult
import com.auth.sdk.core.helper.AURAUserBean
import app.core2.OneClickLoginHelper
import com.auth.sdk.core.helper.RequestBean
import com.auth.sdk.core.helper.fetchRequestParams
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.blankj.utilcode.util.DeviceUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ToastUtils
import com.cytaria.mallshop.economize.R
import com.cytaria.mallshop.economize.api.CDApiResult
import com.cytaria.mallshop.economize.api.CDRetrofitClient
import com.cytaria.mallshop.economize.bean.MainTabMsg
import com.cytaria.mallshop.economize.bean.MsGoodsListBean
import com.cytaria.mallshop.economize.dialog.CDBaseDialogFragment
import com.cytaria.mallshop.economize.dialog.CDTBAuthorDialog
import com.cytaria.mallshop.economize.dialog.SubscribeNewsDialog
import com.cytaria.mallshop.economize.ui.base.CDBaseFragment
import com.cytaria.mallshop.economize.ui.mall.adapter.ScckillAdapter
import com.cytaria.mallshop.economize.ui.wb.WebHelper
import com.cytaria.mallshop.economize.util.CDNotificationsUtils
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import kotlinx.android.synthetic.main.fragment_seckill.*
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class SeckillFragment : CDBaseFragment(),OnRefreshListener,OnLoadMoreListener {
    /**
     * Job handles cancelled in onDestory. launch holds whichever job getTurnChainTB or getUserBean
     * started last, launch2 the list load, launch3 the authorization-URL request and launch4 the
     * reminder request.
     */
    var launch: Job?=null
    var launch1: Job?=null
    var launch2: Job?=null
    var launch3: Job?=null
    var launch4: Job?=null

    /**
     * Its queue is cleared in onDestory.
     */
    val mHandler: Handler = Handler(Looper.getMainLooper())

    private var manufacturer: String? = null
    private var notificationEnabled : Boolean = false
    private var channelEnabled : Boolean = false
    private var scckillAdapter: ScckillAdapter? = null
    private var subscribeNewsDialog : SubscribeNewsDialog?=null
    private var tBAuthorDialog:CDTBAuthorDialog?=null
    /**
     * Read by tkAuthorizeUrl when its response arrives: 0 opens the URL in the in-app web page, 1
     * opens it through AlibcTrade, and any other value does nothing. It must be set before
     * tkAuthorizeUrl is called.
     */
    private var authType:Int = 0
    private var flashSaleId:String?=""
    private var title:String?=""
    private var startTimeStr:String?=""
    /**
     * 1-based page sent to msGoodsList. onRefresh sets it to 1, onLoadMore adds 1, and a failed
     * request steps it back by 1 when it is above 1.
     */
    private var pageIndex: Int=1;

    override fun setLayoutResId(): Int {
        return R.layout.fragment_seckill
    }

    override fun initData() {

    }
    private var startTime:String?=""
    private var endTime:String?=""
    /**
     * Data behind the adapter, indexed by adapter position in both click handlers. While it is
     * empty, both handlers ignore clicks, which includes the time between a refresh and the first
     * page arriving.
     */
    private var msGoodsListBean:MutableList<MsGoodsListBean> = mutableListOf()
    override fun initView() {
        manufacturer = DeviceUtils.getManufacturer()
        EventBus.getDefault().register(this)
        // Keys match those written by onNewInstance.
        arguments?.let {
            flashSaleId = it.getString("flashSaleId")
            title = it.getString("title")
            startTimeStr = it.getString("startTimeStr")
            startTime = it.getString("startTime")
            endTime = it.getString("endTime")
        }
        // Load-more stays off until msGoodsList receives a full page of 15.
        refreshLayout.setEnableLoadMore(false)
        refreshLayout.setEnableRefresh(true)
        refreshLayout.setOnRefreshListener(this)
        refreshLayout.setOnLoadMoreListener(this)
        val linearLayoutManager = LinearLayoutManager(requireContext())
        linearLayoutManager.orientation = RecyclerView.VERTICAL
        ry_seckill_good.layoutManager = linearLayoutManager
        // Requires the title and startTimeStr arguments to be present, because both are asserted
        // non-null.
        scckillAdapter = ScckillAdapter(requireContext(),title!!,startTimeStr!!)
        ry_seckill_good.adapter = scckillAdapter
        // The spinner shows until the first response with code 200 swaps it for the list.
        refreshLayout.visibility = View.GONE
        progressBar_list.visibility = View.VISIBLE
        // Without a flashSaleId no request is made, so the spinner stays visible.
        if (flashSaleId.isNullOrEmpty()){

        }else{
            msGoodsList()
        }
        scckillAdapter?.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                if (msGoodsListBean.size>0){
                        var intent = Intent(requireContext(), SeckillGoodDetailActivity::class.java)
                        intent.putExtra("startTimeStr",startTimeStr)
                        intent.putExtra("msStartTime",startTime)
                        // The extra key is spelled f12lashSaleId, and any reader of this intent
                        // must use that exact string.
                        intent.putExtra("f12lashSaleId",flashSaleId)
                        intent.putExtra("endTimeStr",endTime)
                        intent.putStringArrayListExtra("goodsCarouselPictures",msGoodsListBean[position].goodsCarouselPictures)
                        intent.putExtra("goodsMainPicture",msGoodsListBean[position].goodsMainPicture)
                        intent.putExtra("tkVipPrice",msGoodsListBean[position].tkVipPrice)
                        // channelPrice and rebateAmount are sent as strings produced by toString.
                        intent.putExtra("channelPrice",msGoodsListBean[position].channelPrice.toString())
                        intent.putExtra("goodsName",msGoodsListBean[position].goodsName)
                        intent.putExtra("rebateAmount",msGoodsListBean[position].rebateAmount.toString())
                        intent.putExtra("goodId",msGoodsListBean[position].goodsId)
                        intent.putExtra("remindFlag",msGoodsListBean[position].remindFlag)
                        intent.putExtra("title",title!!)
                        startActivity(intent)
                }
            }
        })
        scckillAdapter!!.addChildClickViewIds(R.id.consDetatled)
        // Type 0 leads to the Taobao link flow and type 1 to the reminder subscription. Other
        // values are ignored.
        scckillAdapter?.setOnViewItemClickListener { position, type, goodId ->
            if (msGoodsListBean.size>0){
                when(type){
                    0 -> {
                        // When hasSpecialId is true, the authorization check in getUserBean is
                        // skipped.
                        if(OneClickLoginHelper.hasSpecialId()) {
                            getTurnChainTB(goodId)
                        }else{
                            getUserBean(goodId)
                        }
                    }
                    1 -> {
                        //订阅开抢提醒
                        getStatu(position, goodId)
                    }
                }
            }
        }
    }

    /**
     * Reuses one cached dialog and re-attaches its listener on every show. onInputConfirm reaches
     * onDialogClick with tag 1, which drops the cached dialog so the next call builds a new one.
     * It then opens the system notification settings for this app, putting both the standard
     * Settings extras and the app_package/app_uid extras.
     */
    private fun showSubscribeNewsDialog(dialogType: Int){
        if (subscribeNewsDialog == null){
            subscribeNewsDialog = SubscribeNewsDialog()
        }
        subscribeNewsDialog!!.setTyep(dialogType)
        subscribeNewsDialog!!.showDialog(childFragmentManager)
        subscribeNewsDialog!!.setOnDialogListener(object : CDBaseDialogFragment.DialogListener{
            override fun onConfirm() {}
            override fun onCancel() {}
            override fun onInputConfirm(vararg content: String) = onDialogClick(subscribeNewsDialog!!, 0, 1)
            override fun onLoadImgSuccess() {}
            fun onDialogClick(dialogFragment: CDBaseDialogFragment, position: Int, tag: Int) {
                if (tag == 1){
                    subscribeNewsDialog = null
                    val intent = Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                    intent.putExtra(Settings.EXTRA_APP_PACKAGE, requireContext().getPackageName())
                    intent.putExtra(Settings.EXTRA_CHANNEL_ID, requireContext().getApplicationInfo().uid)
                    intent.putExtra("app_package", requireContext().getPackageName())
                    intent.putExtra("app_uid", requireContext().getApplicationInfo().uid)
                    startActivity(intent)
                }
            }
        })
    }

    /**
     * On API 26 and above, both app-level notifications and the "Notifa" channel must be enabled;
     * below 26 only the app-level flag is checked. When the check passes, the reminder is
     * registered; otherwise the settings dialog is shown.
     */
    private fun getStatu(position: Int,goodid: String){
        notificationEnabled = CDNotificationsUtils.areNotificationsEnabled(requireContext())
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            channelEnabled = CDNotificationsUtils.checkNotificationsChannelEnabled(requireContext(),"Notifa")
            if ((notificationEnabled && channelEnabled)){
                setupRemind(position,goodid)
            }else{
                showSubscribeNewsDialog(0)
            }
        } else {
            try {
                if (notificationEnabled){
                    setupRemind(position,goodid)
                }else{
                    showSubscribeNewsDialog(0)
                }
            }catch (e: Exception){
                setupRemind(position,goodid)
            }

        }
    }
    //淘宝转链
    fun getTurnChainTB(goodId : String){
        // Sends the stored token (empty string when none is saved) with goodId. couponClickUrl is
        // preferred over itemUrl; if both are empty nothing opens. Non-200 codes and exceptions,
        // including a null data, end silently.
        launch = CoroutineScope(Dispatchers.Main).launch {
            try {
                val apiService = CDRetrofitClient(2).service
                var result = apiService.getTurnChainTB(SPUtils.getInstance().getString("token", ""), goodId)
                if (result.code == 200) {
                    if (!result.data!!.couponClickUrl.isNullOrEmpty()){
                        showWeb(result.data!!.couponClickUrl,"淘宝")

                    }else if (!result.data!!.itemUrl.isNullOrEmpty()){
                        showWeb(result.data!!.itemUrl,"淘宝")
                    }
                }
            } catch (e: Exception) {
            }
        }
    }

    /**
     * Page size is 15. Footers are removed first so that a "no more" footer from an earlier page
     * does not stay while new data loads. A non-200 code leaves the spinner showing.
     */
    private fun msGoodsList(){
        scckillAdapter!!.removeAllFooterView()
        launch2 = CoroutineScope(Dispatchers.Main).launch {
            try {
                val apiService = CDRetrofitClient(2).service
                var result = apiService.msGoodsList(flashSaleId!!,pageIndex,15)
                if (result.code == 200) {
                    refreshLayout.visibility = View.VISIBLE
                    progressBar_list.visibility = View.GONE
                    if (result.data != null && result.data!!.size > 0){
                        // A full page keeps load-more on, and a shorter page ends paging with a
                        // footer. Example: pages of 15 then 7 show 22 rows and the footer. An
                        // empty or null page changes neither the list nor the load-more state.
                        if (result.data!!.size == 15){
                            refreshLayout.setEnableLoadMore(true)
                        }else{
                            refreshLayout.setEnableLoadMore(false)
                            setFootView()
                        }
                        if (pageIndex == 1){
                            // Page 1 replaces the list and hands it to the adapter. Later pages
                            // are appended to msGoodsListBean and followed by
                            // notifyDataSetChanged.
                            msGoodsListBean = result.data!!
                            scckillAdapter!!.setNewInstance(msGoodsListBean)
                        }else{
                            if (result.data != null && result.data!!.size > 0){
                                msGoodsListBean.addAll(result.data!!)
                                scckillAdapter!!.notifyDataSetChanged()
                            }
                        }
                    }
                }
            } catch (e: Exception) {
                // On failure the list is revealed, and the page number is stepped back so the next
                // load-more asks for the same page again.
                refreshLayout?.visibility = View.VISIBLE
                progressBar_list?.visibility = View.GONE
                if (pageIndex > 1) pageIndex -= 1
            }
        }
    }

    /**
     * Posts goodsId and flashSaleId. Success needs code 200 and data true, and then the item at
     * position is marked remindFlag true and redrawn. Any other response shows the failure toast.
     * Exceptions, including a null data, end without a message.
     */
    private fun setupRemind(position: Int,goodid: String){
        launch4 = CoroutineScope(Dispatchers.Main).launch {
            try {
                val params: MutableMap<String, Any> = mutableMapOf()
                params["goodsId"] = goodid
                params["flashSaleId"] = flashSaleId!!
                val apiService = CDRetrofitClient(2).service
                var result = apiService.setupRemind(params)
                if (result.code == 200 && result.data!!) {
                    msGoodsListBean[position].remindFlag = true
                    scckillAdapter!!.notifyDataSetChanged()
                    ToastUtils.showLong("设置提醒成功，将在活动开抢前三分钟提醒您")
                }else{
                    ToastUtils.showLong("订阅失败")
                }
            } catch (e: Exception) {
            }
        }
    }
    /**
     * Called from the lifecycle onDestroy override below, and it makes the super.onDestroy call.
     */
    fun onDestory(){
        // Runs the base onDestroy first, then unregisters from EventBus, clears the handler queue
        // and cancels the stored jobs, so that main-thread coroutines stop before they touch
        // views.
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        mHandler.removeCallbacksAndMessages(null)
        launch?.cancel()
        launch1?.cancel()
        launch2?.cancel()
        launch3?.cancel()
        launch4?.cancel()
    }

    override fun onDestroy() {
        onDestory()
    }
    /**
     * The refresh animation ends at once instead of waiting for the response. The list reference
     * is cleared before the reload starts.
     */
    override fun onRefresh(refreshLayout: RefreshLayout) {
        refreshLayout.finishRefresh()
        pageIndex = 1
        msGoodsListBean = mutableListOf()
        msGoodsList()
    }

    /**
     * The page number is raised before the request, and msGoodsList steps it back if the request
     * throws.
     */
    override fun onLoadMore(refreshLayout: RefreshLayout) {
        refreshLayout.finishLoadMore()
        pageIndex += 1
        msGoodsList()
    }
    /**
     * Tag 10 reloads using the current pageIndex, which only onRefresh resets to 1. Other tags are
     * ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(mainTabMsg: MainTabMsg) {
        when (mainTabMsg.tag) {
            10 -> {
                msGoodsList()
            }
        }
    }

    /**
     * msGoodsList removes footers before each request and adds this one at most once per response,
     * so at most one is shown at a time.
     */
    fun setFootView(){
        var view = LayoutInflater.from(requireContext()).inflate(R.layout.layout_footer_records,null)
        view.findViewById<TextView>(R.id.tv_flow_no_more).text = "-- 到底了 --"
        scckillAdapter!!.addFooterView(view)
    }
    /**
     * requestSuccess2 sends status as toAll to tkAuthorGet. A true data means authorization is in
     * place, so the link is converted. A false data sets authType 0 and fetches the authorization
     * URL for the in-app web page. failed only shows a toast.
     */
    fun getUserBean(goodid: String){
        // 获取用户信息并判断OAUTH权限
        fetchRequestParams(object : RequestBean {
            override fun requestSuccess1(requestSuccess: String?, checkMode: Int) {
            }

            override fun failed(errorType: String, errorMsg: String?) {
                ToastUtils.showShort("请重新授权")
            }
            override fun requestSuccess2(mScreening: Int, mBean: AURAUserBean?, status: String?, whiteMatched: String) {
                val params: MutableMap<String, Any?> = java.util.HashMap()
                params["toAll"] = status
                var apiService = CDRetrofitClient(2).service
                // This job runs on GlobalScope and replaces any job stored in launch. The handler
                // toasts for anything that escapes the inner catch, and a data that is not a
                // Boolean throws into that catch.
                launch = GlobalScope.launch(CoroutineExceptionHandler { coroutineContext, throwable ->
                    ToastUtils.showShort("错误请重试")
                }) {
                    val httpResult: CDApiResult<*>
                    try {
                        httpResult = apiService.tkAuthorGet(params)
                        if (httpResult.code == 200) {
                            if (httpResult.data as Boolean) {
                                getTurnChainTB(goodid)
                            } else {
                                setAuthType(0)
                                tkAuthorizeUrl()
                            }
                        }
                    } catch (e: Exception) {
                    }
                }
            }

        })
    }
    /**
     * Only a code-200 response with a non-empty URL acts. The branch is chosen by getAuthType at
     * that moment. The trade callbacks ignore both success and failure.
     */
    fun tkAuthorizeUrl(){
        launch3 = CoroutineScope(Dispatchers.Main).launch {
            try {
                val apiService = CDRetrofitClient(2).service
                var result = apiService.tkAuthorizeUrl()
                if (result.code == 200) {
                    if (!result.data.isNullOrEmpty()){
                        if(getAuthType() == 0){
                            showWeb(result.data,"淘宝用户授权")
                        }else if(getAuthType() == 1){
                            var alibcShowParams: AlibcShowParams = AlibcShowParams()
                            // With authType 1, the URL opens with OpenType.Auto, Taobao as client
                            // type, and the back URL below.
                            alibcShowParams.setOpenType(OpenType.Auto)
                            alibcShowParams.setClientType("taobao")
                            alibcShowParams.setBackUrl("https://gateway.shop.example/tkunion/v1/tb/goods/tkback")// 用来标识是从哪个url跳转到手淘的
                            val failedJumpType =
                                AlibcFailModeType.AlibcNativeFailModeJumpH5 //失败模式，H5兜底
                            AlibcTrade.openByUrl(requireActivity(),"",result.data,null,
                                WebViewClient(),
                                WebChromeClient(),
                                alibcShowParams,
                                null,
                                null,
                                object : AlibcTradeCallback {
                                    override fun onTradeSuccess(tradeResult: AlibcTradeResult?) {
                                    }

                                    override fun onFailure(code: Int, msg: String?) {
                                    }
                                }
                            )
                        }
                    }
                }
            } catch (e: Exception) {
            }
        }
    }

    fun setAuthType(authType:Int){
        this.authType = authType
    }

    fun getAuthType():Int{
        return this.authType
    }

    fun showWeb(url: String?,title: String) {
        WebHelper.showMallWeb(requireContext(), url, title)
    }
    /**
     * Passing null makes showSubscribeNewsDialog build a new dialog on its next call.
     */
    fun setSubscribeNewsDialog(dialog : SubscribeNewsDialog?){
        this.subscribeNewsDialog = dialog
    }
    fun getSubscribeNewsDialog(): SubscribeNewsDialog? {
       return this.subscribeNewsDialog
    }


    /**
     * Passing null makes showTBAuthorDialog build, show and wire a new dialog on its next call.
     */
    fun setTBAuthorDialog(dialog : CDTBAuthorDialog?){
        this.tBAuthorDialog = dialog
    }

    fun getTBAuthorDialog(): CDTBAuthorDialog? {
        return this.tBAuthorDialog
    }

    /**
     * The first call creates, shows and wires the dialog. Later calls show the same instance again
     * under the tag "tBAuthorDialog", keeping its listener. onInputConfirm maps to tag 1, which
     * opens through AlibcTrade (authType 1). onConfirm maps to tag 2, which opens the in-app web
     * page (authType 0).
     */
    fun showTBAuthorDialog(){
        if (tBAuthorDialog == null){
            tBAuthorDialog = CDTBAuthorDialog.newInstance()
            tBAuthorDialog!!.showDialog(childFragmentManager)
            tBAuthorDialog!!.setOnDialogListener(object : CDBaseDialogFragment.DialogListener{
                override fun onConfirm() = onDialogClick(tBAuthorDialog!!, 0, 2)
                override fun onCancel() {}
                override fun onInputConfirm(vararg content: String) = onDialogClick(tBAuthorDialog!!, 0, 1)
                override fun onLoadImgSuccess() {}

                fun onDialogClick(dialogFragment: CDBaseDialogFragment, position: Int, tag: Int) {
                    if (tag == 1){
                        setAuthType(1)
                        tkAuthorizeUrl()
                    }else if (tag == 2){
                        setAuthType(0)
                        tkAuthorizeUrl()
                    }
                }

            })
        }else{
            tBAuthorDialog!!.show(childFragmentManager,"tBAuthorDialog")
        }

    }
    companion object {
        /**
         * Packs the five strings under the keys that initView reads back from arguments.
         */
        fun onNewInstance(flashSaleId:String,title:String,startTimeStr:String,startTime:String,endTime:String): SeckillFragment {
            val seckillFragment = SeckillFragment()
            var bundle = Bundle()
            bundle.putString("flashSaleId",flashSaleId)
            bundle.putString("title",title)
            bundle.putString("startTimeStr",startTimeStr)
            bundle.putString("startTime",startTime)
            bundle.putString("endTime",endTime)
            seckillFragment.setArguments(bundle)
            return seckillFragment
        }
    }
}
