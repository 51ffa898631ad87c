/*
 * Shows a paged list of earnings records fetched from a remote service, with pull-to-refresh and
 * load-more. initView wires up the refresh layout, the list adapter and an empty view, and
 * initData starts the first fetch. onRefresh resets pageIndex to 1 and onLoadMore advances it, and
 * both then call getMyEarningsList, which reads pageIndex to decide whether to replace or extend
 * earningsList. The request runs in a coroutine job, and onDestroy cancels that job.
 */
package com.cytaria.mallshop.economize.ui.mine

import android.os.Bundle
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.core2.OneClickLoginHelper.showLongToast
import com.blankj.utilcode.util.SPUtils
import com.cytaria.mallshop.economize.R
import com.cytaria.mallshop.economize.api.CDRetrofitClient
import com.cytaria.mallshop.economize.bean.EarningsListBean
import com.cytaria.mallshop.economize.ui.base.BaseActivity
import com.cytaria.mallshop.economize.ui.mine.adapter.CDIncomeDetailsAdapter
import com.cytaria.mallshop.economize.util.CDStatusBarUtil
import com.cytaria.mallshop.economize.util.isInternetAvailable
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import com.scwang.smart.refresh.layout.listener.OnRefreshListener

import kotlinx.android.synthetic.main.cd_activity_income_details.*
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * 收益明细
 */
class CDIncomeDetailsActivity : BaseActivity(), OnRefreshListener, OnLoadMoreListener {

    /**
     * Holds only the most recent request; each fetch overwrites it, so onDestroy cancels just the
     * latest one.
     */
    private var launch: Job? = null
    private var incomeDetailsAdapter: CDIncomeDetailsAdapter? = null
    /**
     * Given to the adapter on page 1, so later pages appended here show up once the adapter is
     * notified.
     */
    var earningsList: MutableList<EarningsListBean> = ArrayList()
    /**
     * 1-based page number sent with each request; it is never rolled back below 1.
     */
    var pageIndex = 1

    override fun setLayoutId(): Int {
        return R.layout.cd_activity_income_details
    }

    override fun initData() {
        getMyEarningsList()
    }

    override fun initView(savedInstanceState: Bundle?) {
        refreshLayout.setOnLoadMoreListener(this)
        refreshLayout.setOnRefreshListener(this)
        refreshLayout.setEnableLoadMore(true)
        refreshLayout.setEnableRefresh(true)
        CDStatusBarUtil.setPaddingSmart(this, rl_top)
        CDStatusBarUtil.darkMode(this)
        tv_title.text = "收益明细"
        iv_back.setOnClickListener {
            finish()
        }
        rcv_income.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        incomeDetailsAdapter = CDIncomeDetailsAdapter(this)
        rcv_income.adapter = incomeDetailsAdapter
        val emptyView =
            LayoutInflater.from(this).inflate(
                R.layout.cd_layout_empty,
                null
            )
        val tvEmpty = emptyView.findViewById<TextView>(R.id.tvEmptyTip)
        tvEmpty.text = "暂无收益明细"
        val ivEmpty = emptyView.findViewById<ImageView>(R.id.layout_empty_iv)
        ivEmpty.setImageResource(R.mipmap.uh_empty)
        // The adapter displays this view while it has no items.
        incomeDetailsAdapter!!.setEmptyView(emptyView)
    }

    // 我的收益明细记录
    private fun getMyEarningsList() {
        // When offline, the page that onLoadMore already advanced is undone, so the next scroll
        // asks for the same page again.
        if (!isInternetAvailable()) {
            showLongToast("网络连接失败")
            if (pageIndex > 1) pageIndex--
            return
        }
        // Runs on the main dispatcher so the refresh layout and adapter can be touched directly
        // after the suspending call returns.
        launch = CoroutineScope(Dispatchers.Main).launch {
            try {
                // Asks for page pageIndex with a page size of 20, using the token stored in
                // SPUtils.
                val result = CDRetrofitClient(2).service.getEarningsList(
                    SPUtils.getInstance().getString("token"),
                    pageIndex,
                    20
                )
                when (result.code) {
                    200 -> {
                        // A full page suggests more may follow: 20 items keep load-more on, while
                        // 7 items or null data turn it off.
                        if ((result.data as ArrayList<Any?>?)?.size == 20) {
                            refreshLayout.setEnableLoadMore(true)
                        } else {
                            refreshLayout.setEnableLoadMore(false)
                        }
                        // A null or empty page leaves the current list and the page number
                        // unchanged.
                        if (result.data != null && (result.data as ArrayList<Any?>).size > 0) {
                            if (pageIndex == 1) {
                                // Page 1 replaces the whole list, which is how a refresh discards
                                // older pages.
                                earningsList = result.data as MutableList<EarningsListBean>
                                incomeDetailsAdapter!!.setNewInstance(earningsList)
                            } else {
                                // Later pages are appended to the shared list, so a full redraw is
                                // enough to show them.
                                earningsList.addAll(
                                    result.data as ArrayList<EarningsListBean>
                                )
                                incomeDetailsAdapter!!.notifyDataSetChanged()
                            }
                        }
                    }
                    else -> if (pageIndex > 1) pageIndex--
                }
            } catch (e: Exception) {
                // 请求异常时回退页码
                if (pageIndex > 1) pageIndex--
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        launch?.cancel()
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        // The spinner is closed at once, before the request finishes.
        refreshLayout.finishRefresh()
        // Resetting to page 1 makes the response replace the list instead of appending to it.
        pageIndex = 1
        getMyEarningsList()
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        refreshLayout.finishLoadMore()
        // The page number is incremented before the request, and it is rolled back if the
        // request fails or is skipped offline.
        pageIndex++
        getMyEarningsList()
    }
}
