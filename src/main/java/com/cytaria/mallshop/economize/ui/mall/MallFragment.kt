/*
 * Drives the mall home screen: a search entry, a scrolling hot-keyword strip, top and middle
 * banner carousels, a grid of function shortcuts, category tabs over a paged goods list, and timed
 * promotional popups. initView wires clicks and pull-to-refresh, initData and onRefresh ask the
 * view model for data, and startObserve reacts as each LiveData arrives, with a non-empty mall
 * page triggering the plate-activity and category requests that in turn build the tabs and pager.
 * Popups run in a loop: winningPopUp queries the server, which leads either to the winning dialog
 * or to an activity-popup request. Its result goes through setShowActivityPopupWindowDialog, which
 * throttles with a stored time and count and schedules mHandler to call winningPopUp again.
 * EventBus is registered in initView and unregistered in onDestroyView, which also cancels the
 * popup job and pending handler messages.
 */
package com.cytaria.mallshop.economize.ui.mall

import android.graphics.drawable.Drawable
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.util.Log
import android.view.View
import android.view.ViewStub
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.tabs.TabLayout
import com.talrevo.base.YSky
import com.blankj.utilcode.util.SPUtils
import app.core2.OneClickLoginHelper.isLoggedIn
import app.core2.OneClickLoginHelper
import app.core2.navigateByType
import app.core2.navigateByLinkType
import com.cytaria.mallshop.economize.R
import com.cytaria.mallshop.economize.adapter.CDMallGoodTypePageAdapter
import com.cytaria.mallshop.economize.api.CDRetrofitClient
import com.cytaria.mallshop.economize.bean.ActivityPopupWindowBean
import com.cytaria.mallshop.economize.bean.BannerResponse
import com.cytaria.mallshop.economize.bean.FromLoginMsg
import com.cytaria.mallshop.economize.bean.GoodCategoryBean
import com.cytaria.mallshop.economize.bean.MainTabMsg
import com.cytaria.mallshop.economize.bean.MallPageResponse
import com.cytaria.mallshop.economize.bean.UserBeanMsg
import com.cytaria.mallshop.economize.dialog.CDActivityDialog
import com.cytaria.mallshop.economize.dialog.CDWinningPopDialog
import com.cytaria.mallshop.economize.ui.base.CDBaseVMFragment
import com.cytaria.mallshop.economize.ui.luckydraw.SubmitSunOrdereActivity
import com.cytaria.mallshop.economize.ui.mall.adapter.CDMallFunctionAdapter
import com.cytaria.mallshop.economize.ui.mine.CDSystemNewsActivity
import com.cytaria.mallshop.economize.util.CDDateUtil
import com.cytaria.mallshop.economize.util.CDLoginUtils
import com.cytaria.mallshop.economize.util.CDMmkvUtil
import com.cytaria.mallshop.economize.util.CDRxUtils
import com.cytaria.mallshop.economize.util.CDStatusBarUtil
import com.cytaria.mallshop.economize.util.isInternetAvailable
import com.cytaria.mallshop.economize.view.AutoGridLayoutManager
import com.cytaria.mallshop.economize.view.MarqueeView.MarqueeView
import com.cytaria.mallshop.economize.view.NoScrollViewPager
import com.cytaria.mallshop.economize.view.banner.MZBannerView
import com.cytaria.mallshop.economize.vm.CDMallGoodViewModel
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.startActivity
import org.koin.androidx.viewmodel.ext.android.getViewModel
import java.util.Date
import kotlin.math.abs

class MallFragment : CDBaseVMFragment<CDMallGoodViewModel>(), OnRefreshListener {
    /**
     * View inflated from vs_mall_content; null until the first non-empty category list, and
     * checked so the stub is inflated only once, since a ViewStub leaves its parent after
     * inflating.
     */
    var mContentInflate: View? = null
    /**
     * View inflated from vs_head_middle_mall on the first non-empty mall page; the null check
     * keeps it to a single inflate.
     */
    var mMidlleInflate: View? = null
    /**
     * Its size decides looping: onResume starts the carousel only for more than one item, while
     * setTopBannerMove loops for any size other than exactly one.
     */
    var mTopBanners: MutableList<BannerResponse> = mutableListOf()
    var mMidlleBanners: MutableList<BannerResponse> = mutableListOf()
    var mallGoodTypePageAdapter: CDMallGoodTypePageAdapter? = null
    /**
     * Items of the function grid, replaced on every non-empty mallPage emission; the grid click
     * handler reads this field by position at click time.
     */
    var mMallPages: MutableList<MallPageResponse> = mutableListOf()
    /**
     * Category titles handed to the page adapter when it is first built in initMagicIndicator.
     */
    var mTitleDataList: MutableList<GoodCategoryBean> = mutableListOf()
    /**
     * Set true when an activity popup is shown, and set false when the timer fires while the
     * fragment is hidden. onHiddenChanged only calls winningPopUp on reshow while it is false.
     */
    var isLoadDiaog: Boolean = false
    /**
     * Main-thread timer for repeat popups; message 1 is the only one handled. While
     * popupRuleQuantity is positive, each tick calls winningPopUp if the fragment is visible, or
     * clears isLoadDiaog otherwise. It then re-posts itself, so once the quantity drops to zero or
     * below, the chain ends after the next tick.
     */
    val mHandler: Handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            val id = msg.what
            if (id == 1 && popupRuleQuantity > 0) {
                 if(isFragmentVisible){
                     winningPopUp()
                 }else{
                     isLoadDiaog = false
                 }
                // The delay treats popupRuleTime as minutes: a value of 2 gives 2 * 60 * 1000 =
                // 120000 ms. The product is computed as Int before toLong.
                sendEmptyMessageDelayed(1, (popupRuleTime * 60 * 1000).toLong())
                Log.v("计时器弹框", "次数")
            }
        }
    }
    /**
     * Remaining popups for the handler loop; copied from the popup bean and decremented each time
     * an activity popup is shown.
     */
    var popupRuleQuantity = 1
    /**
     * Interval between popups, copied from the popup bean; the handler uses it as minutes, while
     * setShowActivityPopupWindowDialog passes it to CDDateUtil.addHour.
     */
    var popupRuleTime = 1

    override fun setLayoutResId(): Int {
        return R.layout.fragment_mall
    }

    override fun initView() {
        // Registering first makes the onEvent subscribers live for the whole view lifetime;
        // onDestroyView unregisters.
        EventBus.getDefault().register(this)
        // Keeps the header pinned until the category tabs exist; initMagicIndicator later turns
        // scrolling on.
        banAppBarScroll(false)
        CDStatusBarUtil.setPaddingSmart(requireActivity(), requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout))
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableLoadMore(false)
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableRefresh(true)
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnRefreshListener(this)

        // Each click handler here first calls CDLoginUtils.clear, then proceeds only when
        // checkLogin with 1 returns true.
        CDRxUtils.doubleClick(requireView().findViewById<TextView>(R.id.tv_message), object : CDRxUtils.OnEvent {
            override fun onEventClick() {
                CDLoginUtils.clear();
                if (OneClickLoginHelper.checkLogin(requireActivity(), 1)) requireActivity().startActivity<CDSystemNewsActivity>()
            }
        })

        CDRxUtils.doubleClick(requireView().findViewById<TextView>(R.id.tv_sing_in), object : CDRxUtils.OnEvent {
            override fun onEventClick() {
                CDLoginUtils.clear();
                if (OneClickLoginHelper.checkLogin(requireActivity(), 1)) {
                    // Posts a tab-switch request with index 2 instead of opening a screen
                    // directly.
                    EventBus.getDefault().post(MainTabMsg(2))
                }
            }
        })

        CDRxUtils.doubleClick(requireView().findViewById<LinearLayout>(R.id.ly_search), object : CDRxUtils.OnEvent {
            override fun onEventClick() {
                CDLoginUtils.clear();
                // The search screen receives the platform parameter from a string resource under
                // the key mallType.
                if (OneClickLoginHelper.checkLogin(requireActivity(), 1)) requireActivity().startActivity<CDSearchGoodFirstActivity>(
                    "mallType" to resources.getString(R.string.platform_taobao_parmas)
                )
            }
        })

        // The sign-in entry is hidden whenever YSky.getYIsShow returns false.
        if (!YSky.getYIsShow()) {
            requireView().findViewById<TextView>(R.id.tv_sing_in).visibility = View.GONE
        }
    }

    /**
     * Changes the scroll flags of the app bar's first child. With true it collapses on scroll
     * until the minimum height is reached and reapplies the params. With false it clears the flags
     * on the existing params object.
     */
    private fun banAppBarScroll(isScroll: Boolean) {
        val childAt = (requireView().findViewById(R.id.appbar_layout) as AppBarLayout).getChildAt(0)
        val layoutParams = childAt.layoutParams as AppBarLayout.LayoutParams
        if (isScroll) {
            layoutParams.scrollFlags = AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL or AppBarLayout.LayoutParams.SCROLL_FLAG_EXIT_UNTIL_COLLAPSED
            childAt.setLayoutParams(layoutParams)
        } else {
            layoutParams.scrollFlags = 0
        }
    }

    /**
     * Offline, it shows the empty view, hides the content, and requests nothing; onRefresh is what
     * later swaps them back. Online, it requests hot keywords, the top banners and the mall page.
     * Logged-in users also get the unread-message flag, using the stored token, and the popup
     * check.
     */
    override fun initData() {
        if (!isInternetAvailable()) {
            requireView().findViewById<RelativeLayout>(R.id.ry_empty).visibility = View.VISIBLE
            requireView().findViewById<CoordinatorLayout>(R.id.container).visibility = View.GONE
        } else  {
            mViewModel.loadSearchKeyWordHot(1, 10,1)
            mViewModel.loadBannerTop(2, 13)
            mViewModel.loadMallPage()
            if (isLoggedIn()) {
                mViewModel.loadUnreadMessageFlag(SPUtils.getInstance().getString("token"))
                winningPopUp()
            }
        }
    }

    override fun startObserve() {
        // Every observer uses the fragment as its lifecycle owner, so updates stop once it is
        // destroyed.
        mViewModel?.let { it ->
            it.unreadMessageLiveData.observe(this, MallFragmentStartObserveClosure1x1)

            // 搜索热词 跑马灯
            it.searchKeyWordHotLiveData.observe(this, Observer { it ->
                if (null != it.records && it.records!!.size > 0) {
                    // Only a non-empty record list replaces the strip's data; an empty or null one
                    // leaves the previous keywords showing.
                    requireView().findViewById<MarqueeView>(R.id.marqueeview).setData(it.records!!, 1)
                }
            })

            // Two observers are registered on the same LiveData, so each emission reaches both.
            it.bannerTopLiveData.observe(this, MallFragmentStartObserveInlinedLetLambda2(this))

            it.bannerTopLiveData.observe(this, MallFragmentStartObserveInlinedLetLambda3(this))

            // plateActivityData is only requested from the mallPage observer below, so it follows
            // a non-empty mall page.
            it.plateActivityData.observe(this, MallFragmentStartObserveInlinedLetLambda4(this))

            // 功能列表
            it.mallPage.observe(this, Observer { list ->
                run {
                    // A null or empty page changes nothing, not even the spinners. A non-empty one
                    // swaps the header spinner for the content spinner and stores the list. It
                    // inflates the middle header once and refreshes the grid, and only then asks
                    // for plate activity (2, 14) and the category list, whose observer hides the
                    // content spinner.
                    if (null != list && list.size > 0) {
                        requireView().findViewById<ProgressBar>(R.id.progressBar_head_middle_mall).visibility = View.GONE
                        requireView().findViewById<ProgressBar>(R.id.progressBar_content_mall).visibility = View.VISIBLE
                        mMallPages = list
                        if (null == mMidlleInflate)
                            mMidlleInflate = requireView().findViewById<ViewStub>(R.id.vs_head_middle_mall).inflate()
                        setMallFunctionAdapter()
                        mViewModel.loadPlateActivity(2, 14)
                        mViewModel.loadKlCategoryList()
                    }
                }
            })

            // 商品列表 标题
            it.klGoodLiveData.observe(this, Observer { list ->
                run {
                    // Stores the categories, builds or refreshes the tabs and pager, and hides the
                    // content spinner; an empty list leaves that spinner visible.
                    if (null != list && list.size > 0) {
                        mTitleDataList = list
                        initMagicIndicator()
                        requireView().findViewById<ProgressBar>(R.id.progressBar_content_mall).visibility = View.GONE
                    }
                }
            })

            // 活动弹框
            it.activityPopupLiveData.observe(this, Observer { list ->
                run {
                    if (null != list && list.size > 0) {
                        // Only the first popup entry is used, and only while the user is logged
                        // in.
                        if (null != list[0] && isLoggedIn()) setShowActivityPopupWindowDialog(list[0])
                    }
                }
            })
        }
    }

    /**
     * A list size other than exactly one, including zero, loops every 5000 ms with an indicator;
     * exactly one shows a still page without an indicator.
     */
    fun setMiddleBannerMove() {
        if (mMidlleBanners.size != 1) {
            requireView().findViewById<MZBannerView>(R.id.bv_banner_middle).setDelayedTime(5000)
            requireView().findViewById<MZBannerView>(R.id.bv_banner_middle).setIndicatorVisible(true)
            requireView().findViewById<MZBannerView>(R.id.bv_banner_middle).setIsCanLoop(true)
            requireView().findViewById<MZBannerView>(R.id.bv_banner_middle).startLoop()
        } else {
            requireView().findViewById<MZBannerView>(R.id.bv_banner_middle).setIndicatorVisible(false)
            requireView().findViewById<MZBannerView>(R.id.bv_banner_middle).setIsCanLoop(false)
        }
    }

    /**
     * Same rule as the middle banner, but with a 10000 ms interval.
     */
    fun setTopBannerMove() {
        if (mTopBanners.size != 1) {
            requireView().findViewById<MZBannerView>(R.id.bv_banner).setDelayedTime(10000)
            requireView().findViewById<MZBannerView>(R.id.bv_banner).setIndicatorVisible(true)
            requireView().findViewById<MZBannerView>(R.id.bv_banner).setIsCanLoop(true)
            requireView().findViewById<MZBannerView>(R.id.bv_banner).startLoop()
        } else {
            requireView().findViewById<MZBannerView>(R.id.bv_banner).setIndicatorVisible(false)
            requireView().findViewById<MZBannerView>(R.id.bv_banner).setIsCanLoop(false)
        }
    }

    /**
     * Holds only the most recent popup request; each winningPopUp call replaces it, and
     * onDestroyView cancels whatever it holds then.
     */
    private var launch2: Job? = null
    /**
     * Does nothing offline. Otherwise it sends an empty map through CDRetrofitClient(2) on the
     * main dispatcher. A 200 result with sunOrderPopup 0 opens the winning dialog. A 200 result
     * with any other value, or with null data, requests the activity popup for bannerType 1 and
     * location "4". A non-200 code does nothing further.
     */
    private fun winningPopUp() {
        if (isInternetAvailable()) {
            val bean = LinkedHashMap<String, Any>()
            launch2 = CoroutineScope(Dispatchers.Main).launch {
                try {
                    val service = CDRetrofitClient(2).service
                    val result = service.winningPopUp(bean)
                    if (result.code == 200) {
                        val mOrder = result.data
                        if (mOrder != null) {
                            if (mOrder.sunOrderPopup == 0) {
                                // A null oid or productId throws here; the throw lands in the
                                // catch below, which falls back to the activity-popup request.
                                showPopupWindowDialog(mOrder.oid!!, mOrder.productId!!)
                            } else {
                                val mCurrentPopWinParams = mapOf(
                                    "bannerType" to 1,
                                    "location" to "4"
                                )
                                mViewModel.loadActivityPopup(mCurrentPopWinParams)
                            }
                        } else {
                            val mCurrentPopWinParams = mapOf(
                                "bannerType" to 1,
                                "location" to "4"
                            )
                            mViewModel.loadActivityPopup(mCurrentPopWinParams)
                        }
                    }
                } catch (e: Exception) {
                    val mCurrentPopWinParams = mapOf(
                        "bannerType" to 1,
                        "location" to "4"
                    )
                    mViewModel.loadActivityPopup(mCurrentPopWinParams)
                }
            }
        }
    }


    /**
     * Removing every handler message stops the repeat timer from calling winningPopUp after the
     * view is gone.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        CDLoginUtils.clear();
        EventBus.getDefault().unregister(this)
        //清除job任务
        launch2?.cancel()
        mHandler.removeCallbacksAndMessages(null)
    }

    /**
     * Tag 3 sets the logged-in message icon, tag 4 sets the logged-out one, and tag 5 reloads the
     * unread flag. Other tags, such as the 1 posted by onRefresh, fall through every branch.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(msg: UserBeanMsg) {
        if (msg.tag == 3) {
            val drawable: Drawable = resources.getDrawable(R.mipmap.icon_message_login)
            requireView().findViewById<TextView>(R.id.tv_message).setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null)
        } else if (msg.tag == 4) {
            val drawable: Drawable = resources.getDrawable(R.mipmap.icon_message_logout)
            requireView().findViewById<TextView>(R.id.tv_message).setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null)
        } else if (msg.tag == 5) {
            mViewModel.loadUnreadMessageFlag(SPUtils.getInstance().getString("token"))
        }
    }

    /**
     * Changed only by onHiddenChanged, so it follows show and hide transactions, not pause and
     * resume. The timer and both dialog methods read it before showing anything.
     */
    var isFragmentVisible: Boolean = true // 用于跟踪 Fragment 的可见性状态

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // On reshow the popup check runs again, but only for a logged-in user when no activity
        // popup is currently marked as loaded.
        if (hidden) {
            isFragmentVisible = false
        } else {
            isFragmentVisible = true
            // 在重新显示 Fragment 时执行操作
            if (isLoggedIn() && !isLoadDiaog) winningPopUp()
        }
    }

    /**
     * Each carousel and the keyword strip is stopped while paused; onResume restarts them.
     */
    override fun onPause() {
        super.onPause()
        if (requireView().findViewById<MZBannerView>(R.id.bv_banner) != null) {
            requireView().findViewById<MZBannerView>(R.id.bv_banner).stopLoop()
        }
        if (requireView().findViewById<MZBannerView>(R.id.bv_banner_middle) != null) {
            requireView().findViewById<MZBannerView>(R.id.bv_banner_middle).stopLoop()
        }
        if (requireView().findViewById<MarqueeView>(R.id.marqueeview) != null) {
            requireView().findViewById<MarqueeView>(R.id.marqueeview).stopFlipping()
        }
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        // The refresh indicator is closed at once instead of waiting for the loads below.
        refreshLayout.finishRefresh()
        if (isInternetAvailable()) {
            EventBus.getDefault().post(UserBeanMsg(1))//系统消息 获取小红点
            // Keywords are reloaded only when coming back from the offline view; a normal refresh
            // keeps the current strip.
            if (requireView().findViewById<RelativeLayout>(R.id.ry_empty).visibility == View.VISIBLE){
                requireView().findViewById<RelativeLayout>(R.id.ry_empty).visibility = View.GONE
                requireView().findViewById<CoordinatorLayout>(R.id.container).visibility = View.VISIBLE
                mViewModel.loadSearchKeyWordHot(1, 10,1)
            }
            mViewModel.loadUnreadMessageFlag(SPUtils.getInstance().getString("token"))
            mViewModel.loadBannerTop(2, 13)
            // As in initData, the mall page observer chains the plate-activity and category loads,
            // so the whole page refreshes from these calls.
            mViewModel.loadMallPage()
        }
    }

    override fun onResume() {
        super.onResume()
        //跑马灯 轮播
        requireView().findViewById<MarqueeView>(R.id.marqueeview).startFlipping()
        if (requireView().findViewById<MZBannerView>(R.id.bv_banner) != null) {
            if (mTopBanners != null && mTopBanners.size > 1) requireView().findViewById<MZBannerView>(R.id.bv_banner).startLoop()
        }
        if (requireView().findViewById<MZBannerView>(R.id.bv_banner_middle) != null) {
            if (mMidlleBanners != null && mMidlleBanners.size > 1) requireView().findViewById<MZBannerView>(R.id.bv_banner_middle).startLoop()
        }
    }

    /**
     * The content stub is inflated at most once. The first call builds the pager adapter, attaches
     * the app bar listener, enables header scrolling, keeps four pages offscreen, and links
     * scrollable tabs to the pager. Later calls only notify the existing adapter.
     */
    private fun initMagicIndicator() {
        if (mContentInflate == null) {
            mContentInflate = requireView().findViewById<ViewStub>(R.id.vs_mall_content).inflate()
        }
        if (null == mallGoodTypePageAdapter) {
            initListener()
            banAppBarScroll(true)
            mallGoodTypePageAdapter = CDMallGoodTypePageAdapter(
                childFragmentManager, mTitleDataList, resources.getString(R.string.platform_klhg_parmas), 1
            )
            requireView().findViewById<NoScrollViewPager>(R.id.vp_content).adapter = mallGoodTypePageAdapter
            requireView().findViewById<NoScrollViewPager>(R.id.vp_content).offscreenPageLimit = 4
            requireView().findViewById<TabLayout>(R.id.tab_mainmenu).tabMode = TabLayout.MODE_SCROLLABLE
            requireView().findViewById<TabLayout>(R.id.tab_mainmenu).setupWithViewPager(requireView().findViewById<NoScrollViewPager>(R.id.vp_content))
        } else {
            mallGoodTypePageAdapter?.notifyDataSetChanged()
        }
    }

    /**
     * Added once, because initMagicIndicator calls it only while the adapter is null.
     */
    private fun initListener() {
        //设置appbar的滑动监听
        // 设置appBarLayout的滑动监听
        requireView().findViewById<AppBarLayout>(R.id.appbar_layout).addOnOffsetChangedListener(
            AppBarLayout.OnOffsetChangedListener { appBarLayout, verticalOffset ->
                //verticalOffset范围为0到-totalScrollRange
                val rangPercent = abs(verticalOffset) / appBarLayout.getTotalScrollRange().toFloat()
                // Example: with a range of 400, offset 0 gives 0 and state 1 (expanded), -400
                // gives 1 and state 2 (collapsed), and -100 gives 0.25 and state 0. A zero range
                // yields NaN, which matches neither test, so state 0 is used.
                if (rangPercent == 0F) groupChange(1F, 1)
                else if (rangPercent == 1F) groupChange(1F, 2)
                else groupChange(rangPercent, 0)
            })
    }

    private var mSstate = 1

    /**
     * CollapsingToolbarLayout伸缩监听
     * @param rangPercent 伸缩百分比
     * @param state 当前状态
     */
    fun groupChange(rangPercent: Float, state: Int) {
        // State 0, mid-scroll, locks pager swiping and disables refresh. State 1, fully expanded,
        // allows swiping and refresh. State 2, collapsed, allows swiping but not refresh.
        // Load-more stays off in all three, and any other state changes nothing.
        if (state == 0) {
            mSstate = state
            requireView().findViewById<NoScrollViewPager>(R.id.vp_content).setNoScroll(true)
            requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableLoadMore(false)
            requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableRefresh(false)
        } else if (state == 1) {
            mSstate = state
            requireView().findViewById<NoScrollViewPager>(R.id.vp_content).setNoScroll(false)
            requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableLoadMore(false)
            requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableRefresh(true)
        } else if (state == 2) {
            mSstate = state
            requireView().findViewById<NoScrollViewPager>(R.id.vp_content).setNoScroll(false)
            requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableLoadMore(false)
            requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableRefresh(false)
        }
    }

    fun setMallFunctionAdapter() {
        if (mallFunctionAdapter == null) {
            // The grid has four columns. The adapter is created once, and later page updates pass
            // it the current list.
            requireView().findViewById<RecyclerView>(R.id.ry_function).setLayoutManager(AutoGridLayoutManager(requireContext(), 4))
            mallFunctionAdapter = CDMallFunctionAdapter(requireContext())
            requireView().findViewById<RecyclerView>(R.id.ry_function).setAdapter(mallFunctionAdapter)
            // The adapter receives the current list reference. Page emissions reassign mMallPages
            // and pass the new list to the adapter.
            mallFunctionAdapter!!.setNewInstance(mMallPages)
            // The click uses the list held in mMallPages at click time and runs only after
            // CDLoginUtils.clear and a successful checkLogin. It passes the item's link type, URL
            // and channel name to navigateByLinkType with the flags false and true.
            mallFunctionAdapter?.setOnItemClickListener { position: Int ->
                CDLoginUtils.clear();
                if (OneClickLoginHelper.checkLogin(requireActivity(), 1) &&  mMallPages != null && mMallPages.size > 0) navigateByLinkType(requireContext(), mMallPages[position].linkType, mMallPages[position].linkUrl, mMallPages[position].bizChannelName, false, true)
            }
        } else {
            mallFunctionAdapter!!.setNewInstance(mMallPages)
        }
    }

    /**
     * Null until the first non-empty mall page reaches setMallFunctionAdapter.
     */
    var mallFunctionAdapter: CDMallFunctionAdapter? = null
    /**
     * Beans with a null or empty activityLink are ignored; otherwise a successful login check
     * leads to navigateByType with the bean's jump type, link and name.
     */
    internal fun onViewClick(bean: ActivityPopupWindowBean) {
        if (!bean.activityLink.isNullOrEmpty()) {
            if (OneClickLoginHelper.checkLogin(requireActivity(), 1)) navigateByType(requireContext(), bean.jumpType, bean.activityLink, bean.activityName, false, true)
        }
    }

    /**
     * After a successful login check, opens the order screen with the oid and productId as extras.
     */
    internal fun onViewClick(mOid: String, mProductId: String) {
        if (OneClickLoginHelper.checkLogin(requireActivity(), 1)) requireActivity().startActivity<SubmitSunOrdereActivity>("oid" to mOid, "productId" to mProductId)
    }

    /**
     * Shows nothing when imageUrl is empty, popupRuleTime is null, or the fragment is hidden.
     * Otherwise it copies the rule values, so a null popupRuleQuantity throws. It then decides
     * from the stored time and count whether this popup may appear.
     */
    fun setShowActivityPopupWindowDialog(bean: ActivityPopupWindowBean) {
        val currentTime = Date()
        if ((bean.imageUrl.isNullOrEmpty() || bean.popupRuleTime == null)) {
            //imageUrl不存该或者popupRuleTime为空，就不显示
        } else {
            if (isFragmentVisible) {
                popupRuleTime = bean.popupRuleTime!!
                popupRuleQuantity = bean.popupRuleQuantity!!
                // An empty stored time means no popup has been recorded yet, or the FromLoginMsg
                // handler has reset it. This branch records the time and a count of 1, shows the
                // popup, and starts the timer.
                if (CDMmkvUtil.getString("showMallDialogTime").isNullOrEmpty()) {
                    isLoadDiaog = true
                    CDMmkvUtil.set("showMallDialogTime", currentTime.time.toString())//记录当前时间
                    CDMmkvUtil.setInt("showMallDialogQuantity", 1)//记录显示次数
                    if (isFragmentVisible) {
                        popupRuleQuantity--
                        showActivityPopupWindowDialog(bean)
                    }
                    // This branch schedules without clearing earlier messages, whereas the repeat
                    // branch below removes them before scheduling.
                    mHandler.sendEmptyMessageDelayed(1, (popupRuleTime * 60 * 1000).toLong())
                } else {
                    // Showing continues only while the stored count is below the rule quantity.
                    // For example, with a quantity of 3, the popup can appear at counts 0, 1 and
                    // 2, and then stops until the count is reset.
                    if (CDMmkvUtil.getInt("showMallDialogQuantity", 0) < bean.popupRuleQuantity!!) {
                        //当前时间不早于 本地时间 - bean.popupRuleTime 小时，就弹框
                        val nowTime = currentTime.time
                        // The stored time is parsed with toLong, so a stored value that is not a
                        // number throws here.
                        val oldTime = Date(CDMmkvUtil.getString("showMallDialogTime").toLong())
                        val hourBefore = CDDateUtil.addHour(oldTime, -bean.popupRuleTime!!)
                        // Example: with popupRuleTime 2, hourBefore is the stored time minus two
                        // hours. Because the stored time is earlier than now, the check passes,
                        // the time and count are updated, and the timer restarts.
                        if (nowTime >= hourBefore.time) {
                            isLoadDiaog = true
                            CDMmkvUtil.set("showMallDialogTime", currentTime.time.toString())//记录当前时间
                            CDMmkvUtil.setInt("showMallDialogQuantity", CDMmkvUtil.getInt("showMallDialogQuantity", 0) + 1)//记录显示次数
                            if (isFragmentVisible) {
                                popupRuleQuantity--
                                showActivityPopupWindowDialog(bean)
                            }
                            mHandler.removeCallbacksAndMessages(null)
                            mHandler.sendEmptyMessageDelayed(1, (popupRuleTime * 60 * 1000).toLong())
                        }
                    }
                }
            }
        }
    }

    /**
     * Created once and reused for later activity popups.
     */
    var activityDialog: CDActivityDialog? = null
    /**
     * Only acts while visible. The first call creates the dialog with a listener bound to that
     * first bean and loads its image. Later calls dismiss a dialog that is still showing and load
     * the new image, while keeping the listener from creation.
     */
    fun showActivityPopupWindowDialog(bean: ActivityPopupWindowBean) {
        if (isFragmentVisible) {
            if (null == activityDialog) {
                activityDialog = CDActivityDialog.newInstance()
                activityDialog!!.setOnDialogListener(MallFragmentShowActivityPopupWindowDialogClosure(this, bean))
                activityDialog!!.setImageUrl(bean.imageUrl!!, requireActivity())
            } else {
                if (activityDialog!!.dialog != null && activityDialog!!.dialog!!.isShowing) {
                    //已经显示
                    activityDialog!!.dismiss()
                }
                activityDialog!!.setImageUrl(bean.imageUrl!!, requireActivity())
            }
        }
    }

    var popDialog: CDWinningPopDialog? = null
    /**
     * Only acts while visible. The dialog is created once, and later calls dismiss a showing
     * instance before setting the new listener and the fixed winning background image.
     */
    fun showPopupWindowDialog(mOid: String, mProductId: String) {
        if (isFragmentVisible) {
            if (null == popDialog) {
                popDialog = CDWinningPopDialog.newInstance()
                // The listener captures the current oid and productId. Later calls reuse this dialog
                // and replace the listener with their own ids.
                popDialog!!.setOnDialogListener(MallFragmentShowPopupWindowDialogClosure(this, mOid, mProductId))
                popDialog!!.setImageUrl(R.mipmap.bg_winning_pop, requireActivity())
            } else {
                if (popDialog!!.dialog != null && popDialog!!.dialog!!.isShowing) {
                    //已经显示
                    popDialog!!.dismiss()
                }
                popDialog!!.setOnDialogListener(MallFragmentShowPopupWindowDialogClosure(this, mOid, mProductId))
                popDialog!!.setImageUrl(R.mipmap.bg_winning_pop, requireActivity())
            }
        }
    }

    override fun initVM(): CDMallGoodViewModel {
        // The view model comes from Koin's getViewModel.
        return getViewModel()
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(msg: FromLoginMsg) {
        // Only tag 1 is handled: all pending timer messages are dropped first. For a visible,
        // logged-in user, clearing the stored time and count makes the next activity popup count
        // as the first one before the check restarts. The unread flag is reloaded even when the
        // user is hidden or logged out.
        if (msg.tag == 1) {
            mHandler.removeCallbacksAndMessages(null)
            if (isLoggedIn() && isFragmentVisible) {
                CDMmkvUtil.set("showMallDialogTime", "")
                CDMmkvUtil.setInt("showMallDialogQuantity", 0)
                winningPopUp()
            }
            mViewModel.loadUnreadMessageFlag(SPUtils.getInstance().getString("token"))
        }
    }
}
