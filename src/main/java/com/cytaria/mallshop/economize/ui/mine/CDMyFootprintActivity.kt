/*
 * Shows the browsing footprint for the stored token as a list of days, each carrying its goods,
 * loaded 20 goods a page and cleared on request. initView wires the title bar, the refresh layout
 * and the RecyclerView with its adapter, and initData then loads page 1. Pull-to-refresh resets
 * pageIndex to 1 and load-more raises it. Both go through getData, which fetches on the main
 * dispatcher and either replaces dataList or merges the new page into it. The "清空" title action
 * opens a cached confirm dialog whose confirm runs clearFootprint, and onDestroy cancels the jobs
 * of both requests.
 */
package com.cytaria.mallshop.economize.ui.mine

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ToastUtils
import com.cytaria.mallshop.economize.R
import com.cytaria.mallshop.economize.api.CDRetrofitClient
import com.cytaria.mallshop.economize.bean.FootprintReportListBean
import com.cytaria.mallshop.economize.dialog.CDBaseDialogFragment
import com.cytaria.mallshop.economize.dialog.CDCommonTextTipDialog
import com.cytaria.mallshop.economize.ui.base.BaseActivity
import com.cytaria.mallshop.economize.ui.mine.adapter.CDFootprintAdapter
import com.cytaria.mallshop.economize.util.CDRxUtils
import com.cytaria.mallshop.economize.util.CDStatusBarUtil
import com.cytaria.mallshop.economize.util.isInternetAvailable
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import app.core2.handleAuthError
import app.core2.logout
import app.core2.OneClickLoginHelper.showLongToast
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class CDMyFootprintActivity : BaseActivity(), OnRefreshListener, OnLoadMoreListener {
    /**
     * Job of the latest clearFootprint request, cancelled in onDestroy.
     */
    private var launch5: Job? = null
    /**
     * Job of the latest getData request; each call overwrites it, so onDestroy cancels only the
     * most recent load.
     */
    private var launch: Job? = null
    override fun setLayoutId(): Int {
        return R.layout.activity_my_footprint_cd
    }

    override fun initData() {
        getData()
    }

    /**
     * Page number sent with each request, starting at 1; onRefresh resets it, onLoadMore raises it
     * and a failed request lowers it again.
     */
    var pageIndex = 1
    /**
     * Days shown so far. Page 1 replaces it with the response list, later pages append to it or
     * merge into its last day, and clearFootprint empties it.
     */
    private var dataList = mutableListOf<FootprintReportListBean>()
    var footprintAdapter: CDFootprintAdapter? = null
    override fun initView(savedInstanceState: Bundle?) {

        val rlTop = findViewById<RelativeLayout>(R.id.rl_top)
        CDStatusBarUtil.setPaddingSmart(this, rlTop)
        CDStatusBarUtil.darkMode(this)
        val tvTitle = findViewById<TextView>(R.id.tv_title)
        tvTitle.text = "我的足迹"
        val tvRightTitle = findViewById<TextView>(R.id.tv_right_title)
        tvRightTitle.text = "清空"
        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            finish()
        }
        // Load-more starts disabled and is turned on by getData only after a page returns exactly
        // 20 goods.
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).apply {
            setOnRefreshListener(this@CDMyFootprintActivity)
            setOnLoadMoreListener(this@CDMyFootprintActivity)
            setEnableRefresh(true)
            setEnableLoadMore(false)
            setOnLoadMoreListener(this@CDMyFootprintActivity)
        }
        initListener()
        findViewById<RecyclerView>(R.id.rcv_footprint).layoutManager =
            LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        footprintAdapter = CDFootprintAdapter(this@CDMyFootprintActivity)
        findViewById<RecyclerView>(R.id.rcv_footprint).adapter = footprintAdapter
    }


    private fun initListener() {
        val viewHuiDu = findViewById<TextView>(R.id.tv_right_title)
        CDRxUtils.doubleClick(viewHuiDu, object : CDRxUtils.OnEvent {
            override fun onEventClick() {
                showClearFootprintDialog()
            }
        })
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        // The refresh indicator is closed at once, before the request, so it does not wait for the
        // result.
        refreshLayout.finishRefresh()
        pageIndex = 1
        getData()
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // The page is raised before loading so getData asks for the next one; a failed request
        // lowers it back.
        refreshLayout.finishLoadMore()
        pageIndex++
        getData()

    }

    private fun getData() {
        // With no connection only a toast is shown, and pageIndex keeps any raise already made by
        // onLoadMore.
        if (isInternetAvailable()) {
            // A fresh scope on the main dispatcher is made per call; its job is kept in launch so
            // onDestroy can cancel it.
            val scope = CoroutineScope(Dispatchers.Main)
            launch = scope.launch {
                val res = try {
                    // Asks for page pageIndex with a size of 20, sending the token stored under
                    // the "token" key.
                    CDRetrofitClient(2).service.getFootprintList(
                        SPUtils.getInstance().getString("token"),
                        pageIndex, 20
                    )
                } catch (e: Exception) {
                    // A failed request rolls a raised page index back, so the same page is asked
                    // for again, and shows a toast unless the job was cancelled.
                    if (pageIndex > 1) pageIndex--
                    if (e !is kotlinx.coroutines.CancellationException) showLongToast("网络连接失败")
                    return@launch
                }
                // Any exception while applying the response is caught and dropped without a
                // message.
                try {
                    // Codes other than 200 go to handleAuthError, and logout runs only when it
                    // returns true.
                    if (res.code == 200) {
                        val list = java.util.ArrayList<Any>()
                        // Flattens every day's goods into one list to count the goods on this
                        // page, so the count of goods, not days, decides load-more. For example,
                        // days of 8, 7 and 5 goods make 20 and enable it, while 8, 7 and 4 make 19
                        // and disable it.
                        if (null != res.data && res.data!!.size > 0) {
                            list.clear()
                            for (data in res.data!!) {
                                list.addAll(data.goodsList)
                            }
                            // a full page of 20 goods means more may follow
                            if (list.size == 20) {
                                findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableLoadMore(
                                    true
                                )
                            } else {
                                findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableLoadMore(
                                    false
                                )
                            }
                            // Page 1 replaces dataList with the response list and hands it to the
                            // adapter.
                            if (pageIndex == 1) {
                                dataList = res.data!!
                                footprintAdapter!!.setNewInstance(dataList)
                            } else {
                                if (null != res.data && res.data!!.size > 0) {
                                    list.clear()
                                    for (data in res.data!!) {
                                        list.addAll(data.goodsList)
                                    }
                                    if (list.size == 20) {
                                        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableLoadMore(
                                            true
                                        )
                                    } else {
                                        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableLoadMore(
                                            false
                                        )
                                    }
                                    // the first day of the new page continues the last loaded day: merge its goods
                                    if (dataList[dataList.size - 1].footprintDate == res.data!![0].footprintDate) {
                                        (dataList[dataList.size - 1].goodsList as MutableList).addAll(res.data!![0].goodsList)
                                        // Example: dataList ends with a day of 3 goods, and the
                                        // page holds that same day with 2 goods plus two other
                                        // days. The last day grows to 5 goods, and once the merged
                                        // first day is removed the other two days are appended. A
                                        // page holding only that day appends nothing.
                                        if (res.data!!.size > 1) {
                                            if (res.data!!.remove(res.data!![0])) {
                                                dataList.addAll(res.data!!)
                                            }

                                        }
                                    } else {
                                        dataList.addAll(res.data!!)
                                    }
                                }
                                // Later pages change dataList in place and then only notify the
                                // adapter, so they rely on the adapter still holding the list
                                // given to setNewInstance.
                                footprintAdapter!!.notifyDataSetChanged()
                            }
                        } else {
                            // For a null or empty page on page 1, the empty view shows only when
                            // nothing was loaded before; otherwise the list stays visible. On
                            // later pages nothing changes.
                            if (pageIndex == 1) {
                                if (dataList.size == 0) {
                                    findViewById<LinearLayout>(R.id.ll_content).visibility =
                                        View.GONE
                                    findViewById<RelativeLayout>(R.id.ry_empty).visibility =
                                        View.VISIBLE
                                } else {
                                    findViewById<LinearLayout>(R.id.ll_content).visibility =
                                        View.VISIBLE
                                    findViewById<RelativeLayout>(R.id.ry_empty).visibility =
                                        View.GONE
                                }
                            }
                        }
                    } else if (handleAuthError(res.code, res.msg)) {

                        logout(this@CDMyFootprintActivity)
                    }
                } catch (e: Exception) {
                }
            }
        } else {
            showLongToast("网络连接失败")
        }
    }

    /**
     * Created on first use and kept, so later taps reshow the same configured dialog with its
     * listener.
     */
    var commonTextTipDialog: CDCommonTextTipDialog? = null
    fun showClearFootprintDialog() {
        // The reuse path shows the cached dialog under the tag "commonTextTipDialog". On first use
        // the dialog is built, given its title and button texts, shown through showDialog and
        // bound to a listener in which only confirm does anything.
        commonTextTipDialog?.run {
            show(supportFragmentManager, "commonTextTipDialog")
        } ?: kotlin.run {
            commonTextTipDialog = CDCommonTextTipDialog.newInstance()
            commonTextTipDialog?.apply {
                setTitle("您确定要清空所有足迹吗？")
                setMessage(null)
                setGoneConfirm("确认")
                setGoneCancle("取消")
                showDialog(supportFragmentManager)
                setOnDialogListener(object : CDBaseDialogFragment.DialogListener {
                    override fun onConfirm() {
                        clearFootprint()
                    }

                    override fun onCancel() {
                    }

                    override fun onLoadImgSuccess() {
                    }

                    override fun onInputConfirm(vararg values: String) {

                    }

                })
            }
        }
    }

    /**
     * Clears every footprint on the server. A request failure or a code other than 200 returns
     * silently, and on 200 the local list is emptied and the empty view replaces the content.
     */
    private fun clearFootprint() {
        if (isInternetAvailable()) {
            val scope = CoroutineScope(Dispatchers.Main)
            launch5 = scope.launch {
                val res = try {
                    CDRetrofitClient(2).service.clearFootprint()
                } catch (e: Exception) {
                    return@launch
                }
                try {
                    if (res.code == 200) {
                        dataList.clear()
                        footprintAdapter!!.notifyDataSetChanged()
                        findViewById<LinearLayout>(R.id.ll_content).visibility = View.GONE
                        findViewById<RelativeLayout>(R.id.ry_empty).visibility = View.VISIBLE
                        ToastUtils.showLong("足迹清理完成")
                    }
                } catch (e: Exception) {

                }
            }
        } else {
            showLongToast("网络连接失败")
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stopping both jobs here keeps their callbacks from touching views after the activity is
        // destroyed.
        launch?.cancel()
        launch5?.cancel()
    }
}
