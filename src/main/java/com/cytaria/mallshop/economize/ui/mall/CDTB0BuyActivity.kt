/*
 * Shows a paged list of goods from the server, 20 per page, that loads on start through initData
 * and grows through the pull-up load-more callback. initView sets up the views and the list
 * adapter. Tapping an item opens a detail screen with that good's id, and the toolbar fades in as
 * the app bar collapses. getTb0BuyGoodList runs each request in a main-thread coroutine and either
 * replaces or extends the list, while the pageIndex and jdGoodListBean fields carry the paging
 * state between calls. The activity registers with EventBus in initView and unregisters in
 * onDestroy, where the running request is also cancelled.
 */
package com.cytaria.mallshop.economize.ui.mall

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.google.android.material.appbar.AppBarLayout
import com.gyf.immersionbar.ImmersionBar
import com.cytaria.mallshop.economize.R
import com.cytaria.mallshop.economize.adapter.CD0BuyGoodListAdapter
import com.cytaria.mallshop.economize.api.CDApiResult
import com.cytaria.mallshop.economize.api.CDRetrofitClient
import com.cytaria.mallshop.economize.bean.JdGoodListBean
import com.cytaria.mallshop.economize.bean.UserBeanMsg
import com.cytaria.mallshop.economize.dialog.CDCommonTextTipDialog
import com.cytaria.mallshop.economize.ui.base.BaseActivity
import com.cytaria.mallshop.economize.util.isInternetAvailable
import com.cytaria.mallshop.economize.util.CDStatusBarUtil
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import org.jetbrains.anko.startActivity

import app.core2.OneClickLoginHelper
import app.core2.handleAuthError
import app.core2.logout

class CDTB0BuyActivity : BaseActivity(), OnLoadMoreListener {

    var a0BuyGoodListAdapter: CD0BuyGoodListAdapter? = null

    var commonTextTipDialog: CDCommonTextTipDialog? = null
    /**
     * Page 1 replaces the list; any higher page is appended to it.
     */
    var pageIndex = 1
    /**
     * After the first page loads, this field is the same list instance the adapter shows, so
     * adapter positions index straight into it.
     */
    var jdGoodListBean = mutableListOf<JdGoodListBean>()
    override fun setLayoutId(): Int {
        return R.layout.activity_a0buy
    }

    override fun initData() {
        getTb0BuyGoodList()
    }

    override fun initView(savedInstanceState: Bundle?) {
        EventBus.getDefault().register(this)
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        CDStatusBarUtil.setPaddingSmart(this, toolbar)

        val rl_top = findViewById<LinearLayout>(R.id.rl_top)
        CDStatusBarUtil.setPaddingSmart(this, rl_top)
        var gridBuilder = ImmersionBar.with(this)
        gridBuilder.statusBarDarkFont(false)
        gridBuilder.init()
        // Load-more is on and pull-to-refresh is off, so the only way to fetch again is paging
        // forward through onLoadMore.
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableLoadMore(true)
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableRefresh(false)
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnLoadMoreListener(this)

        findViewById<ImageView>(R.id.iv_back).setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                finish()
            }

        })
        findViewById<TextView>(R.id.tv_rule).setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                showRuleDialog()
            }

        })

        var dd = LinearLayoutManager(this)
        dd.orientation = LinearLayoutManager.VERTICAL
        findViewById<RecyclerView>(R.id.ry_0buy).layoutManager = dd

        a0BuyGoodListAdapter = CD0BuyGoodListAdapter(this,"tb0",0)
        findViewById<RecyclerView>(R.id.ry_0buy).adapter = a0BuyGoodListAdapter
        a0BuyGoodListAdapter?.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(
                adapter: BaseQuickAdapter<*, *>,
                view: View,
                position: Int
            ) {
                // The size check stops a tap from indexing an empty list; the tapped good's
                // goodsId is passed to the detail screen under the key "goodid".
                if(jdGoodListBean.size > 0){
                    this@CDTB0BuyActivity.startActivity<CDTB0BuyDetailActivity>(
                        "goodid" to jdGoodListBean[position].goodsId)
                }
            }

        })
        // Toolbar alpha is the fraction of the app bar scrolled away: with a scroll range of 300
        // and an offset of -150 it is 0.5, and fully collapsed it is 1.
        findViewById<AppBarLayout>(R.id.appbar_layout).addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { appBarLayout, verticalOffset ->
            findViewById<Toolbar>(R.id.toolbar).alpha =
                Math.abs(verticalOffset).toFloat() / appBarLayout.totalScrollRange
        })

    }
    /**
     * Holds only the most recent request job, which onDestroy cancels.
     */
    private var launch6: Job? = null
    fun getTb0BuyGoodList() {
        // With no connection, a toast is shown and no request is made.
        if (!isInternetAvailable()) {
            OneClickLoginHelper.showLongToast("网络连接失败")
            return
        }
        // The scope is not tied to the activity, so the job is kept in launch6 for cancelling in
        // onDestroy.
        launch6 = CoroutineScope(Dispatchers.Main).launch {
            var result: CDApiResult<*>? = null
            try {
                val retrofitClient = CDRetrofitClient(2)
                val apiService = retrofitClient.service
                // 发起网络请求
                result = apiService.getTb0BuyGoodList(pageIndex,20)
            } catch (e: Exception) {
                // A failed request lowers the page number raised by onLoadMore, so the same page
                // is asked for again, and tells the user unless the job was cancelled.
                if (pageIndex > 1) {
                    pageIndex = pageIndex - 1
                }
                if (e !is CancellationException) {
                    OneClickLoginHelper.showLongToast("网络连接失败")
                }
                return@launch
            }
            try {
                if (result!!.code == 200) {
                    // A full page of 20 means more may follow; a shorter page (say 13 items on
                    // page 3) turns load-more off and adds the no-more-data footer.
                    if((result!!.data as ArrayList<JdGoodListBean>).size == 20){
                        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableLoadMore(true)
                    }else{
                        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableLoadMore(false)
                        setFootView()
                    }
                    if (result!!.data != null && (result!!.data as ArrayList<JdGoodListBean>).size > 0) {

                        if(pageIndex == 1){
                            // The reply list itself becomes the field and the adapter's data, so
                            // the addAll on later pages changes the adapter's data directly and
                            // notifyDataSetChanged redraws it.
                            jdGoodListBean = result!!.data as MutableList<JdGoodListBean>
                            a0BuyGoodListAdapter!!.setNewInstance(jdGoodListBean)
                        }else{
                            jdGoodListBean.addAll((result!!.data as MutableList<JdGoodListBean>))
                            a0BuyGoodListAdapter!!.notifyDataSetChanged()
                        }
                    }
                } else {
                    // For a non-200 code, the user is logged out and the coroutine ends only when
                    // handleAuthError returns true for that code and message.
                    if (handleAuthError(result!!.code, result!!.msg)) {
                        logout(this@CDTB0BuyActivity)
                        return@launch
                    }
                }
            } catch (e: Exception) {
                // Any error while reading the reply ends the coroutine without a message, leaving
                // the list as it was.
                return@launch
            }
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(userBeanMsg: UserBeanMsg) {
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        launch6?.cancel()
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // The load-more spinner is stopped at once, before the request finishes.
        refreshLayout.finishLoadMore()
        // The page number advances before the request; a failed request lowers it again, but
        // nothing lowers it when a request is skipped offline, so that skips the page.
        pageIndex = pageIndex + 1
        getTb0BuyGoodList()
    }
    /**
     * Inflates the footer layout, sets its text to the no-more-data string, and adds it to the
     * adapter each time a short page arrives.
     */
    fun setFootView() {
        val headViews:View = LayoutInflater.from(this).inflate(R.layout.layout_footer_records,null)//添加脚布局
            (headViews.findViewById<View>(R.id.footer_text) as TextView).setText(resources.getString(
                R.string.no_more_data))
        a0BuyGoodListAdapter!!.addFooterView(headViews)
    }
    fun showRuleDialog() {
        // The dialog is built once, with a title, the rule text, the confirm button hidden and the
        // cancel label set, then kept in the field. Later taps reuse it through show with a fixed
        // tag.
        if (commonTextTipDialog == null) {
            commonTextTipDialog = CDCommonTextTipDialog.newInstance()
            commonTextTipDialog?.setTitle(resources.getString(R.string.o_buy_activi_rule))
            commonTextTipDialog?.setMessage(resources.getString(R.string.o_buy_activi_rule_content))
            commonTextTipDialog?.setGoneConfirm(null)
            commonTextTipDialog?.setGoneCancle("我知道了")
            commonTextTipDialog?.showDialog(supportFragmentManager)
        } else {
            commonTextTipDialog?.show(supportFragmentManager, "vipPrivilegeTipDialog")
        }
    }
}
