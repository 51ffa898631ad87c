/*
 * Shows a dialog, 0.8 of the screen width with no enter or exit animation, listing the current
 * user's withdrawal records. init wires up the close button, the list, its empty view and the
 * refresh listener, then loads page 1. getWithdrawRecord fetches the records on a main-thread
 * coroutine and either replaces or appends them in the shared adapter, depending on the page it is
 * given. The index field tracks the page that refresh and load-more pass in.
 */
package com.cytaria.mallshop.economize.dialog

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.cytaria.mallshop.economize.R
import com.cytaria.mallshop.economize.api.CDRetrofitClient
import com.cytaria.mallshop.economize.bean.CDJinbiRecordBean
import com.cytaria.mallshop.economize.ui.cash.adapter.CDCashRecordDialogAdapter
import com.cytaria.mallshop.economize.view.MaxHeightRecyclerView
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import app.settings.UserInfoStore

class CDCashRecordDialog(context: Context) :
    CDBaseDialog(context) {
    /**
     * Current page: reset to 1 on refresh and incremented before each load-more.
     */
    private var index = 1
    /**
     * Holds the most recently started request job; each call to getWithdrawRecord replaces it.
     */
    private var launch: Job? = null


    override fun getContentViewId(): Int {
        return R.layout.cd_dialog_cash_record
    }

    override fun setEnterAnim(): Nothing? {
        return null
    }

    override fun setExitAnim(): Nothing? {
        return null
    }

    override fun setWidthScale(): Float {
        return 0.8f
    }

    override fun init() {
        findViewById<LinearLayout>(R.id.ll_close).setOnClickListener {
            dismiss()
        }

        val layoutManager = LinearLayoutManager(context)
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        val recyclerView = findViewById<MaxHeightRecyclerView>(R.id.recycler_view)
        recyclerView.layoutManager = layoutManager

        // The adapter must exist before getWithdrawRecord(1) runs, since results go through this
        // nullable field and are skipped while it is null.
        cashRecordDialogAdapter = CDCashRecordDialogAdapter(context)
        findViewById<MaxHeightRecyclerView>(R.id.recycler_view).adapter = cashRecordDialogAdapter
        val inflate = LayoutInflater.from(context).inflate(R.layout.cd_layout_empty, null)
        inflate.findViewById<TextView>(R.id.tvEmptyTip).text = "暂无提现记录"
        inflate.findViewById<ImageView>(R.id.iv_icon).setImageResource(R.mipmap.cd_zwtxtjlr)
        cashRecordDialogAdapter!!.setEmptyView(inflate)


        getWithdrawRecord(1)

        val refreshLayout = findViewById<SmartRefreshLayout>(R.id.refreshLayout)

        // Load-more is turned off here, so onLoadMore runs only if it is enabled elsewhere.
        refreshLayout.setEnableLoadMore(false)
        //刷新
        //加载更多
        refreshLayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                index++
                getWithdrawRecord(index)
                // Finished at once, without waiting for the coroutine's request to return.
                refreshLayout.finishLoadMore()
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                index = 1
                getWithdrawRecord(1)
                refreshLayout.finishRefresh()
            }
        })
    }


    var cashRecordDialogAdapter: CDCashRecordDialogAdapter? = null

    /**
     * page only decides how results are merged: 1 replaces the list through setNewData, and any
     * other value appends through addData; the request itself sends only the user id. For example,
     * refresh sets index to 1 and replaces, while a load-more from index 1 passes 2 and appends.
     */
    fun getWithdrawRecord(page: Int) {

        // Runs on the main dispatcher, so the adapter is updated on the UI thread; any exception
        // from the call or the cast is caught and ignored, leaving the list as it was.
        launch = CoroutineScope(Dispatchers.Main).launch {
            try {
                val data = CDRetrofitClient(2).service.getWithdrawRecord(
                    UserInfoStore.getInstance().user.id.toString()
                )
                // The result of apiData() is cast, unchecked, to a nullable list of records.
                @Suppress("UNCHECKED_CAST")
                val data1 = data.apiData() as ArrayList<CDJinbiRecordBean>?
                if (page == 1) {
                    //刷新
                    cashRecordDialogAdapter?.setNewData(data1)
                } else {
                    //加载更多
                    if (data1!!.size >= 0) {
                        cashRecordDialogAdapter?.addData(data1)
                    }
                }
            } catch (e: Exception) {

            }
        }

    }


}
