/*
 * Shows two paged message lists on one screen, one for each tab, inside a single
 * SmartRefreshLayout; tapping the tab headers swaps which RecyclerView is visible. The field type
 * picks the active tab (0 for rcv_my_news, 1 for rcv_system_news), and both tabs share one
 * pageIndex. Refresh, load-more, pin, delete and mark-read all reset or advance pageIndex and then
 * refetch through getMyMessage or getSysNotice. Each network call runs in a new main-dispatcher
 * coroutine that keeps its Job in a launch field and drops any exception. Swiped-open rows are
 * tracked by id, so they can be closed before a fresh first page replaces a list.
 */
package com.cytaria.mallshop.economize.ui.mine

import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.SPUtils
import com.cytaria.mallshop.economize.R
import com.cytaria.mallshop.economize.api.CDApiResult
import com.cytaria.mallshop.economize.api.CDRetrofitClient
import com.cytaria.mallshop.economize.bean.MainTabMsg
import com.cytaria.mallshop.economize.bean.MsgRequest
import com.cytaria.mallshop.economize.bean.PersonalMessageBean
import com.cytaria.mallshop.economize.bean.UserBeanMsg
import com.cytaria.mallshop.economize.ui.base.BaseActivity
import com.cytaria.mallshop.economize.ui.mine.adapter.CDMyNewsAdapter
import com.cytaria.mallshop.economize.ui.mine.adapter.CDNewsSystemAdapter
import com.cytaria.mallshop.economize.util.CDStatusBarUtil
import com.cytaria.mallshop.economize.util.isInternetAvailable
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import app.core2.OneClickLoginHelper.checkLogin
import app.core2.handleAuthError
import app.core2.logout
import app.core2.navigateByType
import app.core2.OneClickLoginHelper.showLongToast
import app.settings.UserInfoStore
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class CDSystemNewsActivity : BaseActivity(), OnLoadMoreListener,
    OnRefreshListener {

    /**
     * Jobs of the running requests, each overwritten by its next launch; onDestroy cancels launch,
     * launch2 and launch3.
     */
    private var launch: Job? = null
    private var launch2: Job? = null
    private var launch3: Job? = null
    private var launch4: Job? = null
    private var launch5: Job? = null
    /**
     * 0 means the rcv_my_news tab is active and 1 the rcv_system_news tab; it starts at 0, which
     * is why initData loads getMyMessage first.
     */
    private var type = 0
    /**
     * 1-based page number shared by both tabs, so every tab switch, refresh and successful edit
     * sets it back to 1 before refetching.
     */
    var pageIndex = 1
    private lateinit var systemNwsAdapter: CDNewsSystemAdapter
    private lateinit var myNewsAdapter: CDMyNewsAdapter
    /**
     * Replaced by the server list on page 1 and appended to on later pages; setNewInstance hands
     * this same list to the adapter, so click positions index straight into it.
     */
    var myListBean: MutableList<PersonalMessageBean> = mutableListOf()

    /**
     * Id of the row last swiped open in the my-news list, reported by the adapter's swipe listener
     * and closed by closeMyNewsId.
     */
    var newId: String? = null
    /**
     * Same as newId, but for the system-notice list.
     */
    var newsSystemId: String? = null
    var sysListBean: MutableList<PersonalMessageBean> = mutableListOf()
    override fun setLayoutId(): Int {
        return R.layout.cd_activity_system_news
    }

    override fun initView(savedInstanceState: Bundle?) {
        // Paired with unregister in onDestroy; registering is the reason the empty onEvent method
        // exists.
        EventBus.getDefault().register(this)
        CDStatusBarUtil.setPaddingSmart(this, findViewById(R.id.rl_top))
        CDStatusBarUtil.darkMode(this)
        findViewById<TextView>(R.id.tv_title).text = "我的消息"
         findViewById<ImageView>(R.id.iv_back).setOnClickListener { finish() }
        // Load-more starts enabled; after that each successful fetch turns it on or off depending
        // on how many items the page returned.
        findViewById<SmartRefreshLayout>(R.id.refreshLayout)!!.setEnableLoadMore(true)
        findViewById<SmartRefreshLayout>(R.id.refreshLayout)!!.setEnableRefresh(true)
        findViewById<SmartRefreshLayout>(R.id.refreshLayout)!!.setOnRefreshListener(this)
        findViewById<SmartRefreshLayout>(R.id.refreshLayout)!!.setOnLoadMoreListener(this)

        findViewById<RecyclerView>(R.id.rcv_my_news)!!.layoutManager =
            LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        myNewsAdapter = CDMyNewsAdapter(this, 1)
        findViewById<RecyclerView>(R.id.rcv_my_news)!!.adapter = myNewsAdapter
        // Inflated with no parent; each adapter gets its own empty view because a View can be
        // attached to only one parent.
        val obtain = LayoutInflater.from(this).inflate(R.layout.cd_layout_empty, null)
        val tv_none = obtain.findViewById<TextView>(R.id.tv_none)
        tv_none.text = "滴！您的消息在路上啦"
        val iv_none = obtain.findViewById<ImageView>(R.id.iv_none)
        iv_none.setImageResource(R.mipmap.cd_bg_none_pic_new)
        myNewsAdapter.setEmptyView(obtain)

        findViewById<RecyclerView>(R.id.rcv_system_news)!!.layoutManager =
            LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        systemNwsAdapter = CDNewsSystemAdapter(this, 2)
        findViewById<RecyclerView>(R.id.rcv_system_news)!!.adapter = systemNwsAdapter

        val obtain2 = LayoutInflater.from(this).inflate(R.layout.cd_layout_empty, null)
        val tv_none2 = obtain2.findViewById<TextView>(R.id.tv_none)
        tv_none2.text = "滴！您的消息在路上啦"
        val iv_none2 = obtain2.findViewById<ImageView>(R.id.iv_none)
        iv_none2.setImageResource(R.mipmap.cd_bg_none_pic_new)
        systemNwsAdapter.setEmptyView(obtain2)
        // Does nothing if this tab is already active. Otherwise it restyles both headers, clears
        // the right title (only the system tab fills it), reloads page 1 and closes the row left
        // swiped open in the other list.
        findViewById<TextView>(R.id.tv_my_news)!!.setOnClickListener {
            if (type == 0) {
                return@setOnClickListener
            }
            findViewById<RecyclerView>(R.id.rcv_my_news)!!.visibility = View.VISIBLE
            findViewById<RecyclerView>(R.id.rcv_system_news)!!.visibility = View.GONE
            findViewById<TextView>(R.id.tv_right_title).text = ""
            findViewById<TextView>(R.id.tv_my_news)!!.setBackgroundResource(R.drawable.cd_news_lelf_corner)
            findViewById<TextView>(R.id.tv_my_news)!!.setTextColor(Color.parseColor("#FFFFFF"))
            findViewById<TextView>(R.id.tv_system_news)!!.setBackgroundResource(0)
            findViewById<TextView>(R.id.tv_system_news)!!.setTextColor(Color.parseColor("#686868"))
            type = 0
            pageIndex = 1
            getMyMessage()
            closeNewsSystemId()
        }
        findViewById<TextView>(R.id.tv_system_news)!!.setOnClickListener {
            if (type == 1) {
                return@setOnClickListener
            }
            findViewById<RecyclerView>(R.id.rcv_my_news)!!.visibility = View.GONE
            findViewById<RecyclerView>(R.id.rcv_system_news)!!.visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_my_news)!!.setBackgroundResource(0)
            findViewById<TextView>(R.id.tv_my_news)!!.setTextColor(Color.parseColor("#686868"))
            findViewById<TextView>(R.id.tv_system_news)!!.setBackgroundResource(R.drawable.cd_news_lelf_corner)
            findViewById<TextView>(R.id.tv_system_news)!!.setTextColor(Color.parseColor("#FFFFFF"))
            type = 1
            pageIndex = 1
            getSysNotice()
            closeMyNewsId()
        }

        // Calls getSysMsgIds with readType "2" and an empty id, and also reloads page 1 at once;
        // on success getSysMsgIds reloads again, so the list is fetched twice.
        findViewById<TextView>(R.id.tv_right_title)!!.setOnClickListener {
            getSysMsgIds("2", "")
            pageIndex = 1
            getSysNotice()
        }

        systemNwsAdapter.addChildClickViewIds(R.id.tv_ns_top)
        systemNwsAdapter.addChildClickViewIds(R.id.tv_del_ns)
        systemNwsAdapter.addChildClickViewIds(R.id.ll_click_ns)
        // The row's swipe layout is closed first, keyed by message id, so a swiped row closes
        // before any action runs.
        systemNwsAdapter.setOnItemChildClickListener { adapter, v, position ->
            systemNwsAdapter.binderHelper!!.closeLayout(sysListBean[position].id)
            when (v.id) {
                R.id.tv_ns_top -> {
                    // Toggles pinning: a row with placedTop 0 sends placedTopType 1, and any other
                    // value sends 0.
                    if (sysListBean[position].placedTop == 0) {
                        topMsg(sysListBean[position].id, 1)
                    } else {
                        topMsg(sysListBean[position].id, 0)
                    }
                }

                R.id.tv_del_ns -> {
                    delMsg(sysListBean[position].id)
                }

                R.id.ll_click_ns -> {
                    // Opening a system notice first marks that single message read (readType "1"),
                    // then follows its link if one is set.
                    if (type == 1) {
                        getSysMsgIds("1", sysListBean[position].id)
                        if (!TextUtils.isEmpty(sysListBean[position].activityLink)) {
                            onViewClick(sysListBean[position].activityLink, sysListBean[position].messageTitle, sysListBean[position].activityLinkType)
                        }
                    }
                }
            }
        }

        // Remembers which system row is swiped open so closeNewsSystemId can close it before the
        // list is replaced.
        systemNwsAdapter.setSwipeListener(object : CDNewsSystemAdapter.NsSwipeListener {
            override fun selectNsId(msgId: String?) {
                newsSystemId = msgId
            }

        })

        myNewsAdapter.addChildClickViewIds(R.id.tv_ns_top)
        myNewsAdapter.addChildClickViewIds(R.id.tv_del_ns)
        myNewsAdapter.addChildClickViewIds(R.id.ll_click_ns)
        myNewsAdapter.setOnItemChildClickListener { adapter, v, position ->
            myNewsAdapter.binderHelper!!.closeLayout(myListBean[position].id)
            when (v.id) {
                R.id.tv_ns_top -> {
                    if (myListBean[position].placedTop == 0) {
                        topMsg(myListBean[position].id, 1)
                    } else {
                        topMsg(myListBean[position].id, 0)
                    }
                }

                R.id.tv_del_ns -> {
                    delMsg(myListBean[position].id)
                }

                R.id.ll_click_ns -> {
                    if (!TextUtils.isEmpty(myListBean[position].activityLink)) {
                        onViewClick(myListBean[position].activityLink,  myListBean[position].messageTitle,  myListBean[position].activityLinkType)
                    }
                }
            }
        }

        myNewsAdapter.setSwipeListener(object : CDMyNewsAdapter.MnSwipeListener {
            override fun selectMnId(msgId: String?) {
                newId = msgId
            }

        })
        // Posts the same UserBeanMsg(5) that getSysMsgIds posts after a successful mark-read.
        EventBus.getDefault().post(UserBeanMsg(5))
    }

    override fun initData() {
        getMyMessage()
    }

    private fun getMyMessage() {
        if (isInternetAvailable()) {
            // result is assigned only if the client call succeeds; any exception from creating the
            // client or making the request ends the coroutine with no message and no UI change.
            launch = CoroutineScope(Dispatchers.Main).launch {
                val result: CDApiResult<ArrayList<PersonalMessageBean>>
                try {
                    val api = CDRetrofitClient(2).service
                    val token = SPUtils.getInstance().getString("token")
                    result = api.personalMessage(token,pageIndex,10)
                } catch (e: Exception) {
                    return@launch
                }
                try {
                    if (result.code == 200) {
                        // A full page of 10 keeps load-more on and anything shorter turns it off.
                        // For example, with 23 messages page 3 returns 3 items and load-more is
                        // disabled. If data is null, the !! throws and the outer catch skips the
                        // rest of this handling.
                        if (result.data!!.size ==10){
                            findViewById<SmartRefreshLayout>(R.id.refreshLayout)!!.setEnableLoadMore(
                                true
                            )
                        }else{
                            findViewById<SmartRefreshLayout>(R.id.refreshLayout)!!.setEnableLoadMore(
                                false
                            )
                        }
                        // On page 1 the list is replaced and any open swipe row is closed; on
                        // later pages items are appended, e.g. page 2 adds 10 rows to the first 10
                        // for 20 in total.
                        if (result.data != null && result.data!!.size > 0) {
                            if (pageIndex == 1) {
                                closeMyNewsId()
                                myListBean = result.data!!
                                myNewsAdapter.setNewInstance(myListBean)
                            } else {
                                myListBean.addAll(result.data!!)
                                myNewsAdapter.notifyDataSetChanged()
                            }
                        } else {
                            //暂无消息数据
                            if (pageIndex == 1) {
                                myListBean.clear()
                                myNewsAdapter.notifyDataSetChanged()
                            }
                        }
                    } else {
                        // When handleAuthError accepts the code, the stored token, phone and user
                        // are cleared, two events are posted and the screen closes; getSysNotice
                        // hands the same case to logout instead.
                        if (handleAuthError(result.code, result.msg)) {
                            SPUtils.getInstance().put("token", "")
                            com.cytaria.mallshop.economize.util.CDMmkvUtil.set(
                                "phone", ""
                            )

                            UserInfoStore.getInstance().userBean = null
                            EventBus.getDefault().post(MainTabMsg(1))
                            EventBus.getDefault().post(UserBeanMsg(2))
                            showLongToast("登录失效，请重新登录")
                            finish()
                        }
                    }
                } catch (e: Exception) {
                }
            }
        } else {
            showLongToast("网络连接失败")
        }
    }

    /**
     * Unregistering here matches the register call in initView.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        launch?.cancel()
        launch2?.cancel()
        launch3?.cancel()
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // The spinner is stopped before the request starts, so it never waits for the response.
        refreshLayout.finishLoadMore()
        // Advances the shared page and fetches it for whichever tab is active.
        pageIndex++
        if (type == 0) {
            getMyMessage()
        } else {
            getSysNotice()
        }
    }

    /**
     * Stops the refresh indicator at once, then reloads page 1 of the active tab.
     */
    override fun onRefresh(refreshLayout: RefreshLayout) {
        refreshLayout.finishRefresh()
        pageIndex = 1
        if (type == 0) {
            getMyMessage()
        } else {
            getSysNotice()
        }
    }

    /**
     * Reloads system notices whenever the screen returns while that tab is active; on the first
     * resume type is still 0, so nothing runs.
     */
    override fun onResume() {
        super.onResume()
        if (type == 1) {
            pageIndex = 1
            getSysNotice()
        }
    }

    /**
     * Follows the same steps as getMyMessage against getSysNotice; on a non-empty first page it
     * also shows the right-title action that marks everything read.
     */
    fun getSysNotice() {
        if (isInternetAvailable()) {
            launch2 = CoroutineScope(Dispatchers.Main).launch {
                val result: CDApiResult<ArrayList<PersonalMessageBean>>
                try {
                    val api = CDRetrofitClient(2).service
                    val token = SPUtils.getInstance().getString("token")
                    result = api.getSysNotice(token,pageIndex,10)
                } catch (e: Exception) {
                    return@launch
                }
                try {
                    if (result.code == 200) {
                        if (result.data!!.size == 10) {
                            findViewById<SmartRefreshLayout>(R.id.refreshLayout)!!.setEnableLoadMore(
                                true
                            )
                        } else {
                            findViewById<SmartRefreshLayout>(R.id.refreshLayout)!!.setEnableLoadMore(
                                false
                            )
                        }
                        if (result.data != null && result.data!!.size > 0) {
                            if (pageIndex == 1) {
                                closeNewsSystemId()
                                findViewById<TextView>(R.id.tv_right_title).text = "全部已读"
                                sysListBean = result.data!!
                                systemNwsAdapter.setNewInstance(sysListBean)
                            } else {
                                sysListBean.addAll(result.data!!)
                                systemNwsAdapter.notifyDataSetChanged()
                            }
                        } else {
                            //暂无消息数据
                            if (pageIndex == 1) {
                                sysListBean.clear()
                                systemNwsAdapter.notifyDataSetChanged()
                            }
                        }
                    } else {
                        if (handleAuthError(result.code, result.msg)) {
                            logout(this@CDSystemNewsActivity)
                        }
                    }
                } catch (e: Exception) {
                }
            }
        } else {
            showLongToast("网络连接失败")
        }
    }

    fun topMsg(id: String, type: Int) {
        val json = MsgRequest()
        json.messageId = id
        json.placedTopType= type
        if (isInternetAvailable()) {
            // On a 200 response the active tab reloads from page 1 so the pinned order comes from
            // the server.
            launch5 = CoroutineScope(Dispatchers.Main).launch {
                val result: CDApiResult<*>
                try {
                    val api = CDRetrofitClient(2).service
                    result = api.msgTop(json)
                } catch (e: Exception) {
                    return@launch
                }
                try {
                    if (result.code == 200) {
                        pageIndex = 1
                        if (this@CDSystemNewsActivity.type == 0) {
                            getMyMessage()
                        } else {
                            getSysNotice()
                        }
                    }
                } catch (e: Exception) {
                }
            }
        } else {
            showLongToast("网络连接失败")
        }
    }

    /**
     * Sends the message id to magDel; on success it shows a toast and reloads page 1 of the active
     * tab, and any other code is ignored.
     */
    fun delMsg(id: String) {
        val json1 = MsgRequest()
        json1.messageId = id
        if (isInternetAvailable()) {
            launch4 = CoroutineScope(Dispatchers.Main).launch {
                val result: CDApiResult<*>
                try {
                    val api = CDRetrofitClient(2).service
                    result = api.magDel(json1)
                } catch (e: Exception) {
                    return@launch
                }
                try {
                    if (result.code == 200) {
                        showLongToast("删除成功")
                        pageIndex = 1
                        if (type == 0) {
                            getMyMessage()
                        } else {
                            getSysNotice()
                        }
                    }
                } catch (e: Exception) {
                }
            }
        } else {
            showLongToast("网络连接失败")
        }
    }


    // 设置消息已读
    fun getSysMsgIds(readType: String, messageId: String) {
        // From the call sites, readType "1" with an id marks one message read and "2" with an
        // empty id marks all. On success it posts UserBeanMsg(5) and reloads page 1 of the system
        // notices, whichever tab is showing.
        if (isInternetAvailable()) {
            launch3 = CoroutineScope(Dispatchers.Main).launch {
                val result: CDApiResult<*>
                try {
                    val api = CDRetrofitClient(2).service
                    val token = SPUtils.getInstance().getString("token")
                    result = api.setMagRead(token, readType,messageId)
                } catch (e: Exception) {
                    return@launch
                }
                try {
                    if (result.code == 200) {
                        EventBus.getDefault().post(UserBeanMsg(5))
                        pageIndex = 1
                        getSysNotice()
                    }
                } catch (e: Exception) {
                }
            }
        } else {
            showLongToast("网络连接失败")
        }
    }

    /**
     * Navigates only when checkLogin passes and the link is non-empty; activityLinkType is passed
     * to navigateByType with the title as name.
     */
    private fun onViewClick(activityLink: String?, name: String?, activityLinkType: Int) {
        if (checkLogin(this, 1)) {
            if (activityLink == null || activityLink.isEmpty()) {
                return
            }
            navigateByType(this, activityLinkType,activityLink, name,false,true)
        }
    }

    /**
     * The stored id is not cleared after closing, so a later call closes the same id again.
     */
    fun closeMyNewsId() {
        if (!TextUtils.isEmpty(newId)) {
            myNewsAdapter.binderHelper!!.closeLayout(newId)
        }
    }

    /**
     * Closes the system row recorded by the swipe listener, if any.
     */
    fun closeNewsSystemId() {
        if (!TextUtils.isEmpty(newsSystemId)) {
            systemNwsAdapter.binderHelper!!.closeLayout(newsSystemId)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(userBeanMsg: UserBeanMsg) {


    }
}
