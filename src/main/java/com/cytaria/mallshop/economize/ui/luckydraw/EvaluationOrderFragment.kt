/*
 * Shows a paged list of records from the sunSquare endpoint inside a pull-to-refresh layout, with
 * an empty view and an end-of-list footer. initView sets up the refresh layout and adapter, then
 * loads page 1. onRefresh resets to page 1 and onLoadMore moves to the next page, and both go
 * through sunSquare. sunSquare replaces the list for page 1 and appends for later pages. A full
 * page of 15 keeps load-more on, and a shorter page turns it off and adds the footer. pageIndex,
 * sunOrderList, the adapter and the latest job are the shared state.
 */
package com.cytaria.mallshop.economize.ui.luckydraw

import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cytaria.mallshop.economize.R
import com.cytaria.mallshop.economize.api.CDRetrofitClient
import com.cytaria.mallshop.economize.bean.ecord
import com.cytaria.mallshop.economize.ui.base.CDBaseFragment
import com.cytaria.mallshop.economize.ui.luckydraw.adapter.SunOrderListAdapter
import com.cytaria.mallshop.economize.util.CDStatusBarUtil
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import kotlinx.coroutines.Job
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.CoroutineScope
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.gyf.immersionbar.ImmersionBar

class EvaluationOrderFragment : CDBaseFragment(), OnRefreshListener, OnLoadMoreListener {


    override fun setLayoutResId(): Int = R.layout.fragment_evaluation_order


    /**
     * The page to request next, 1-based, set by onRefresh and onLoadMore before each call to
     * sunSquare.
     */
    var pageIndex = 1

    /**
     * Becomes the response's own list on page 1, and later pages are added into it.
     */
    var sunOrderList = mutableListOf<ecord>()

    private var launch: Job? = null


    /**
     * Needs sunOrderListAdapter to be set first, so it can only run after initView has created the
     * adapter.
     */
    private fun sunSquare() {
        // Any footer from an earlier short page is removed, so repeated refreshes do not stack
        // footers.
        sunOrderListAdapter!!.removeAllFooterView()
        // The job is kept so onDestroy can cancel a request that is still running.
        launch = CoroutineScope(Dispatchers.Main).launch {
            try {
                val r =
                    CDRetrofitClient(2).service.sunSquare(
                        mutableMapOf<String, Any>().also {
                            // current is the page number and size is 15 per page, which matches
                            // the 15 checked below to decide if more pages exist.
                            it["current"] = pageIndex
                            it["size"] = 15
                        }
                    )
                if (r.code == 200 && r.data != null && r.data!!.records != null) {
                    // A full page of 15 means more records may follow
                    if (r.data!!.records.size == 15) {
                        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)
                            .setEnableLoadMore(true)
                    } else {
                        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)
                            .setEnableLoadMore(false)
                        setFootView()
                    }
                    // Example: page 1 returns 15 records, so they become the list and load-more
                    // stays on. Page 2 returns 7, which are appended to give 22, and load-more
                    // turns off with the footer added.
                    if (pageIndex == 1) {
                        sunOrderList = r.data!!.records as MutableList<ecord>
                        sunOrderListAdapter!!.setNewInstance(sunOrderList)
                    } else if (r.data!!.records != null && r.data!!.records.size > 0) {
                        sunOrderList.addAll(r.data!!.records)
                        sunOrderListAdapter!!.notifyDataSetChanged()
                    }
                }
            } catch (e: Exception) {

            }
        }
    }


    /**
     * Null until initView runs, and used with !! everywhere after that.
     */
    private var sunOrderListAdapter: SunOrderListAdapter? = null


    override fun initView() {
        requireView().findViewById<TextView>(R.id.tv_title).text= "晒单广场"

        requireView().findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            requireActivity().finish()
        }
        ImmersionBar.with(requireActivity()).also {
            it.statusBarDarkFont(true)
            it.init()
        }
        val rlTop: RelativeLayout = requireView().findViewById(R.id.rl_top)
        CDStatusBarUtil.setPaddingSmart(requireContext(), rlTop)
        // Load-more stays off until the first response shows a full page.
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableLoadMore(
            false)
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableRefresh(true)
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnLoadMoreListener(this)
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)
            .setOnRefreshListener(this)
        val linearLayoutManager = LinearLayoutManager(requireContext())
        linearLayoutManager.orientation = RecyclerView.VERTICAL
        requireView().findViewById<RecyclerView>(R.id.ry_sun_order).layoutManager =
            linearLayoutManager
        sunOrderListAdapter =
            SunOrderListAdapter(R.layout.item_sun_order_list, requireContext())
        requireView().findViewById<RecyclerView>(R.id.ry_sun_order).adapter = sunOrderListAdapter
        // The adapter shows this layout while its data is empty.
        val emptyLayout =
            LayoutInflater.from(requireContext()).inflate(R.layout.cd_layout_empty, null)
        emptyLayout.findViewById<TextView>(R.id.empty_view_text_tv).text = "暂无晒单"
        emptyLayout.findViewById<ImageView>(R.id.empty_view_im).setImageResource(R.mipmap.icon_empty_no_data)
        sunOrderListAdapter!!.setEmptyView(emptyLayout)
        sunSquare()
    }


    override fun initData() {
    }


    /**
     * Only the most recent request can be cancelled here, because each call to sunSquare
     * overwrites launch.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (launch != null) {
            launch!!.cancel()
        }
    }


    public override fun onLoadMore(refreshLayout: RefreshLayout) {
        // The spinner stops at once, not when the data arrives. The page number is raised first so
        // sunSquare asks for the next page.
        refreshLayout.finishLoadMore()
        pageIndex++
        sunSquare()
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        refreshLayout.finishRefresh()
        pageIndex = 1
        // The adapter keeps its old items until page 1 returns and setNewInstance swaps them.
        sunOrderList = mutableListOf()
        sunSquare()

    }

    /**
     * Called only when a page comes back with fewer than 15 records.
     */
    fun setFootView() {
        val footLayout =
            LayoutInflater.from(requireContext())
                .inflate(R.layout.layout_list_footer, null)
        footLayout.findViewById<TextView>(R.id.busines_foot_text).text = "-- 广场到底了 --"
        sunOrderListAdapter!!.addFooterView(footLayout)
    }


}
