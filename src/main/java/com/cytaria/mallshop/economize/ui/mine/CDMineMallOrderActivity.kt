/*
 * Shows the user's rebate orders as a paged list, filtered by a row of shopping-platform entries
 * and four commission-status tabs. initView builds both lists and the refresh layout, then selects
 * the status tab passed in the intent, and setSortUi turns that choice into a page-1 load.
 * initData fills the platform row, whose clicks likewise reset to page 1 and reload. Every load
 * goes through orderList, which reads the shared state mallType, returnedCommissionType and
 * pageIndex, requests 20 orders per page in a main-thread coroutine, and either replaces the list
 * on page 1 or appends to it. Pull-to-refresh restarts at page 1, load-more advances the page, and
 * each new request cancels the one before it, as does onDestroy.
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
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.cytaria.mallshop.economize.R
import com.cytaria.mallshop.economize.adapter.CDPlarformTypeAdapter
import com.cytaria.mallshop.economize.api.CDRetrofitClient
import com.cytaria.mallshop.economize.bean.OrderListBean
import com.cytaria.mallshop.economize.bean.OrderListResquest
import com.cytaria.mallshop.economize.bean.PlarformTypeBean
import com.cytaria.mallshop.economize.ui.base.BaseActivity
import com.cytaria.mallshop.economize.ui.mine.adapter.CDMallOrderAdapter
import com.cytaria.mallshop.economize.util.CDRxUtils
import com.cytaria.mallshop.economize.util.CDStatusBarUtil
import com.cytaria.mallshop.economize.util.isInternetAvailable
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import com.scwang.smart.refresh.layout.listener.OnRefreshListener

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

import app.core2.isEmptyString

import app.core2.OneClickLoginHelper
import app.core2.handleAuthError
import app.core2.logout

/**
 * The activity itself implements the refresh and load-more callbacks, and initView registers it as
 * both listeners on the refresh layout.
 */
class CDMineMallOrderActivity : BaseActivity(), OnRefreshListener,
    OnLoadMoreListener {
    override fun setLayoutId(): Int {
        return R.layout.activity_mine_mall_order
    }

    /**
     * Platform parameter sent as mallPlatform and handed to the order adapter. It is null until
     * initView falls back to "tb", and several methods then dereference it with !!.
     */
    var mallType: String? = null
    var platformTypeAdapter: CDPlarformTypeAdapter? = null
    var mallOrderAdapter: CDMallOrderAdapter? = null
    /**
     * 1-based number of the page being requested. It is reset to 1 on every filter change or
     * refresh and stepped back when a later page fails.
     */
    var pageIndex = 1
    /**
     * Commission-status filter. -1 means all orders and leaves the field out of the request, while
     * 0, 1 and 2 match the wait, have-account and failure tabs set in setSortUi.
     */
    var returnedCommissionType: Int? = -1
    /**
     * Holds the adapter's current rows. A page-1 response replaces this reference with the
     * response list, and later pages append to it.
     */
    var orderLists: MutableList<OrderListBean> = java.util.ArrayList()
    /**
     * Platform entries whose isSelecor flags mark the active platform; addPlatformData rebuilds
     * the list.
     */
    var platformTypeList: MutableList<PlarformTypeBean> = java.util.ArrayList()

    /**
     * The order request in flight, kept so that a newer request or onDestroy can cancel it.
     */
    private var launch: Job? = null
    override fun initView(savedInstanceState: Bundle?) {
        val layout_status: RelativeLayout = findViewById(R.id.rl_top)
        CDStatusBarUtil.setPaddingSmart(this, layout_status)
        // A missing extra gives -1, the all-orders filter.
        returnedCommissionType = intent.getIntExtra("returnedCommissionType", -1)
        val mTitleTv: TextView = findViewById(R.id.tv_title)
        mTitleTv.text = "返佣订单"
        val mQbackTv: ImageView = findViewById(R.id.iv_back)
        mQbackTv.setOnClickListener {
            finish()
        }
        // Horizontal row for the platform entries; the order list below gets its own vertical
        // manager.
        var linearLayoutManager = LinearLayoutManager(this)
        linearLayoutManager.orientation = LinearLayoutManager.HORIZONTAL
        findViewById<RecyclerView>(R.id.ry_platform_type)!!.layoutManager = linearLayoutManager
        platformTypeAdapter = CDPlarformTypeAdapter()
        findViewById<RecyclerView>(R.id.ry_platform_type)!!.adapter = platformTypeAdapter

        // Falls back to "tb" when no platform has been set. The adapter constructor,
        // addPlatformData and orderList all dereference mallType with !!, so it must be non-null
        // from here on.
        if (isEmptyString(mallType))
            mallType = "tb"
        // Load-more stays off until a response returns a full page of 20, while pull-to-refresh is
        // always on.
        findViewById<SmartRefreshLayout>(R.id.refreshLayout)!!.setEnableLoadMore(false)
        findViewById<SmartRefreshLayout>(R.id.refreshLayout)!!.setEnableRefresh(true)
        findViewById<SmartRefreshLayout>(R.id.refreshLayout)!!.setOnRefreshListener(this)
        findViewById<SmartRefreshLayout>(R.id.refreshLayout)!!.setOnLoadMoreListener(this)
        linearLayoutManager = LinearLayoutManager(this)
        linearLayoutManager.orientation = LinearLayoutManager.VERTICAL
        findViewById<RecyclerView>(R.id.ry_search_good_list)!!.layoutManager =
            linearLayoutManager
        // The adapter starts with the default platform. orderList updates it through
        // setPlatformType when a page-1 response arrives.
        mallOrderAdapter = CDMallOrderAdapter(this, mallType!!)
        findViewById<RecyclerView>(R.id.ry_search_good_list)!!.adapter = mallOrderAdapter
        // The adapter shows this view when the order list has no rows.
        val emptyView =
            LayoutInflater.from(this).inflate(R.layout.cd_layout_empty, null)
        val tvEmptyMsg = emptyView.findViewById<TextView>(R.id.tv_msg)
        tvEmptyMsg.text = "您的订单空空如也 快去挑选吧"
        val ivEmpty = emptyView.findViewById<ImageView>(R.id.iv_empty)
        ivEmpty.setImageResource(R.mipmap.icon_mall_order_empty)
        mallOrderAdapter!!.setEmptyView(emptyView)
        val tvAllOrders: TextView = findViewById(R.id.tv_all_order)
        // Each tab reloads only when it is not already selected, so tapping the active tab sends
        // no request. setSortUi is what sets isSelected.
        CDRxUtils.doubleClick(tvAllOrders, object : CDRxUtils.OnEvent {
            override fun onEventClick() {
                if (!tvAllOrders.isSelected)
                    setSortUi(tvAllOrders)
            }
        })
        val tvWaitCommission: TextView = findViewById(R.id.tv_wait_commission)
        CDRxUtils.doubleClick(tvWaitCommission, object : CDRxUtils.OnEvent {
            override fun onEventClick() {
                if (!tvWaitCommission.isSelected)
                    setSortUi(tvWaitCommission)
            }
        })
        val tvHaveAccount: TextView = findViewById(R.id.tv_have_account)
        CDRxUtils.doubleClick(tvHaveAccount, object : CDRxUtils.OnEvent {
            override fun onEventClick() {
                if (!tvHaveAccount.isSelected)
                    setSortUi(tvHaveAccount)
            }
        })
        val tvFailure: TextView = findViewById(R.id.tv_failure)
        CDRxUtils.doubleClick(tvFailure, object : CDRxUtils.OnEvent {
            override fun onEventClick() {
                if (!tvFailure.isSelected)
                    setSortUi(tvFailure)

            }
        })
        // Selects the starting tab, and through setSortUi this sends the first page-1 request.
        setDefultCommissionType()
    }

    /**
     * Maps the intent's status code to its tab, for example 1 selects tv_have_account. A value
     * outside -1 to 2 matches no branch, so no tab is marked and no request is sent from here.
     */
    fun setDefultCommissionType() {
        when (returnedCommissionType) {
            -1 -> {
                setSortUi(findViewById(R.id.tv_all_order))
            }
            0 -> {
                setSortUi(findViewById(R.id.tv_wait_commission))
            }
            1 -> {
                setSortUi(findViewById(R.id.tv_have_account))

            }
            2 -> {
                setSortUi(findViewById(R.id.tv_failure))
            }
        }
    }

    override fun initData() {
        addPlatformData()
    }

    /**
     * Builds the five platform entries in a fixed order and wires the row's click handling. An
     * entry is marked selected when mallType contains its parameter string, so mallType must be
     * non-null when this runs.
     */
    fun addPlatformData() {
        platformTypeList = java.util.ArrayList()
        platformTypeList.add(
            PlarformTypeBean(
                resources.getString(R.string.platform_taobao),
                resources.getString(R.string.platform_taobao_parmas),
                R.mipmap.icon_platform_tb,
                mallType!!.contains(
                    resources.getString(R.string.platform_taobao_parmas)
                )
            )
        )
        platformTypeList.add(
            PlarformTypeBean(
                resources.getString(R.string.platform_pdd),
                resources.getString(R.string.platform_pdd_parmas),
                R.mipmap.icon_platform_pdd,
                mallType!!.contains(
                    resources.getString(R.string.platform_pdd_parmas)
                )
            )
        )
        platformTypeList.add(
            PlarformTypeBean(
                resources.getString(R.string.platform_jd),
                resources.getString(R.string.platform_jd_parmas),
                R.mipmap.icon_platform_jd,
                mallType!!.contains(
                    resources.getString(R.string.platform_jd_parmas)
                )
            )
        )
        platformTypeList.add(
            PlarformTypeBean(
                resources.getString(R.string.platform_wph),
                resources.getString(R.string.platform_wph_parmas),
                R.mipmap.icon_platform_wph,
                mallType!!.contains(
                    resources.getString(R.string.platform_wph_parmas)
                )
            )
        )
        platformTypeList.add(
            PlarformTypeBean(
                resources.getString(R.string.platform_klhg),
                resources.getString(R.string.platform_klhg_parmas),
                R.mipmap.icon_platform_kl,
                mallType!!.contains(
                    resources.getString(R.string.platform_klhg_parmas)
                )
            )
        )
        platformTypeAdapter?.setNewInstance(platformTypeList)
        platformTypeAdapter?.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, i: Int) {
                // Clicking the already selected platform does nothing. Otherwise every flag is
                // cleared, the clicked entry is marked, mallType switches to its type and the list
                // reloads from page 1 under the current status filter.
                if (platformTypeList.size > 0) {
                    if (!platformTypeList[i].isSelecor) {
                        cancelPlatformSelector()
                        platformTypeList[i].isSelecor = true
                        mallType = platformTypeList[i].type
                        platformTypeAdapter!!.notifyDataSetChanged()
                        pageIndex = 1
                        orderList()
                    }
                }
            }
        })
    }

    /**
     * The refresh indicator closes at once rather than when the request finishes. For page 1, the
     * progress bar that orderList shows covers the wait.
     */
    override fun onRefresh(refreshLayout: RefreshLayout) {
        refreshLayout.finishRefresh()
        pageIndex = 1
        orderList()
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        refreshLayout.finishLoadMore()
        // The page moves forward before the request. A failed or offline request rolls it back,
        // so the next load-more asks for that page again.
        pageIndex++
        orderList()
    }

    /**
     * Sends the request for pageIndex with the current platform and status filter, then applies
     * the response. On page 1 the progress bar replaces the list until a response or a failure
     * arrives.
     */
    fun orderList() {
        if (isInternetAvailable()) {
            // Drops any "no more orders" footer from an earlier response, so only the newest
            // result decides whether it is shown again.
            mallOrderAdapter!!.removeAllFooterView()
            if (pageIndex == 1) {
                findViewById<ProgressBar>(R.id.progressBar_list)!!.visibility = View.VISIBLE
                findViewById<SmartRefreshLayout>(R.id.refreshLayout)!!.visibility = View.GONE
            }
            val orderRequest = OrderListResquest()
            orderRequest.mallPlatform = mallType
            // The page size of 20 is also the count below which a response is treated as the last
            // page.
            orderRequest.pageSize = "20"
            orderRequest.page = pageIndex.toString()
            // For the all-orders filter the field is left unset rather than sent as -1.
            if (returnedCommissionType != -1) {
                orderRequest.returnedCommissionType = returnedCommissionType.toString()
            }

            // Each call cancels the previous request before overwriting launch, so only the most
            // recent request can apply its response.
            launch?.cancel()
            // Each request gets a new scope, so the job is cancelled only through launch, by the
            // next request or by onDestroy.
            launch = CoroutineScope(Dispatchers.Main).launch {
                try {
                    val apiService = CDRetrofitClient(2).service
                    val data = apiService.orderList(orderRequest)
                    if (data.code == 200) {
                        // A full page of 20 means more may follow, so load-more is enabled.
                        // Anything shorter, for example 7 rows, is the last page, so load-more is
                        // disabled and the footer is added.
                        if ((data.data as java.util.ArrayList<OrderListBean>).size == 20) {
                            findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableLoadMore(
                                true
                            )
                        } else {
                            findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableLoadMore(
                                false
                            )
                            setFootView()
                        }
                        // Once any successful response arrives, ry_empty is hidden and the list is
                        // shown in its place.
                        if (findViewById<RelativeLayout>(R.id.ry_empty)!!.visibility == View.VISIBLE) {
                            findViewById<RelativeLayout>(R.id.ry_empty)!!.visibility = View.GONE
                            findViewById<SmartRefreshLayout>(R.id.refreshLayout)!!.visibility =
                                View.VISIBLE
                        }
                        // Page 1 replaces the rows and tells the adapter which platform they
                        // belong to. Later pages are appended only when non-empty, so an empty
                        // later page leaves the list unchanged.
                        if (pageIndex == 1) {
                            orderLists = data.data as MutableList<OrderListBean>
                            mallOrderAdapter!!.setPlatformType(mallType!!)
                            mallOrderAdapter!!.setNewInstance(orderLists)
                        } else {
                            if (data.data != null && (data.data as java.util.ArrayList<OrderListBean>).size > 0) {
                                orderLists.addAll(data.data as Collection<OrderListBean>)
                                mallOrderAdapter!!.notifyDataSetChanged()
                            }
                        }

                    } else {
                        // A non-200 code steps a later page back just as a failure does. If
                        // handleAuthError reports an auth problem for this code and message, the
                        // user is logged out.
                        if (pageIndex > 1) pageIndex--
                        if (handleAuthError(data.code, data.msg))
                            logout(this@CDMineMallOrderActivity)
                    }
                    // Runs after both success and non-200 responses, so the page-1 progress bar
                    // never stays up.
                    if (findViewById<ProgressBar>(R.id.progressBar_list)!!.visibility == View.VISIBLE) {
                        findViewById<ProgressBar>(R.id.progressBar_list)!!.visibility = View.GONE
                        findViewById<SmartRefreshLayout>(R.id.refreshLayout)!!.visibility =
                            View.VISIBLE
                    }

                } catch (e: Exception) {
                    // Any failure, such as a network error or a failed cast of data, restores the
                    // list view and steps a later page back. No message is shown.
                    if (e is CancellationException) throw e
                    // Cancellation is rethrown above, so a request replaced by a newer one never
                    // decrements the page index that the newer one set.
                    if (pageIndex > 1) pageIndex--
                    if (findViewById<ProgressBar>(R.id.progressBar_list)!!.visibility == View.VISIBLE) {
                        findViewById<ProgressBar>(R.id.progressBar_list)!!.visibility = View.GONE
                        findViewById<SmartRefreshLayout>(R.id.refreshLayout)!!.visibility =
                            View.VISIBLE
                    }
                }
            }
        } else {
            // Offline, nothing is requested and a later page is stepped back, so a load-more
            // attempt while offline does not advance the page.
            if (pageIndex > 1) pageIndex--
            OneClickLoginHelper.showLongToast("网络连接失败")
        }
    }

    /**
     * Inflates the end-of-list footer; orderList removes it again at the start of every online
     * request.
     */
    fun setFootView() {
        val loadMoreView =
            LayoutInflater.from(this).inflate(R.layout.layout_list_footer, null)
        val tvLoadmore = loadMoreView.findViewById<TextView>(R.id.tv_footer_view)
        tvLoadmore.text = "-- 没有更多订单了 --"
        mallOrderAdapter!!.addFooterView(loadMoreView)
    }


    // Marks the chosen filter tab with the highlight color and reloads the list
    fun setSortUi(view: View) {
        // Each branch sets the status code and makes its tab the only selected and highlighted
        // one: all is -1, wait is 0, have-account is 1 and failure is 2. An id outside the four
        // tabs changes nothing here but still triggers the reload below.
        when (view.id) {
            R.id.tv_all_order -> {
                returnedCommissionType = -1
                findViewById<TextView>(R.id.tv_all_order).isSelected = true
                findViewById<TextView>(R.id.tv_wait_commission).isSelected = false
                findViewById<TextView>(R.id.tv_have_account).isSelected = false
                findViewById<TextView>(R.id.tv_failure).isSelected = false
                findViewById<TextView>(R.id.tv_all_order).setTextColor(resources.getColor(R.color.color_order_tab_selected))
                findViewById<TextView>(R.id.tv_wait_commission).setTextColor(resources.getColor(R.color.color_tab_normal))
                findViewById<TextView>(R.id.tv_have_account).setTextColor(resources.getColor(R.color.color_tab_normal))
                findViewById<TextView>(R.id.tv_failure).setTextColor(resources.getColor(R.color.color_tab_normal))
            }
            R.id.tv_wait_commission -> {
                returnedCommissionType = 0
                findViewById<TextView>(R.id.tv_all_order).isSelected = false
                findViewById<TextView>(R.id.tv_wait_commission).isSelected = true
                findViewById<TextView>(R.id.tv_have_account).isSelected = false
                findViewById<TextView>(R.id.tv_failure).isSelected = false
                findViewById<TextView>(R.id.tv_all_order).setTextColor(resources.getColor(R.color.color_tab_normal))
                findViewById<TextView>(R.id.tv_wait_commission).setTextColor(resources.getColor(R.color.color_order_tab_selected))
                findViewById<TextView>(R.id.tv_have_account).setTextColor(resources.getColor(R.color.color_tab_normal))
                findViewById<TextView>(R.id.tv_failure).setTextColor(resources.getColor(R.color.color_tab_normal))
            }
            R.id.tv_have_account -> {
                returnedCommissionType = 1
                findViewById<TextView>(R.id.tv_all_order).isSelected = false
                findViewById<TextView>(R.id.tv_wait_commission).isSelected = false
                findViewById<TextView>(R.id.tv_have_account).isSelected = true
                findViewById<TextView>(R.id.tv_failure).isSelected = false
                findViewById<TextView>(R.id.tv_all_order).setTextColor(resources.getColor(R.color.color_tab_normal))
                findViewById<TextView>(R.id.tv_wait_commission).setTextColor(resources.getColor(R.color.color_tab_normal))
                findViewById<TextView>(R.id.tv_have_account).setTextColor(resources.getColor(R.color.color_order_tab_selected))
                findViewById<TextView>(R.id.tv_failure).setTextColor(resources.getColor(R.color.color_tab_normal))

            }
            R.id.tv_failure -> {
                returnedCommissionType = 2
                findViewById<TextView>(R.id.tv_all_order).isSelected = false
                findViewById<TextView>(R.id.tv_wait_commission).isSelected = false
                findViewById<TextView>(R.id.tv_have_account).isSelected = false
                findViewById<TextView>(R.id.tv_failure).isSelected = true
                findViewById<TextView>(R.id.tv_all_order).setTextColor(resources.getColor(R.color.color_tab_normal))
                findViewById<TextView>(R.id.tv_wait_commission).setTextColor(resources.getColor(R.color.color_tab_normal))
                findViewById<TextView>(R.id.tv_have_account).setTextColor(resources.getColor(R.color.color_tab_normal))
                findViewById<TextView>(R.id.tv_failure).setTextColor(resources.getColor(R.color.color_order_tab_selected))

            }
        }
        // Any tab change restarts from page 1, so the response replaces the list rather than being
        // appended.
        pageIndex = 1
        orderList()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancels any pending request so its response is not applied after the activity is
        // destroyed.
        launch?.cancel()
    }

    /**
     * Clears the selected flag on every platform entry. An empty list gives the range 0..-1, so
     * the loop body never runs.
     */
    fun cancelPlatformSelector() {
        for (i in 0..platformTypeList.size - 1) {
            platformTypeList[i].isSelecor = false
        }
    }
}
