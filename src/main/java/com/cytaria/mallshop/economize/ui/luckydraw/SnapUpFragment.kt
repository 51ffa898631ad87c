/*
 * Shows the lucky-draw snap-up page, with a danmu strip in the header and tabs over a pager that
 * holds one goods page per session. luckDrawHome loads today's and tomorrow's sessions. setSession
 * sorts each session into the 12:30 or the 19:00 slot and labels it, and initMagicIndicator builds
 * the pager and custom tabs from the resulting data list. While the tabs are built, getTabView
 * records the session marked 疯抢中 and its end time, then starts a main-thread Handler loop that
 * reloads the page once that session ends. EventBus messages can switch back to the live tab or
 * force a reload.
 */
package com.cytaria.mallshop.economize.ui.luckydraw

import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.tabs.TabLayout
import com.gyf.immersionbar.ImmersionBar
import com.cytaria.mallshop.economize.R
import com.cytaria.mallshop.economize.api.CDRetrofitClient
import com.cytaria.mallshop.economize.bean.Danmu
import com.cytaria.mallshop.economize.bean.LuckDrawTab
import com.cytaria.mallshop.economize.bean.SnapUpListBean
import com.cytaria.mallshop.economize.bean.Today
import com.cytaria.mallshop.economize.ui.base.CDBaseFragment
import com.cytaria.mallshop.economize.util.CDDateUtil
import com.cytaria.mallshop.economize.util.CDFormatUtil
import com.cytaria.mallshop.economize.util.CDRxUtils
import com.cytaria.mallshop.economize.util.CDStatusBarUtil
import com.cytaria.mallshop.economize.view.DisInterceptNestedScrollView
import com.cytaria.mallshop.economize.view.NoScrollViewPager
import com.cytaria.mallshop.economize.view.danmu.DanmuView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.support.v4.startActivity

/**
 * 幸运抽奖
 */
class SnapUpFragment : CDBaseFragment() {

    /**
     * Job of the latest load started by luckDrawHome. It is cancelled in onDestroy.
     */
    private var launch: Job? = null
    /**
     * Tab entries built by setSession, in the order they are added. getTabView and the adapter
     * read them by position, so the tab index and the page index match.
     */
    private var data: ArrayList<SnapUpListBean>? = null
    var tabLabelms: TextView? = null
    /**
     * Position of the session whose status is 疯抢中. It is updated in getTabView and used to select
     * that tab and to return to it on event tag 1.
     */
    private var mCurrentIndex = 0
    private var fragmentContainter: ArrayList<Fragment> = ArrayList() //装载fragment的容器
    /**
     * End time string of the live session, read by startMsTime. If it is null or empty, the
     * polling stops at once.
     */
    private var endTime: String? = null
    /**
     * These three values are mutated in place by setSession, so luckDrawHome resets them to a
     * fresh base day before each call.
     */
    private var dataSortOne = CDDateUtil.getToday() //  中午12:30
    private var dataSortTwo = CDDateUtil.getToday() //  下午18:59
    private var dataSortThree = CDDateUtil.getToday() // 晚上23:59

    /**
     * 定时检查当前场次是否结束
     */
    private val mHandler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            // Message 2 drives the end-of-session check, once a second.
            if (msg.what == 2) {
                startMsTime()
            }
        }
    }

    override fun initData() {

    }

    override fun setLayoutResId(): Int {
        return R.layout.fragment_snap_up
    }

    /**
     * Sets up static views and listeners, then shows the danmu, keeps the header fixed and starts
     * the first load.
     */
    override fun initView() {
        requireView().findViewById<TextView>(R.id.tv_title).text = "幸运抽奖"
        // Registered here and unregistered in onDestroy. It must stay paired so events stop after
        // teardown.
        EventBus.getDefault().register(this@SnapUpFragment)
        ImmersionBar.with(requireActivity()).statusBarDarkFont(true).init()
        CDStatusBarUtil.setPaddingSmart(requireContext(), requireView().findViewById<RelativeLayout>(R.id.rl_top))

        requireView().findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            requireActivity().finish()
        }
        CDRxUtils.doubleClick(requireView().findViewById<TextView>(R.id.tv_snap_up_rule), object : CDRxUtils.OnEvent {
            override fun onEventClick() {
                startActivity<SnapUpRuleActivity>()
            }
        })
        requireView().findViewById<TextView>(R.id.tv_view_all).setOnClickListener { }
        initDanmu()
        // The header stays fixed until initMagicIndicator finds at least one session and enables
        // scrolling.
        banAppBarScroll(false)
        this.luckDrawHome()

    }

    /**
     * 设置头部是否支持滑动
     */
    private fun banAppBarScroll(status: Boolean) {
        // The flags go on the app bar's first child, which the layout is expected to provide.
        val abl = this.requireView().findViewById<AppBarLayout>(R.id.appbar_layout)
        val child = abl.getChildAt(0)
        val params = child.layoutParams as AppBarLayout.LayoutParams
        if (status) {
            // With scroll plus exit-until-collapsed, the header scrolls off as the content
            // scrolls, down to its minimum height.
            params.scrollFlags = AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL or AppBarLayout.LayoutParams.SCROLL_FLAG_EXIT_UNTIL_COLLAPSED
            // The params are assigned back so the changed flags are applied.
            child.layoutParams = params
        } else {
            // Flags of 0 keep the header pinned.
            params.scrollFlags = 0
            child.layoutParams = params
        }

    }

    private fun initDanmu() {
        //弹幕数据
        val items = ArrayList<Danmu>()
        items.add(Danmu("", "173****2134 成功抢购iphone12", ""))
        items.add(Danmu("", "152****8984 成功抢购爱奇艺会员", ""))
        requireView().findViewById<DanmuView>(R.id.danmuview).setDanmuList(items)
    }

    /**
     * 初始化选项卡
     */
    private fun initMagicIndicator() {
        // With no sessions, the pager and tabs are not set up and the header stays fixed.
        if (data == null || data!!.size <= 0) {
            this.requireView().findViewById<LinearLayout>(R.id.ly_tip).visibility = View.GONE
            return
        }
        banAppBarScroll(true)
        this.requireView().findViewById<LinearLayout>(R.id.ly_tip).visibility = View.GONE
        this.requireView().findViewById<DisInterceptNestedScrollView>(R.id.scroll).visibility = View.VISIBLE
        val adapter = SessionPageAdapter(childFragmentManager, data!!)
        this.requireView().findViewById<NoScrollViewPager>(R.id.vp_content).adapter = adapter
        // Keeps up to three pages on each side of the current one alive.
        this.requireView().findViewById<NoScrollViewPager>(R.id.vp_content).offscreenPageLimit = 3
        this.requireView().findViewById<TabLayout>(R.id.tab_mainmenu).tabMode = TabLayout.MODE_SCROLLABLE
        this.requireView().findViewById<TabLayout>(R.id.tab_mainmenu).setSelectedTabIndicatorHeight(0)
        // Tabs are generated from the adapter, one per entry in data, so tabCount equals
        // data.size.
        this.requireView().findViewById<TabLayout>(R.id.tab_mainmenu).setupWithViewPager(this.requireView().findViewById<NoScrollViewPager>(R.id.vp_content))
        // This uses the index from the previous build. addTab below selects the live tab once
        // getTabView has updated mCurrentIndex.
        this.requireView().findViewById<NoScrollViewPager>(R.id.vp_content).currentItem = mCurrentIndex
        val count = this@SnapUpFragment.requireView().findViewById<TabLayout>(R.id.tab_mainmenu).tabCount - 1
        for (i in 0..count) {
            addTab(i)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        launch?.cancel()
        // Removing all messages stops the once-a-second end-of-session loop.
        mHandler.removeCallbacksAndMessages(null)
        EventBus.getDefault().unregister(this)
    }

    /**
     * Puts a custom view on the tab at index. getTabView runs first because it may move
     * mCurrentIndex to this index, and the check below then selects the tab.
     */
    fun addTab(index: Int) {
        val tabView = getTabView(index)
        this.requireView().findViewById<TabLayout>(R.id.tab_mainmenu).getTabAt(index)?.customView = tabView
        if (index == mCurrentIndex) {
            this.requireView().findViewById<TabLayout>(R.id.tab_mainmenu).getTabAt(index)!!.select()
        }
    }

    /**
     * Inflates a tab showing the session name and status. For a 疯抢中 session it also bolds the
     * status, records the index and end time, and sends message 2 to start the end-of-session
     * loop.
     */
    fun getTabView(index: Int): View? {
        val v = LayoutInflater.from(requireActivity()).inflate(R.layout.item_snap_up_tab, null)
        val tabLabel = v.findViewById<View>(R.id.tab_time) as TextView
        tabLabel.text = data!![index].name
        val tabLabelms = v.findViewById<View>(R.id.tab_ms) as TextView
        tabLabelms.text = data!![index].status
        if (data!![index].status.contains("疯抢中")) {
            mCurrentIndex = index
            // The end time comes from the first product of the session's first group.
            endTime = data!![index].today[0]?.prodList!![0]?.sessionEndTime
            tabLabelms.paint.isFakeBoldText = true
            mHandler.sendEmptyMessage(2)
        }
        return v
    }

    /**
     * Builds a fresh SnapUpGoodFragment for each session from that session's grouped goods. The
     * resume-only-current behaviour means only the visible page reaches the resumed state.
     */
    inner class SessionPageAdapter(fm: FragmentManager, var todays: ArrayList<SnapUpListBean>) : FragmentStatePagerAdapter(fm, FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
        override fun getCount(): Int {
            return todays.size
        }

        override fun getItem(position: Int): Fragment {
            return SnapUpGoodFragment.onNewInstance(todays[position].today)
        }

        /**
         * Titles are empty because getTabView supplies the tab content.
         */
        override fun getPageTitle(position: Int): CharSequence {
            return ""
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(mainTabMsg: LuckDrawTab) {
        // Tag 1 returns the pager to the live session. Tag 6 reloads all sessions.
        when (mainTabMsg.tag) {
            1 -> {
                requireView().findViewById<NoScrollViewPager>(R.id.vp_content).currentItem = mCurrentIndex
            }
            6 -> { //刷新
                luckDrawHome()
            }
        }
    }

    /**
     * Runs on the main dispatcher. A failed request ends the job silently and leaves the current
     * tabs as they are.
     */
    private fun luckDrawHome() {
        launch = CoroutineScope(Dispatchers.Main).launch {
            val result = try {
                CDRetrofitClient(2).service.luckDrawHome()
            } catch (e: Exception) {
                return@launch
            }
            try {
                if (result.code == 200) {
                    // The lists are rebuilt from scratch, so a reload replaces the old tabs
                    // instead of adding to them.
                    fragmentContainter = ArrayList()
                    data = ArrayList()
                    //今日
                    if (result.data!!.today != null && result.data!!.today!!.size > 0) {
                        dataSortOne = CDDateUtil.getToday()
                        dataSortTwo = CDDateUtil.getToday()
                        dataSortThree = CDDateUtil.getToday()
                        setSession(result.data!!.today, 0)
                    }
                    //明日
                    if (result.data!!.tmr != null && result.data!!.tmr!!.size > 0) {
                        // Tomorrow's boundaries are set one day after today, so tomorrow's
                        // sessions fall into the same two slots.
                        dataSortOne = CDDateUtil.addDay(CDDateUtil.getToday(), 1)
                        dataSortTwo = CDDateUtil.addDay(CDDateUtil.getToday(), 1)
                        dataSortThree = CDDateUtil.addDay(CDDateUtil.getToday(), 1)
                        setSession(result.data!!.tmr, 1)
                    }
                    // Any exception thrown while building the lists is caught below, and in that
                    // case the tabs are not rebuilt.
                    initMagicIndicator()
                }
            } catch (e: Exception) {

            }
        }
    }

    /**
     * 设置商品列表
     * type 0 今日 1 明日
     */
    private fun setSession(list: ArrayList<ArrayList<Today>>?, type: Int) {
        // These set the three boundaries to 12:30:00, 18:59:59 and 23:59:59 on the base day.
        dataSortOne.hours = 12
        dataSortOne.minutes = 30
        dataSortOne.seconds = 0
        dataSortTwo.minutes = 59
        dataSortTwo.hours = 18
        dataSortTwo.seconds = 59
        dataSortThree.hours = 23
        dataSortThree.seconds = 59
        dataSortThree.minutes = 59

        for (i in 0..(list!!.size - 1)) {
            val fragment = SnapUpGoodFragment()
            fragmentContainter.add(fragment)
            if (dataSortOne.time <= CDFormatUtil.dateToStamp(list[i][0].prodList[0].sessionStartTime) && CDFormatUtil.dateToStamp(list[i][0].prodList[0].sessionEndTime) <= dataSortTwo.time) {
                // Sessions for tomorrow are always labelled 即将开抢.
                if (type == 1) {
                    data!!.add(SnapUpListBean("明日12:30限量开抢", "即将开抢", list[i]))
                } else {
                    var status = "疯抢中"
                    // For today's session from 13:00 to 14:00, a current time of 13:30 keeps 疯抢中.
                    // A time of 12:50 gives 即将开抢, and 14:10 gives 已结束.
                    if (System.currentTimeMillis() < CDFormatUtil.dateToStamp(list[i][0].prodList[0].sessionStartTime) || CDFormatUtil.dateToStamp(list[i][0].prodList[0].sessionEndTime) < System.currentTimeMillis()) {
                        status = if (System.currentTimeMillis() < CDFormatUtil.dateToStamp(list[i][0].prodList[0].sessionStartTime)) "即将开抢" else "已结束"
                    }
                    data!!.add(SnapUpListBean("12:30限量开抢", status, list[i]))
                }
            } else if (dataSortTwo.time < CDFormatUtil.dateToStamp(list[i][0].prodList[0].sessionStartTime) && CDFormatUtil.dateToStamp(list[i][0].prodList[0].sessionEndTime) <= dataSortThree.time) {
                if (type == 1) {
                    data!!.add(SnapUpListBean("明日19:00限量开抢", "即将开抢", list[i]))
                } else {
                    var status = "疯抢中"
                    // In the evening slot, a current time before the start or after the end both
                    // give 即将开抢.
                    if (System.currentTimeMillis() < CDFormatUtil.dateToStamp(list[i][0].prodList[0].sessionStartTime) || CDFormatUtil.dateToStamp(list[i][0].prodList[0].sessionEndTime) < System.currentTimeMillis()) {
                        status = "即将开抢"
                    }
                    data!!.add(SnapUpListBean("19:00限量开抢", status, list[i]))
                }
            }
        }
    }

    /**
     * 开始定时器
     */
    private fun startMsTime() {
        if (endTime.isNullOrEmpty()) {
            return
        }
        try {
            // The current time is compared in milliseconds with the parsed end time. A parse
            // failure is caught below, which also ends the loop.
            val date = CDDateUtil.getCurrentTime()
            val endDate = CDFormatUtil.dateToStamp(endTime!!)
            // When less than 1000 ms remain before the live session's end time, the polling stops
            // and the page reloads, so tab statuses are rebuilt from fresh data. Otherwise message
            // 2 is posted again a second later, so the check keeps repeating until that point.
            if (endDate - date.time < 1000) {
                mHandler.removeCallbacksAndMessages(null)
                luckDrawHome()
            } else {
                mHandler.sendEmptyMessageDelayed(2, 1000)
            }
        } catch (e: Exception) {

        }
    }
}
