/*
 * Shows the user's withdrawal records as a paged list inside a pull-to-refresh layout. initView
 * wires the refresh and load-more callbacks, the title, the back button, the RecyclerView and its
 * empty view, and initData asks for page 1. Pull-to-refresh resets pageIndex to 1 and load-more
 * advances it, and both call getWithdrawRecordList. That method runs the request in a main-thread
 * coroutine kept in launch, which onDestroy cancels. The response either replaces withdrawList
 * (page 1) or is appended to it, and load-more stays enabled only while full pages come back.
 */
package com.cytaria.mallshop.economize.ui.mine

import android.os.Bundle
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.SPUtils
import com.cytaria.mallshop.economize.R
import com.cytaria.mallshop.economize.api.CDRetrofitClient
import com.cytaria.mallshop.economize.bean.WithdrawRecordBean
import com.cytaria.mallshop.economize.ui.base.BaseActivity
import com.cytaria.mallshop.economize.ui.mine.adapter.CDWithdrawalAdapter
import com.cytaria.mallshop.economize.util.isInternetAvailable
import com.cytaria.mallshop.economize.util.CDStatusBarUtil
import com.scwang.smart.refresh.layout.SmartRefreshLayout

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import app.core2.OneClickLoginHelper

class CDWithdrawalRecordActivity : BaseActivity(), OnLoadMoreListener, OnRefreshListener {

    /**
     * Created in initView, so until then the ?. calls on it do nothing.
     */
    private var withdrawalAdapter: CDWithdrawalAdapter? = null
    /**
     * Only the most recent request job is kept, because each call to getWithdrawRecordList
     * overwrites it.
     */
    private var launch: Job? = null
    /**
     * Becomes the page-1 list handed to the adapter, and later pages are added to this same list.
     */
    var withdrawList : MutableList<WithdrawRecordBean> = mutableListOf()
    /**
     * This 1-based page number is sent as the "page" parameter.
     */
    var pageIndex = 1

    override fun initData() {
        getWithdrawRecordList()
    }

    override fun initView(savedInstanceState: Bundle?) {

        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnLoadMoreListener(this)
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnRefreshListener(this)
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableLoadMore(true)
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableRefresh(true)

        CDStatusBarUtil.setPaddingSmart(this, findViewById<RelativeLayout>(R.id.rl_top))
        CDStatusBarUtil.darkMode(this)
        val title = findViewById<TextView>(R.id.tv_title)
        title.text = "提现记录"
        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            finish()
        }

        findViewById<RecyclerView>(R.id.rcv_withdrawal).layoutManager =
            LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        withdrawalAdapter = CDWithdrawalAdapter(this)
        findViewById<RecyclerView>(R.id.rcv_withdrawal).adapter = withdrawalAdapter

        var empty = LayoutInflater.from(this).inflate(R.layout.cd_layout_empty, null)
        empty.findViewById<TextView>(R.id.tvEmptyTip).text = "暂无提现记录"
        empty.findViewById<ImageView>(R.id.title_img).setImageResource(R.mipmap.no_data)
        // The adapter shows this view in place of rows when it has no items.
        withdrawalAdapter?.setEmptyView(empty)

    }

    /**
     * 获取提现记录
     */
    private fun getWithdrawRecordList() {
        // When offline, only a toast is shown and no request is made.
        if (isInternetAvailable()) {
            val params = mutableMapOf<String, Any>()
            params["page"] = pageIndex
            // Sent as a string, but the full-page check below compares the count with 20, so the
            // two values must change together.
            params["pageSize"] = "20"
            launch = CoroutineScope(Dispatchers.Main).launch {
                //发起网络请求
                val result = try {
                    val service = CDRetrofitClient(2).service
                    // The token is read from SPUtils under the key "token" on every request.
                    var token = SPUtils.getInstance().getString("token")
                    service.getWithdrawRecord(token, params)
                } catch (e: Exception) {
                    // A failed request steps back to the previous page and shows a message; the
                    // list and load-more state stay as they were.
                    if (e is CancellationException) return@launch
                    if (pageIndex > 1) pageIndex -= 1
                    OneClickLoginHelper.showLongToast("网络连接失败")
                    return@launch
                }
                try {
                    if (result.code == 200) { //成功
                        // Load-more stays on only for an exactly full page. For example, 20 rows
                        // enable page 2, while 7 rows or null data mark the last page and disable
                        // it.
                        if (result.data != null && (result.data as ArrayList<*>).size == 20) {
                            findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableLoadMore(true)
                        } else {
                            findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableLoadMore(false)
                        }
                        // Null or empty data leaves withdrawList and the adapter as they were.
                        if (result.data != null && (result.data as ArrayList<*>).size > 0) {
                            if (pageIndex == 1) {
                                withdrawList = result.data as MutableList<WithdrawRecordBean>
                                // From here on, withdrawList is the list the adapter was given, so
                                // later pages only need addAll plus a notify.
                                withdrawalAdapter?.setNewInstance(withdrawList)
                            } else {
                                withdrawList.addAll(result.data as MutableList<WithdrawRecordBean>)
                                withdrawalAdapter?.notifyDataSetChanged()
                            }
                        }
                    }
                } catch (e: Exception) {
                }
            }
        }else {
            OneClickLoginHelper.showLongToast("网络连接失败")
        }
    }

    override fun setLayoutId(): Int {
        return R.layout.cd_activity_withdrawal_record
    }


    override fun onDestroy() {
        super.onDestroy()
        // Stops the latest request so it does not touch views after the activity is destroyed.
        launch?.cancel()
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // The loading indicator is closed at once, before any data arrives.
        refreshLayout.finishLoadMore()
        // The page number is advanced before the request; it is rolled back if the request
        // fails, but not if it returns nothing.
        pageIndex += 1
        getWithdrawRecordList()
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        refreshLayout.finishRefresh()
        // Resetting to page 1 makes the response replace the list rather than append to it.
        pageIndex = 1
        getWithdrawRecordList()
    }
}
