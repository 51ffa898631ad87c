/*
 * Shows a paged list of equity orders loaded from a Retrofit service, with pull-to-refresh and
 * load-more through SmartRefreshLayout. initView sets up the views, the refresh listeners and the
 * adapter with its empty view, and initData then starts the first load. onRefresh resets pageIndex
 * to 1 and onLoadMore raises it, and both then call orderList. orderList replaces the list for
 * page 1 and appends to it for later pages, and it rolls pageIndex back when a load fails. The
 * running coroutine is kept in launch so that onDestroy can cancel it.
 */
package com.cytaria.mallshop.economize.ui.mine

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.cytaria.mallshop.economize.R
import com.cytaria.mallshop.economize.api.CDRetrofitClient
import com.cytaria.mallshop.economize.bean.Record
import com.cytaria.mallshop.economize.ui.base.BaseActivity
import com.cytaria.mallshop.economize.ui.mine.adapter.CDEquityOrderAdapter
import com.cytaria.mallshop.economize.util.CDMarqueeTextView
import com.cytaria.mallshop.economize.util.CDStatusBarUtil
import com.cytaria.mallshop.economize.util.isInternetAvailable
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import com.scwang.smart.refresh.layout.listener.OnRefreshListener

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

import app.core2.OneClickLoginHelper
import app.core2.handleAuthError
import app.core2.logout

/***
 *  权益订单
 */
class CDEquityOrderActivity : BaseActivity(),OnRefreshListener, OnLoadMoreListener {
    /**
     * Created in initView and then used with !!, so initView must run before orderList delivers a
     * response.
     */
    var equityOrderAdapter: CDEquityOrderAdapter?=null
    /**
     * One-based page number sent to getEquityOrder; the value 1 means a fresh load that replaces
     * the list and shows the progress bar.
     */
    var pageIndex = 1
    /**
     * Becomes the response's own record list on page 1; later pages are appended to it and the
     * adapter is told to redraw.
     */
    var orderLists= mutableListOf<Record>()
    /**
     * Holds only the most recent job; each orderList call overwrites it, so onDestroy cancels just
     * the last request.
     */
    private var launch: Job?=null
    override fun setLayoutId()=R.layout.cdactivity_equity_order

    override fun initView(savedInstanceState: Bundle?) {
        CDStatusBarUtil.setPaddingSmart(this, findViewById<RelativeLayout>(R.id.rl_top))
        CDStatusBarUtil.darkMode(this)
        findViewById<TextView>(R.id.tv_title).text="惠享生活订单"
        // The hint text is set up with the window manager and a value of 1f, and scrolling starts
        // on the next line.
        findViewById<CDMarqueeTextView>(R.id.tv_title_desc).initScrollTextView(
            windowManager,"取餐码/取票码等，请至肯德基/麦当劳/星巴克/印鸽/电影票等页面的【订单】中查询"
            ,1f)
        findViewById<CDMarqueeTextView>(R.id.tv_title_desc).starScroll()
        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            finish()
        }
        // Both listeners call back into this activity; load-more starts enabled, and orderList
        // turns it off once a page comes back short.
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnLoadMoreListener(this)
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnRefreshListener(this)
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableRefresh(true)
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableLoadMore(true)
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnRefreshListener(this)
        initListener()
        findViewById<RecyclerView>(R.id.rcv_order).layoutManager = LinearLayoutManager(this).also { it.orientation = LinearLayoutManager.VERTICAL }
        findViewById<RecyclerView>(R.id.rcv_order).apply {
            equityOrderAdapter = CDEquityOrderAdapter(this@CDEquityOrderActivity)
            adapter = equityOrderAdapter
        }
        // Inflated without a parent and passed to the adapter through setEmptyView, with its own
        // message and icon.
        val inflate: View =LayoutInflater.from(this).inflate(R.layout.cd_layout_empty,null)
        inflate.findViewById<TextView>(R.id.tv_empty_msg).text="您的订单空空如也 快去挑选吧"
        inflate.findViewById<ImageView>(R.id.iv_top_icon).setImageResource(R.mipmap.icon_order_empty)
        equityOrderAdapter!!.setEmptyView(inflate)
    }
    /**
     * desc: 监听
     */
    private fun initListener() {
    }
    /**
     * The first load runs with pageIndex still at 1, so the progress bar stands in for the list
     * until the response arrives.
     */
    override fun initData() {
        orderList()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops any pending request so it does not update the views after the activity is
        // destroyed.
        launch?.cancel()
    }
    override fun onLoadMore(refreshLayout: RefreshLayout) {

        refreshLayout.finishLoadMore()
        // The page number goes up before the request; orderList rolls it back when the
        // load-more fails, so the next attempt asks for the same page again.
        pageIndex++
        orderList()
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        // The pull indicator closes at once; because pageIndex becomes 1, orderList shows
        // progressBar_list during the reload instead.
        refreshLayout.finishRefresh()
        pageIndex=1
        orderList()
    }
    /**
     * Fetches the current pageIndex from the equity-order endpoint, ten records per request; only
     * shows a toast and restores a load-more page number when there is no connection.
     */
    fun orderList(){
        if (isInternetAvailable()){
            // Only a first-page load hides the list behind the progress bar; a load-more keeps the
            // current rows on screen.
            if (pageIndex==1){
                findViewById<ProgressBar>(R.id.progressBar_list).visibility=View.VISIBLE
                findViewById<SmartRefreshLayout>(R.id.refreshLayout).visibility=View.GONE
            }
            // Runs on the main dispatcher, so the view changes after the request happen on the UI
            // thread.
            launch=CoroutineScope(Dispatchers.Main).launch {
                try {
                    val response=CDRetrofitClient(2).service.getEquityOrder(pageIndex,10)
                    if (response.code==200){

                        // A full page suggests more data: 10 records keep load-more on, while 7
                        // turn it off and stop further page requests.
                        if (response.data!!.records.size==10){
                            findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableLoadMore(true)
                        }else{
                            findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableLoadMore(false)
                        }
                        // Hides the separate ry_empty layout, if it is showing, and brings the
                        // list back.
                        if (findViewById<RelativeLayout>(R.id.ry_empty).visibility==View.VISIBLE){
                            findViewById<RelativeLayout>(R.id.ry_empty).visibility=View.GONE
                            findViewById<SmartRefreshLayout>(R.id.refreshLayout).visibility=View.VISIBLE
                        }
                        if (pageIndex == 1) {
                            // The cast keeps the response list itself as the backing list, so the
                            // addAll calls on later pages extend it.
                            orderLists= response.data!!.records as MutableList<Record>
                            equityOrderAdapter!!.setNewInstance(orderLists)
                        } else if (response.data!!.records != null && response.data!!.records?.isNotEmpty() == true) {
                            orderLists.addAll(response.data!!.records)
                            equityOrderAdapter!!.notifyDataSetChanged()
                        }

                    }else{
                        // Non-200 codes log the user out only when handleAuthError reports them as
                        // an auth failure; a load-more page number is rolled back.
                        if (pageIndex > 1) pageIndex--
                        if (handleAuthError(response.code, response.msg)){
                            // Called only when handleAuthError returns true for the response code
                            // and message.
                            logout(this@CDEquityOrderActivity)
                        }
                    }
                    // The progress bar is visible only after a page-1 load showed it, so this
                    // restores the list after any handled response.
                    if (findViewById<ProgressBar>(R.id.progressBar_list).visibility==View.VISIBLE){
                        findViewById<ProgressBar>(R.id.progressBar_list).visibility=View.GONE
                        findViewById<SmartRefreshLayout>(R.id.refreshLayout).visibility=View.VISIBLE
                    }
                }catch (e:Exception){
                    // Any failure in the request or parsing restores the list view; the data
                    // already loaded stays as it was and a load-more page number is rolled back.
                    if (pageIndex > 1) pageIndex--
                    if (findViewById<ProgressBar>(R.id.progressBar_list).visibility==View.VISIBLE){
                        findViewById<ProgressBar>(R.id.progressBar_list).visibility=View.GONE
                        findViewById<SmartRefreshLayout>(R.id.refreshLayout).visibility=View.VISIBLE
                    }
                }
            }
        }else{
            if (pageIndex > 1) pageIndex--
            OneClickLoginHelper.showLongToast("网络连接失败")
        }
    }
}
