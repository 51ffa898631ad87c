/*
 * Builds and drives the shop's home screen. It fills the top and middle banners, the hot-keyword
 * marquee, the paged function-entry grid, the plate-activity grid, the seckill list with its live
 * countdown, the tb0Buy strip and the category tabs. Most data comes from CDMallGoodViewModel
 * LiveData, and the winning popup and version check call CDRetrofitClient directly in coroutines.
 * initView registers EventBus and wires the click and app-bar listeners, initData starts the first
 * loads, and startObserve turns each response into views. The homePage response triggers the
 * tb0Buy, plate, seckill and category loads, and the category response is what turns app-bar
 * collapsing on. Popups are paced by mHandler together with time and count values stored through
 * CDMmkvUtil.
 */
package com.cytaria.mallshop.economize.ui.home

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.util.Log
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.tabs.TabLayout
import com.google.gson.Gson
import com.talrevo.base.YSky
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.SPUtils
import com.cytaria.mallshop.economize.R
import com.cytaria.mallshop.economize.adapter.CDMallGoodTypePageAdapter
import com.cytaria.mallshop.economize.adapter.CDPlateActivityAdapter
import com.cytaria.mallshop.economize.api.CDApiResult
import com.cytaria.mallshop.economize.api.CDRetrofitClient
import com.cytaria.mallshop.economize.bean.ActivityPopupWindowBean
import com.cytaria.mallshop.economize.bean.BannerResponse
import com.cytaria.mallshop.economize.bean.FromLoginMsg
import com.cytaria.mallshop.economize.bean.GoodCategoryBean
import com.cytaria.mallshop.economize.bean.JdGoodListBean
import com.cytaria.mallshop.economize.bean.MainTabMsg
import com.cytaria.mallshop.economize.bean.MallPageResponse
import com.cytaria.mallshop.economize.bean.MallSearchKeyWordHotBean
import com.cytaria.mallshop.economize.bean.MsFrequencyTabBean
import com.cytaria.mallshop.economize.bean.MsGoodsListBean
import com.cytaria.mallshop.economize.bean.UpdateBean
import com.cytaria.mallshop.economize.bean.UpdateInfoBean
import com.cytaria.mallshop.economize.bean.UserBeanMsg
import com.cytaria.mallshop.economize.bean.winningPopUpBean
import com.cytaria.mallshop.economize.dialog.CDActivityDialog
import com.cytaria.mallshop.economize.dialog.CDBaseDialogFragment
import com.cytaria.mallshop.economize.dialog.CDNewVersionDialog
import com.cytaria.mallshop.economize.dialog.CDVipPrivilegeTipDialog
import com.cytaria.mallshop.economize.dialog.CDWinningPopDialog
import com.cytaria.mallshop.economize.ui.base.CDBaseVMFragment
import com.cytaria.mallshop.economize.ui.cash.CDGetCashEveryDayActivity
import com.cytaria.mallshop.economize.ui.enjoy.CDFastFoodActivity
import com.cytaria.mallshop.economize.ui.enjoy.CDMoviesEntertainmentActivity
import com.cytaria.mallshop.economize.ui.home.adapter.CDHomeFunctionAdapter
import com.cytaria.mallshop.economize.ui.home.adapter.CDHomeLygAdapter
import com.cytaria.mallshop.economize.ui.luckydraw.SubmitSunOrdereActivity
import com.cytaria.mallshop.economize.ui.mall.CDSearchGoodFirstActivity
import com.cytaria.mallshop.economize.ui.mall.CDTB0BuyActivity
import com.cytaria.mallshop.economize.ui.mall.CDTB0BuyDetailActivity
import com.cytaria.mallshop.economize.ui.mall.SeckillActivity
import com.cytaria.mallshop.economize.ui.mall.SeckillGoodDetailActivity
import com.cytaria.mallshop.economize.ui.mall.adapter.CDGridPagerSnapHelper
import com.cytaria.mallshop.economize.ui.mall.adapter.HomeSeckillAdapter
import com.cytaria.mallshop.economize.ui.mine.CDSystemNewsActivity
import com.cytaria.mallshop.economize.ui.wb.WebHelper
import com.cytaria.mallshop.economize.ui.wb.WebMallAActivity
import com.cytaria.mallshop.economize.util.CDAppSizeUtils
import com.cytaria.mallshop.economize.util.CDChannelUtil
import com.cytaria.mallshop.economize.util.CDDateUtil
import com.cytaria.mallshop.economize.util.CDFormatUtil
import com.cytaria.mallshop.economize.util.CDLoginUtils
import com.cytaria.mallshop.economize.util.CDMmkvUtil
import com.cytaria.mallshop.economize.util.CDRxUtils
import com.cytaria.mallshop.economize.util.CDShowResultUtils
import com.cytaria.mallshop.economize.util.CDStatusBarUtil
import com.cytaria.mallshop.economize.util.isInternetAvailable
import com.cytaria.mallshop.economize.view.AutoGridLayoutManager
import com.cytaria.mallshop.economize.view.MarqueeView.MarqueeView
import com.cytaria.mallshop.economize.view.NoScrollViewPager
import com.cytaria.mallshop.economize.view.banner.MZBannerView
import com.cytaria.mallshop.economize.view.banner.MZHomeBannerView
import com.cytaria.mallshop.economize.vm.CDMallGoodViewModel
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshListener

import java.util.ArrayList
import java.util.Date
import java.util.LinkedHashMap

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import org.jetbrains.anko.startActivity
import org.jetbrains.anko.support.v4.startActivity

import org.koin.androidx.viewmodel.ext.android.getViewModel

import com.base.core.common.guide.view.GuideBuilder
import app.core2.OneClickLoginHelper
import app.core2.handleAuthError
import app.core2.navigateByType
import app.core2.openUrlInMall
import app.core2.openActivityLink

import com.cytaria.mallshop.economize.util.DensityUtils.dp2px

/**
 * Also serves as the pull-to-refresh listener, so a pull on refreshLayout runs onRefresh below.
 */
class HomeFragment : CDBaseVMFragment<CDMallGoodViewModel>(), OnRefreshListener {
    /**
     * Each holds the view returned by inflating a ViewStub, and null means not yet inflated. A
     * ViewStub can be inflated only once, and responses arrive in no fixed order, so every
     * observer checks mMidlleInflate and inflates vs_head_middle_home itself before looking up
     * views inside it.
     */
    var mContentListInflate: View? = null
    var mMidlleInflate: View? = null
    /**
     * Id of the seckill session chosen in setSeckillView. Being lateinit, it and the time strings
     * below must be set there before the detail-page click or startMsTime reads them.
     */
    private lateinit var flashSaleId: String
    var plateActivityAdapter: CDPlateActivityAdapter? = null
    /**
     * Copies of the latest banner lists. onResume restarts a banner only when its list holds more
     * than one page.
     */
    var mTopBanners: MutableList<BannerResponse> = mutableListOf()
    var mMidlleBanners: MutableList<BannerResponse> = mutableListOf()
    /**
     * Function entries from the homePage response. Their count decides the grid orientation and
     * how many page indicators initIndicator draws.
     */
    var mHomePages: MutableList<MallPageResponse> = mutableListOf()
    var mTitleDataList: MutableList<GoodCategoryBean> = arrayListOf()
    var mPlateActivitys: MutableList<BannerResponse> = arrayListOf()
    var mallGoodTypePageAdapter: CDMallGoodTypePageAdapter? = null
    var popDialog: CDWinningPopDialog? = null
    private var popOid: String = ""
    private var popProductId: String = ""
    var vipPrivilegeTipDialog: CDVipPrivilegeTipDialog? = null
    var activityDialog: CDActivityDialog? = null
    private var versionDialog: CDNewVersionDialog? = null
    private lateinit var startTimeStr: String
    private lateinit var msStartTime: String
    private lateinit var msEndTime: String
    var homeSeckillAdapter: HomeSeckillAdapter? = null
    var homeLygAdapter: CDHomeLygAdapter? = null
    var homeFunctionAdapter: CDHomeFunctionAdapter? = null
    /**
     * Accumulated tb0Buy goods across pages. tb0BuyIndex is the page last requested, and it is
     * reset to 1 before any fresh first-page load.
     */
    var mLygDatas: ArrayList<JdGoodListBean>? = null
    var tb0BuyIndex = 1
    /**
     * isLoading blocks a second page request while one is in flight. canLoading is true only when
     * the last page came back full (10 or more items).
     */
    var isLoading = false
    var canLoading = false

    /**
     * Drives repeat popups. Message 1 re-arms itself every popupRuleTime minutes for as long as
     * popupRuleQuantity stays above zero. The quantity is lowered only in
     * setShowActivityPopupWindowDialog, so the chain ends once that method has used up the count.
     */
    @SuppressLint("HandlerLeak")
    private val mHandler: Handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            if (msg.what == 1) {
                // At zero remaining shows, the message is consumed without re-posting, which ends
                // the chain.
                if (popupRuleQuantity > 0) {
                    if (isFragmentVisible) {
                        // winningPopUp starts a fresh request that may end in
                        // setShowActivityPopupWindowDialog, and that method decides from the
                        // stored time and count whether to actually show.
                        winningPopUp()
                    } else {
                        isLoadDiaog = false // 标记弹窗结束
                    }
                    // Minutes to milliseconds: popupRuleTime 3 gives 3 * 60 * 1000 = 180000 ms.
                    this.sendEmptyMessageDelayed(1, (popupRuleTime * 60 * 1000).toLong())

                    Log.v("计时器弹框", "次数")
                }
            }
        }
    }
    /**
     * Both default to 1 and are overwritten from the popup bean in
     * setShowActivityPopupWindowDialog before mHandler is first scheduled.
     */
    var popupRuleQuantity: Int = 1
    var popupRuleTime: Int = 1
    /**
     * Tracks the hidden state reported by onHiddenChanged, not the lifecycle. Dialog code checks
     * it so that nothing pops over another tab.
     */
    var isFragmentVisible = true
    /**
     * Last state passed to groupChange: 0 while the app bar is between its ends, 1 when fully
     * expanded, 2 when fully collapsed.
     */
    private var mSstate = 1
    /**
     * Page dots for the function grid, one per 15 entries. Index 0 of mIndicatorRes is the normal
     * drawable and index 1 the selected one.
     */
    private val mIndicators: ArrayList<ImageView> = ArrayList()
    private val mIndicatorRes = intArrayOf(
        R.drawable.indicator_normal,
        R.drawable.indicator_selected
    )
    /**
     * Set true when an activity popup is shown. onHiddenChanged skips a new winningPopUp request
     * while it is true, and mHandler resets it when a tick arrives while the fragment is hidden.
     */
    var isLoadDiaog = false
    /**
     * Handles of the winningPopUp and checkUpdateVersion coroutines. They run in a CoroutineScope
     * on Dispatchers.Main that is not bound to the view, so onDestroyView cancels them by hand.
     */
    private var launch2: Job? = null
    private var launch7: Job? = null
    /**
     * Controls whether the first app-bar child can scroll away. true applies SCROLL |
     * EXIT_UNTIL_COLLAPSED and re-assigns the params so the layout picks them up, and false sets
     * the flags to 0. initView passes false, and initMagicIndicator passes true once category tabs
     * exist.
     */
    private fun banAppBarScroll(canScroll: Boolean) {
        val mAppBarChildAt: View =
            requireView().findViewById<AppBarLayout>(R.id.appbar_layout).getChildAt(0)
        val mAppBarParams =
            mAppBarChildAt.layoutParams as AppBarLayout.LayoutParams
        if (canScroll) {
            mAppBarParams!!.scrollFlags =
                AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL or AppBarLayout.LayoutParams.SCROLL_FLAG_EXIT_UNTIL_COLLAPSED
            mAppBarChildAt.layoutParams = mAppBarParams
        } else {
            mAppBarParams!!.scrollFlags = 0
        }
    }

    /**
     * Rebuilds the page dots under the function grid. It empties the container and list first so
     * that a repeated call does not double the dots. It then adds a scroll listener that lights
     * the dot whose 15-item page contains the last visible position.
     */
    private fun initIndicator() {
        val indicatorContainer =
            requireView().findViewById<LinearLayout>(R.id.ly_indicator_container)
        indicatorContainer!!.removeAllViews()
        mIndicators.clear()
        requireView().findViewById<RecyclerView>(R.id.ry_function)
            .addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                    val layoutManager1 = recyclerView.layoutManager as LinearLayoutManager?
                    val itemCount = layoutManager1!!.itemCount
                    val lastPos = layoutManager1.findLastVisibleItemPosition()//当前Recyclerview最后一页
                    for (i in 0 until mIndicators.size) {
                        // Dot i covers positions i*15 to (i+1)*15. For example, last visible
                        // position 20 lights dot 1 (15 ≤ 20 ≤ 30) and dims all the others.
                        if (i * 15 <= lastPos && lastPos <= (i + 1) * 15) {//当最后一页在1屏幕之内
                            mIndicators[i].setImageResource(mIndicatorRes[1])
                        } else {
                            mIndicators[i].setImageResource(mIndicatorRes[0])
                        }
                    }
                }
            })
        // Ceiling of size / 15. For example, 32 entries give 32 / 15 = 2 full pages plus 1 for the
        // remainder of 2, so 3 dots.
        val i = mHomePages!!.size % 15
        val indicatorSize = mHomePages!!.size / 15 + if (i != 0) 1 else 0
        for (i in 0 until indicatorSize) {
            val mImageView = ImageView(requireContext())
            mImageView.setPadding(6, 0, 6, 0)
            if (i == 0) {//默认选中第一项
                mImageView.setImageResource(mIndicatorRes[1])
            } else {
                mImageView.setImageResource(mIndicatorRes[0])
            }
            mIndicators.add(mImageView)
            requireView().findViewById<LinearLayout>(R.id.ly_indicator_container)
                .addView(mImageView)
        }

    }

    /**
     * Adds a second app-bar offset listener that maps the collapse ratio to a groupChange state. A
     * ratio of 0 (expanded) gives state 1, a ratio of 1 (collapsed) gives state 2, and anything
     * between gives state 0 at that ratio.
     */
    private fun initListener() {
        requireView().findViewById<AppBarLayout>(R.id.appbar_layout)
            .addOnOffsetChangedListener { appBarLayout, verticalOffset ->
                val offset = Math.abs(verticalOffset).toFloat()
                // The ratio is the absolute offset over the total scroll range. For example, an
                // offset of -150 with a range of 300 gives 0.5.
                val verticalRate = offset / appBarLayout.totalScrollRange.toFloat()
                if (verticalRate == 0.0f) {
                    groupChange(1.0f, 1)
                } else if (verticalRate == 1.0f) {
                    groupChange(1.0f, 2)
                } else {
                    groupChange(verticalRate, 0)
                }
            }
    }

    /**
     * Sets up the category tabs and pager on the first category response, inflating the content
     * stub once. Later calls only notify the existing adapter.
     */
    private fun initMagicIndicator() {
        if (mContentListInflate == null) {
            mContentListInflate = requireView().findViewById<ViewStub>(R.id.vs_mall_content).inflate()

        }
        if (mallGoodTypePageAdapter == null) {
            //初始化Viewpager
            initListener()
            // App-bar collapsing is enabled only here, after the tabs and pager exist below it.
            banAppBarScroll(true)

            //初始化ViewPager Adapter
            mallGoodTypePageAdapter =
                CDMallGoodTypePageAdapter(
                    childFragmentManager,
                    mTitleDataList,
                    resources.getString(R.string.platform_taobao_parmas),
                    0,
                    1
                )
            requireView().findViewById<NoScrollViewPager>(R.id.vp_content).adapter =
                mallGoodTypePageAdapter!!
            // Keeps four pages on each side of the current one alive, so switching between nearby
            // categories does not rebuild their fragments.
            requireView().findViewById<NoScrollViewPager>(R.id.vp_content).offscreenPageLimit = 4
            requireView().findViewById<TabLayout>(R.id.tab_mainmenu).tabMode = TabLayout.MODE_SCROLLABLE
            // Tab titles come from the pager adapter, so the adapter must be set before this call.
            requireView().findViewById<TabLayout>(R.id.tab_mainmenu).setupWithViewPager(
                requireView().findViewById(R.id.vp_content)
            )
        } else {
            mallGoodTypePageAdapter!!.notifyDataSetChanged()
        }

    }

    /**
     * Confirm action of the winning popup. It opens the order-submission screen for that order and
     * product only when OneClickLoginHelper.startLogin returns true.
     */
    private fun onViewClick(oid: String, productId: String) {
        if (OneClickLoginHelper.startLogin(requireActivity(), 1)) {
            startActivity<SubmitSunOrdereActivity>(
                "oid" to oid,
                "productId" to productId)
        }
    }

    /**
     * Tap on the floating red-envelope gif. It opens the daily cash screen once startLogin returns
     * true.
     */
    internal fun onViewClickGif()
    {
        if (OneClickLoginHelper.startLogin(requireActivity(), 1)) {
            startActivity(
                Intent(requireActivity(), CDGetCashEveryDayActivity::class.java)
            )
        }
    }

    /**
     * First data load. Without a network it swaps the content for the empty view, and onRefresh
     * reverses that swap later. With a network it requests hot keywords, the top banner and the
     * home page. The home page response then chains the remaining loads in startObserve.
     */
    override fun initData() {
        if (!isInternetAvailable()) {
            requireView().findViewById<RelativeLayout>(R.id.ry_empty).visibility = VISIBLE
            requireView().findViewById<CoordinatorLayout>(R.id.container).visibility = GONE

        } else {
            mViewModel.loadSearchKeyWordHot(
                1,
                10,
                1
            )//获取功能
            mViewModel.loadBannerTop(2, 11)//顶部轮播广告
            mViewModel.loadHomePage()//底部分类
            if (OneClickLoginHelper.isLoggedIn()) {
                mViewModel.loadUnreadMessageFlag(SPUtils.getInstance().getString("token"))
                mViewModel.loadSwitchActivity()//获取个人信息
                // initView shows the guide only when "isFirst" is false, and this popup runs only
                // when it is true, so a single visit gets one or the other.
                if (SPUtils.getInstance().getBoolean("isFirst", false)) {
                    winningPopUp()
                }
            }
        }

        // Runs whether or not the network check passed. A failed request is swallowed inside
        // checkUpdateVersion.
        checkUpdateVersion()

    }

    /**
     * Wires the views once. Registration here is paired with unregister in onDestroyView, and the
     * app bar starts non-scrolling until the category tabs are built.
     */
    override fun initView() {
        EventBus.getDefault().register(this)
        banAppBarScroll(false)
        CDStatusBarUtil.setPaddingSmart(requireActivity(), requireView().findViewById(R.id.toolbar))
        CDStatusBarUtil.setPaddingSmart(
            requireActivity(),
            requireView().findViewById(R.id.title_layout)
        )
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableLoadMore(false)
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableRefresh(true)
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)
            .setOnRefreshListener(this)


        // Each header button first calls CDLoginUtils.clear and then acts only when startLogin
        // returns true.
        CDRxUtils.doubleClick(
            requireView().findViewById(R.id.tv_message),
            object : CDRxUtils.OnEvent {
                override fun onEventClick() {
                    CDLoginUtils.clear()
                    if (OneClickLoginHelper.startLogin(requireActivity(), 1)) {
                        requireActivity().startActivity<CDSystemNewsActivity>()
                    }
                }

            })
        CDRxUtils.doubleClick(
            requireView().findViewById(R.id.tv_sing_in),
            object : CDRxUtils.OnEvent {
                override fun onEventClick() {
                    CDLoginUtils.clear()
                    if (OneClickLoginHelper.startLogin(requireActivity(), 1)) {
                        // Asks the host, via MainTabMsg, to switch to tab index 2 rather than
                        // opening a screen here.
                        EventBus.getDefault().post(MainTabMsg(2))
                    }
                }
            })
        CDRxUtils.doubleClick(
            requireView().findViewById(R.id.ly_search),
            object : CDRxUtils.OnEvent {
                override fun onEventClick() {
                    CDLoginUtils.clear()
                    if (OneClickLoginHelper.startLogin(requireActivity(), 1)) {
                        requireActivity().startActivity<CDSearchGoodFirstActivity>(
                            "mallType" to resources.getString(R.string.platform_taobao_parmas)
                        )
                    }
                }

            })
        // The sign-in button stays visible only when YSky.getYIsShow() is true.
        if (!YSky.getYIsShow()) {
            requireView().findViewById<TextView>(R.id.tv_sing_in).visibility = GONE
        }
        CDRxUtils.doubleClick(requireView().findViewById(R.id.iv_cash_close), object: CDRxUtils.OnEvent {
            override fun onEventClick() {
                requireView().findViewById<FrameLayout>(R.id.fl_cash_red).visibility = GONE
            }
        })
        CDRxUtils.doubleClick(requireView().findViewById(R.id.cash_red_gif), object: CDRxUtils.OnEvent {
            override fun onEventClick() {
                this@HomeFragment.onViewClickGif()
            }
        })

        // Fades the toolbar in over the first third of the collapse range and holds it opaque
        // after that. It then applies the same state mapping as initListener.
        requireView().findViewById<AppBarLayout>(R.id.appbar_layout)
            .addOnOffsetChangedListener { appBarLayout, verticalOffset ->

                val offset = Math.abs(verticalOffset).toFloat()
                val verticalRate = offset / appBarLayout.totalScrollRange.toFloat()

                // With a range of 300, an offset of 60 gives alpha 60/300 = 0.2. From 100 onwards
                // alpha is fixed at 1, so it jumps from about 0.33 to 1 at the threshold.
                if (Math.abs(verticalOffset) < appBarLayout.totalScrollRange.toFloat() / 3) {
                    requireView().findViewById<Toolbar>(R.id.toolbar).alpha =
                        Math.abs(verticalOffset)
                            .toFloat() / appBarLayout.totalScrollRange.toFloat()
                } else {
                    requireView().findViewById<Toolbar>(R.id.toolbar).alpha = 1f
                }

                if (verticalRate == 0.0f) {
                    groupChange(1.0f, 1)
                } else if (verticalRate == 1.0f) {
                    groupChange(1.0f, 2)
                } else {
                    groupChange(verticalRate, 0)
                }
            }
        // Shown only when the "isFirst" preference is false or missing.
        if (!SPUtils.getInstance().getBoolean("isFirst", false)) {
            guide()
        }

    }

    /**
     * Shows one auto-dismissing guide overlay anchored on home_guide_anchor. Its listener
     * callbacks do nothing.
     */
    fun guide() {
        val guideBuilder = GuideBuilder(requireActivity())
        guideBuilder.addLayout(R.id.home_guide_anchor, 0, 0)
        guideBuilder.setAutoDismiss()
        guideBuilder.setListener(object : GuideBuilder.GuideListener {
            override fun onDismiss() {
            }

            override fun onShown() {
            }
        })
        guideBuilder.show()

    }

    /**
     * Applies the scroll rules for a collapse state. In state 0 (mid-collapse) the pager cannot
     * swipe and pull-to-refresh is off. In state 1 (expanded) the pager swipes and refresh is on.
     * In state 2 (collapsed) the pager swipes and refresh is off. Load-more is off in all three,
     * and any other state value changes nothing.
     */
    fun groupChange(verticalRate: Float, mstate: Int) {

        if (mstate == 0) {
            mSstate = mstate
            if (requireView().findViewById<NoScrollViewPager>(R.id.vp_content) != null) {
                requireView().findViewById<NoScrollViewPager>(R.id.vp_content).setNoScroll(true)
            }
            requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)
                .setEnableLoadMore(false)
            requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)
                .setEnableRefresh(false)
        } else if (mstate == 1) {
            mSstate = mstate
            if (requireView().findViewById<NoScrollViewPager>(R.id.vp_content) != null) {
                requireView().findViewById<NoScrollViewPager>(R.id.vp_content).setNoScroll(false)
            }
            requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)
                .setEnableLoadMore(false)
            requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)
                .setEnableRefresh(true)

        } else if (mstate == 2) {
            mSstate = mstate
            if (requireView().findViewById<NoScrollViewPager>(R.id.vp_content) != null) {
                requireView().findViewById<NoScrollViewPager>(R.id.vp_content).setNoScroll(false)
            }
            requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)
                .setEnableLoadMore(false)
            requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)
                .setEnableRefresh(false)

        }
    }


    /**
     * On becoming visible again while logged in, it asks for a popup only when none is marked as
     * already shown.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (hidden) {
            isFragmentVisible = false

        } else {
            isFragmentVisible = true
            if (OneClickLoginHelper.isLoggedIn()) {
                if (!isLoadDiaog) {
                    winningPopUp()
                }
            }
        }
    }

    /**
     * Request code 100 comes from the linkType 0 web page opened in setHomeFunctionAdapter. Its
     * result code is forwarded as the tab index of a MainTabMsg.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 100) {
            EventBus.getDefault().post(MainTabMsg(resultCode))
        }
    }

    override fun initVM(): CDMallGoodViewModel = getViewModel()

    /**
     * Undoes initView's EventBus registration and stops the popup coroutine, the version-check
     * coroutine and any pending popup timer messages.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        CDLoginUtils.clear()
        EventBus.getDefault().unregister(this)

        launch2?.cancel()
        launch7?.cancel()

        mHandler.removeCallbacksAndMessages(null)
    }

    /**
     * Handles UserBeanMsg by tag. Tags 3 and 4 swap the message icon, tag 2 reloads tb0Buy or
     * hides it, and tag 5 refreshes the unread flag. Any other tag, including 1 and 7 which this
     * fragment posts, is ignored here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: UserBeanMsg) {
        when (event.tag) {
            3 -> {
                requireView().findViewById<TextView>(R.id.tv_message).setCompoundDrawablesWithIntrinsicBounds(
                    null,
                    resources.getDrawable(R.mipmap.icon_message_login),
                    null,
                    null
                )
            }
            4 -> {
                requireView().findViewById<TextView>(R.id.tv_message).setCompoundDrawablesWithIntrinsicBounds(
                    null,
                    resources.getDrawable(R.mipmap.icon_message_logout),
                    null,
                    null
                )
            }
            // Reloads the tb0Buy strip from page 1 with 20 items when Taobao is not bound, and
            // hides it otherwise.
            2 -> {
                if (!OneClickLoginHelper.isTaobaoBound()) {
                    tb0BuyIndex = 1
                    mViewModel.loadTb0BuyGoods(tb0BuyIndex, 20)
                } else {
                    requireView().findViewById<RelativeLayout>(R.id.rly_lyg).visibility = GONE
                }
            }
            5 -> {
                mViewModel.loadUnreadMessageFlag(SPUtils.getInstance().getString("token"))
            }
        }
    }

    /**
     * After login (tag 1) it reloads the user-dependent data and clears any pending popup timer.
     * It then resets the stored mine-dialog time and count and requests a popup at once if the
     * fragment is visible.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: FromLoginMsg) {
        if (event.tag == 1) {
            mViewModel.loadSwitchActivity()//获取个人信息
            if (!OneClickLoginHelper.isTaobaoBound()) {
                tb0BuyIndex = 1
                mViewModel.loadTb0BuyGoods(tb0BuyIndex, 20)
            } else {
                requireView().findViewById<RelativeLayout>(R.id.rly_lyg).visibility = GONE
            }
            mViewModel.loadUnreadMessageFlag(SPUtils.getInstance().getString("token"))
            // Drops queued repeat-popup ticks so that the fresh winningPopUp below starts a new
            // schedule instead of running beside the old one.
            mHandler.removeCallbacksAndMessages(null)
            if (OneClickLoginHelper.isLoggedIn()) {
                if (isFragmentVisible) {
                    CDMmkvUtil.set("showMineDialogTime", "")
                    CDMmkvUtil.setInt("showMineDialogQuantity", 0)
                    winningPopUp()
                }
            }
        }

    }
    override fun setLayoutResId(): Int {
        return R.layout.fragment_home
    }

    /**
     * Stops the top banner, middle banner and marquee animations. onResume restarts them.
     */
    override fun onPause() {
        super.onPause()
        requireView().findViewById<MZHomeBannerView>(R.id.bv_banner)?.pause()

        requireView().findViewById<MZBannerView>(R.id.bv_banner_middle)?.stop()
        requireView().findViewById<MarqueeView>(R.id.marqueeview)?.stopFlipping()

    }

    /**
     * Ends the refresh spinner at once instead of waiting for responses. With a network it
     * restores the content view if the empty view was showing and repeats the initData loads.
     * Unlike initData, it does not run the version check or the popup.
     */
    override fun onRefresh(refreshLayout: RefreshLayout) {
        refreshLayout.finishRefresh()
        if (isInternetAvailable()) {
            if (requireView().findViewById<RelativeLayout>(R.id.ry_empty).visibility == VISIBLE) {
                requireView().findViewById<RelativeLayout>(R.id.ry_empty).visibility = GONE
                requireView().findViewById<CoordinatorLayout>(R.id.container).visibility = VISIBLE
            }
            if (OneClickLoginHelper.isLoggedIn()) {
                // Tag 1 is posted for other subscribers, because onEvent(UserBeanMsg) here ignores
                // it.
                EventBus.getDefault().post(UserBeanMsg(1))
                mViewModel.loadUnreadMessageFlag(SPUtils.getInstance().getString("token"))
                mViewModel.loadSwitchActivity()
            }
            mViewModel.loadSearchKeyWordHot(1, 10, 1)
            mViewModel.loadBannerTop(2, 11)
            mViewModel.loadHomePage()
        }
    }

    /**
     * Restarts the marquee, and restarts a banner only when it has more than one page. A banner
     * with one or zero pages was set not to loop in setTopBannerMove or setMiddleBannerMove.
     */
    override fun onResume() {
        super.onResume()
        requireView().findViewById<com.cytaria.mallshop.economize.view.MarqueeView.MarqueeView>(R.id.marqueeview).startFlipping()
        if (requireView().findViewById<com.cytaria.mallshop.economize.view.banner.MZHomeBannerView>(R.id.bv_banner) != null) {
            if (mTopBanners!!.size > 1) {
                requireView().findViewById<MZHomeBannerView>(R.id.bv_banner).start()
            }
        }
        if (requireView().findViewById<com.cytaria.mallshop.economize.view.banner.MZBannerView>(R.id.bv_banner_middle) != null) {

            if (mMidlleBanners!!.size > 1) {
                requireView().findViewById<MZBannerView>(R.id.bv_banner_middle).start()
            }
        }
    }

    /**
     * Connects each view-model stream to the views. Observers are bound to the fragment itself,
     * and each one that touches the middle header inflates its stub first if needed.
     */
    override fun startObserve() {
        mViewModel.goodsListLiveData.observe(this, Observer {
            if (mMidlleInflate == null) {
                mMidlleInflate = requireView().findViewById<ViewStub>(R.id.vs_head_middle_home).inflate()
            }
            // A null or empty goods list hides the whole seckill section.
            if (it != null && it.size > 0) {
                requireView().findViewById<LinearLayout>(R.id.ly_seckill).visibility = VISIBLE
                setSeckillViewAdapter(it)
            } else {
                requireView().findViewById<LinearLayout>(R.id.ly_seckill).visibility = GONE
            }
        })
        // Only a non-empty session list reaches setSeckillView, which reads index 0 and would fail
        // on an empty list.
        mViewModel.msFrequencyLiveData.observe(this, Observer {
            if (it != null) {
                if (it.size > 0) {
                    setSeckillView(it)
                }
            }
        })

        mViewModel.bannerLiveData.observe(this, {

        })
        // Fills the marquee only when records exist and are non-empty, so an empty response keeps
        // the previous keywords.
        mViewModel.searchKeyWordHotLiveData.observe(this@HomeFragment, Observer { response: MallSearchKeyWordHotBean ->
            if (response!!.records != null) {
                if (response!!.records!!.size > 0) {
                    requireView().findViewById<com.cytaria.mallshop.economize.view.MarqueeView.MarqueeView>(R.id.marqueeview).setData(
                        response!!.records!!,
                        1
                    )
                }
            }

        })
        // plateActivityData has two observers, this one and the one below. Every emission
        // therefore feeds both the middle banner and the plate-activity grid. This one keeps a
        // copy of the list, while the other keeps the list itself.
        mViewModel.plateActivityData.observe(this, Observer { list ->
            if (mMidlleInflate == null) {
                mMidlleInflate = requireView().findViewById<ViewStub>(R.id.vs_head_middle_home).inflate()

            }
            if (list != null) {
                mMidlleBanners = list.toMutableList()
                requireView().findViewById<MZBannerView>(R.id.bv_banner_middle).setPages(
                    mMidlleBanners
                ) { MZMiddleBannerViewHolder() }
                setMiddleBannerMove()
            }

        })
        mViewModel.bannerTopLiveData.observe(this, Observer { list ->
            if (mMidlleInflate == null) {
                mMidlleInflate = requireView().findViewById<ViewStub>(R.id.vs_head_middle_home).inflate()

            }
            if (list != null) {
                mTopBanners = list.toMutableList()

                requireView().findViewById<MZHomeBannerView>(R.id.bv_banner).setPages(
                    mTopBanners
                ) { MZHomeBannerViewHolder() }
                // Keeps the screen awake while the top banner is attached.
                requireView().findViewById<MZHomeBannerView>(R.id.bv_banner).setKeepScreenOn(true)

                setTopBannerMove()
            }

        })
        // An empty or null list hides the plate-activity block. Otherwise the list fills the
        // two-column grid, and its size picks the background height.
        mViewModel.plateActivityData.observe(this, Observer { list ->
            if (mMidlleInflate == null) {
                mMidlleInflate = requireView().findViewById<ViewStub>(R.id.vs_head_middle_home).inflate()

            }
            if (list != null && list.size > 0) {
                requireView().findViewById<RelativeLayout>(R.id.ly_plate_activity).visibility = VISIBLE
                mPlateActivitys = list
                setPlateActivityAdapter()
                setPlateActivitybg()

            } else {
                requireView().findViewById<RelativeLayout>(R.id.ly_plate_activity).visibility = GONE

            }

        })
        // The home page response gates the rest of the screen. It swaps the header spinner for the
        // content spinner, builds the function grid, and only then requests tb0Buy, both plate
        // activities, seckill sessions and categories.
        mViewModel.homePage.observe(this, Observer { list ->
            if (list != null) {
                if (list!!.size > 0) {
                    requireView().findViewById<ProgressBar>(R.id.progressBar_head_middle_home).visibility = GONE
                    requireView().findViewById<ProgressBar>(R.id.progressBar_content_home).visibility = VISIBLE
                    mHomePages = list


                    if (mMidlleInflate == null) {
                        mMidlleInflate = requireView().findViewById<ViewStub>(R.id.vs_head_middle_home).inflate()

                    }
                    //首页面功能
                    setHomeFunctionAdapter()

                    // When Taobao is bound, no request is made, and the rly_lyg section keeps
                    // whatever visibility it had.
                    if (!OneClickLoginHelper.isTaobaoBound()) {
                        tb0BuyIndex = 1
                        mViewModel.loadTb0BuyGoods(tb0BuyIndex, 10)
                    }

                    mViewModel.loadPlateActivity(2, 12)//顶部标题文字
                    mViewModel.loadPlateActivity(4, 41)
                    mViewModel.loadMsFrequency()//秒杀信息
                    mViewModel.loadTbCategoryList()//商品分类

                }
            }

        })
        // Category tabs arrive last in the chain started by homePage. Building them hides the
        // content spinner and enables app-bar collapsing through initMagicIndicator.
        mViewModel.tbCategory.observe(this, Observer { list ->

            if (list != null) {
                if (list!!.size > 0) {
                    if (mMidlleInflate == null) {
                        mMidlleInflate = requireView().findViewById<ViewStub>(R.id.vs_head_middle_home).inflate()

                    }
                    mTitleDataList = list
                    initMagicIndicator()
                    requireView().findViewById<ProgressBar>(R.id.progressBar_content_home).visibility = GONE
                }

            }

        })
        // Merges one tb0Buy page and updates the paging flags. An empty or null page clears both
        // flags, which stops further scroll-triggered loads.
        mViewModel.tb0BuyGoodListLiveData.observe(this, Observer { list ->
            if (list != null && list.size > 0) {
                if (mMidlleInflate == null) {
                    mMidlleInflate = requireView().findViewById<ViewStub>(R.id.vs_head_middle_home).inflate()

                }
                requireView().findViewById<RelativeLayout>(R.id.rly_lyg).visibility = VISIBLE

                requireView().findViewById<RecyclerView>(R.id.ry_lyg).isNestedScrollingEnabled = false

                // Appends only for page 2 onward and only when data already exists. Page 1 or a
                // first response replaces the list.
                if (mLygDatas != null && mLygDatas!!.size > 0 && tb0BuyIndex != 1) {
                    mLygDatas!!.addAll(list!!)

                } else {
                    mLygDatas = list
                }
                isLoading = false
                // For example, page 1 returns 10 items, so canLoading is true and a scroll near
                // the end asks for page 2. If page 2 returns 6 items, they are appended and
                // canLoading becomes false.
                if (list.size >= 10) {
                    canLoading = true
                } else {
                    canLoading = false
                }
                setHomeLygAdapter()
            } else {
                isLoading = false
                canLoading = false
            }
        })
        // Only the first popup entry is used, and only for a logged-in user. Its own rules then
        // decide whether it actually shows.
        mViewModel.activityPopupLiveData.observe(this, Observer {
            if (it != null && it.size > 0) {
                if (it[0] != null) {
                    if (OneClickLoginHelper.isLoggedIn())
                    setShowActivityPopupWindowDialog(it[0])
                }
            }
        })

        // Stores the activity switches and posts UserBeanMsg(7). It then acts on two pageCode
        // values: "seckill" reloads sessions, and "getRedEnvelope" shows or hides the floating red
        // envelope. An empty or null response stores an empty "switch_activity_manager" value
        // instead.
        mViewModel.switchActivityLiveData.observe(this@HomeFragment, Observer { response ->
            if (response != null && response.size > 0) {
                CDShowResultUtils.setSwitchActivity(response)
                EventBus.getDefault().post(UserBeanMsg(7))
                for (bean in response) {
                    when (bean.pageCode) {
                        "seckill" -> {
                            mViewModel.loadMsFrequency()
                        }
                        "getRedEnvelope" ->
                        {
                            // The envelope appears only when the switch is on and both YSky checks
                            // pass. Otherwise it is hidden, even if shown before.
                            if (bean.status && YSky.getYIsShow()  && YSky.isYTagApp()) {
                                requireView().findViewById<FrameLayout>(R.id.fl_cash_red).visibility = VISIBLE
                                Glide.with(this@HomeFragment)
                                    .load(R.mipmap.icon_cash_red_envelope)
                                    .into(requireView().findViewById<ImageView>(R.id.cash_red_gif)!!)
                            } else {
                                requireView().findViewById<FrameLayout>(R.id.fl_cash_red).visibility = GONE
                            }
                        }
                    }
                }
            } else {
                CDMmkvUtil.set("switch_activity_manager","")
            }

        })

        mViewModel.bannerLiveData.observe(this@HomeFragment, {

        })
    }

    /**
     * Any size other than 1, including 0, turns on the indicator, looping and autoplay. A single
     * page is shown static without an indicator.
     */
    fun setMiddleBannerMove() {
        if (mMidlleBanners!!.size != 1) {
            requireView().findViewById<MZBannerView>(R.id.bv_banner_middle).setIndicatorVisible(true)
            requireView().findViewById<MZBannerView>(R.id.bv_banner_middle).setIsCanLoop(true)
            requireView().findViewById<MZBannerView>(R.id.bv_banner_middle).start()
        }else
        {
            requireView().findViewById<MZBannerView>(R.id.bv_banner_middle).setIndicatorVisible(false)
            requireView().findViewById<MZBannerView>(R.id.bv_banner_middle).setIsCanLoop(false)
        }
    }

    fun setTopBannerMove() {
        if (mTopBanners!!.size != 1) {
            // The top banner advances every 10000 ms when it has more than one page.
            requireView().findViewById<MZHomeBannerView>(R.id.bv_banner).setDelayedTime(10000)
            requireView().findViewById<MZHomeBannerView>(R.id.bv_banner).setIndicatorVisible(true)
            requireView().findViewById<MZHomeBannerView>(R.id.bv_banner).setIsCanLoop(true)
            requireView().findViewById<MZHomeBannerView>(R.id.bv_banner).start()
        }else
        {
            requireView().findViewById<MZHomeBannerView>(R.id.bv_banner).setIndicatorVisible(false)
            requireView().findViewById<MZHomeBannerView>(R.id.bv_banner).setIsCanLoop(false)
        }
    }

    /**
     * Sizes the plate background by item count, which lays out as rows of two in the grid. A count
     * of 1–2 gives 170 dp, 3–4 gives 260 dp and 5–6 gives 350 dp. Any other count, such as 0 or 7,
     * leaves the height unchanged.
     */
    fun setPlateActivitybg() {
        if (mPlateActivitys!!.size == 1 || mPlateActivitys!!.size == 2) { //设置小尺寸的背景图
            val paramsTop: ViewGroup.LayoutParams = requireView().findViewById<ImageView>(R.id.iv_plate_activity_top).getLayoutParams()
            paramsTop.height = dp2px(requireContext(), 170.0)
            requireView().findViewById<ImageView>(R.id.iv_plate_activity_top).setLayoutParams(paramsTop)
        } else if (mPlateActivitys!!.size == 3 || mPlateActivitys!!.size == 4) { //设置大尺寸的背景图
            val paramsTop: ViewGroup.LayoutParams = requireView().findViewById<ImageView>(R.id.iv_plate_activity_top).getLayoutParams()
            paramsTop.height = dp2px(requireContext(), 260.0)
            requireView().findViewById<ImageView>(R.id.iv_plate_activity_top).setLayoutParams(paramsTop)
        } else if (mPlateActivitys!!.size == 5 || mPlateActivitys!!.size == 6) {
            val paramsTop: ViewGroup.LayoutParams = requireView().findViewById<ImageView>(R.id.iv_plate_activity_top).getLayoutParams()
            paramsTop.height = dp2px(requireContext(), 350.0)
            requireView().findViewById<ImageView>(R.id.iv_plate_activity_top).setLayoutParams(paramsTop)
        }
    }

    /**
     * Builds the function-entry grid once and routes each tap by the entry's linkType. Later calls
     * only hand the adapter the current list. Page dots are shown only when there are more than 15
     * entries.
     */
    fun setHomeFunctionAdapter() {
        if (homeFunctionAdapter == null) {

            requireView().findViewById<RecyclerView>(R.id.ry_function).isNestedScrollingEnabled = false

            var helper: CDGridPagerSnapHelper? = null
            // More than 15 entries switches to a horizontal three-row grid that pages sideways. Up
            // to 15 entries gives a vertical five-column grid. Both branches use the same snap
            // helper settings.
            if (mHomePages!!.size > 15) {
                requireView().findViewById<RecyclerView>(R.id.ry_function).layoutManager =
                    AutoGridLayoutManager(requireContext(), 3, LinearLayoutManager.HORIZONTAL, false)
                helper = CDGridPagerSnapHelper(5, 3)

            } else {
                requireView().findViewById<RecyclerView>(R.id.ry_function).layoutManager =
                    AutoGridLayoutManager(requireContext(), 5, LinearLayoutManager.VERTICAL, false)
                helper = CDGridPagerSnapHelper(5, 3)
            }
            helper.attachToRecyclerView(requireView().findViewById<RecyclerView>(R.id.ry_function))

            homeFunctionAdapter = CDHomeFunctionAdapter(requireContext())
            requireView().findViewById<RecyclerView>(R.id.ry_function).adapter = homeFunctionAdapter
            // The adapter shares the mHomePages list it is given; a later list is handed to it
            // again below.
            homeFunctionAdapter!!.setNewInstance(mHomePages)
            homeFunctionAdapter?.setOnItemClickListener { position ->
                CDLoginUtils.clear()
                // Every tap first requires login. An empty linkUrl, or a linkType outside 0–3,
                // then does nothing.
                if (OneClickLoginHelper.startLogin(requireActivity(), 1)) {
                    if (mHomePages!!.size > 0) {
                        if (!mHomePages!![position].linkUrl.isNullOrEmpty()) {
                            // linkType 1 opens the link through openActivityLink first. It then
                            // checks whether the link equals the fast-food or movies resource
                            // string; for those, a non-VIP user on a needVip entry gets tip type
                            // 2, and everyone else gets the matching screen.
                            if (mHomePages!![position].linkType == 1) {
                                openActivityLink(requireContext(), mHomePages!![position].linkUrl!!, false)
                                if (mHomePages!![position].linkUrl == resources.getString(R.string.link_fast_food)) {
                                    if (mHomePages!![position].needVip && !OneClickLoginHelper.isVip()) {
                                        showOpenVipTip(2)
                                    } else {
                                        startActivity<CDFastFoodActivity>()
                                    }
                                } else if (mHomePages!![position].linkUrl == resources.getString(R.string.link_movies)) {
                                    if (mHomePages!![position].needVip && !OneClickLoginHelper.isVip()) {
                                        showOpenVipTip(2)
                                    } else {
                                        startActivity<CDMoviesEntertainmentActivity>()
                                    }
                                }
                            } else if (mHomePages!![position].linkType == 2) {
                                // linkType 2 and 3 differ only in the opener:
                                // WebHelper.showMallWeb versus openUrlInMall. Both show tip type 2
                                // instead when the entry needs VIP and the user is not one.
                                if (mHomePages!![position].needVip && !OneClickLoginHelper.isVip()) {
                                    showOpenVipTip(2)
                                } else {
                                    com.cytaria.mallshop.economize.ui.wb.WebHelper.showMallWeb(
                                        requireContext(),
                                        mHomePages!![position].linkUrl!!,
                                        mHomePages!![position].bizChannelName,
                                        true
                                    )
                                }
                            } else if (mHomePages!![position].linkType == 3) {
                                if (mHomePages!![position].needVip && !OneClickLoginHelper.isVip()) {
                                    showOpenVipTip(2)
                                } else {
                                    openUrlInMall(
                                        requireActivity(),
                                        mHomePages!![position].linkUrl!!,
                                        mHomePages!![position].bizChannelName,
                                        false
                                    )
                                }
                            } else if (mHomePages!![position].linkType == 0) {
                                // linkType 0 appends the stored token as a query parameter. It
                                // opens WebMallAActivity for result, and onActivityResult handles
                                // request code 100. This branch has no VIP check.
                                val intent = Intent()
                                intent.putExtra(
                                    "url",
                                    mHomePages!![position].linkUrl + "?token=" + SPUtils.getInstance().getString("token")
                                )
                                intent.putExtra("goToFlag", false)
                                intent.putExtra("isGetToken", true)
                                intent.setClass(requireContext(), WebMallAActivity::class.java)
                                startActivityForResult(intent, 100)
                            }
                        }
                    }
                }
            }
        } else {
            homeFunctionAdapter!!.setNewInstance(mHomePages)
        }
        if (mHomePages!!.size > 15) {
            requireView().findViewById<RelativeLayout>(R.id.ry_funcaiton_indicator).visibility = VISIBLE
            initIndicator()
        } else {
            requireView().findViewById<RelativeLayout>(R.id.ry_funcaiton_indicator).visibility = GONE
        }
    }

    /**
     * Two-column plate-activity grid. It is created once, and later calls only pass the new list.
     * A tap opens the entry through the BannerResponse overload of onViewClick.
     */
    fun setPlateActivityAdapter() {
        requireView().findViewById<RecyclerView>(R.id.ry_plate_activity).isNestedScrollingEnabled = false
        if (plateActivityAdapter == null) {
            requireView().findViewById<RecyclerView>(R.id.ry_plate_activity).layoutManager =
                AutoGridLayoutManager(requireContext(), 2, LinearLayoutManager.VERTICAL, false)
            plateActivityAdapter = CDPlateActivityAdapter(requireContext())
            requireView().findViewById<RecyclerView>(R.id.ry_plate_activity).adapter = plateActivityAdapter
            plateActivityAdapter!!.setNewInstance(mPlateActivitys)
            plateActivityAdapter!!.setOnItemClickListener { adapter, view, position ->
                if (mPlateActivitys!!.size > 0) {
                    onViewClick(mPlateActivitys!![position], requireActivity())
                }
            }
        } else {
            plateActivityAdapter!!.setNewInstance(mPlateActivitys)
        }
    }

    /**
     * Horizontal tb0Buy strip with infinite scroll. It is created once, and later pages are shown
     * by notifying the existing adapter. Item taps and the section tap both require login and VIP,
     * and a non-VIP user gets tip type 1.
     */
    fun setHomeLygAdapter() {
        if (homeLygAdapter == null) {
            requireView().findViewById<RecyclerView>(R.id.ry_lyg).layoutManager =
                LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
            homeLygAdapter = CDHomeLygAdapter(requireContext())
            requireView().findViewById<RecyclerView>(R.id.ry_lyg).adapter = homeLygAdapter
            val helper: CDGridPagerSnapHelper = CDGridPagerSnapHelper(3, 1)
            helper.attachToRecyclerView(requireView().findViewById<RecyclerView>(R.id.ry_lyg))
            homeLygAdapter!!.setNewInstance(mLygDatas)
            homeLygAdapter!!.setOnItemClickListener { position ->
                if (mLygDatas != null) {
                    if (mLygDatas!!.size > 0) {
                        CDLoginUtils.clear()
                        if (OneClickLoginHelper.startLogin(requireActivity(), 1)) {
                            if (OneClickLoginHelper.isVip()) {
                                startActivity<CDTB0BuyDetailActivity>("goodid" to mLygDatas!![position].goodsId)
                            } else {
                                showOpenVipTip(1)
                            }
                        }
                    }
                }
            }
            requireView().findViewById<RecyclerView>(R.id.ry_lyg).addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                    val layoutManager1 = recyclerView.layoutManager as LinearLayoutManager?
                    val indexCount = layoutManager1!!.itemCount
                    val lastPos = layoutManager1.findLastVisibleItemPosition()
                    // Prefetches when the last visible item is within the last four. For example,
                    // with 10 items, position 6 or later (6 ≥ 10 − 4) requests the next page of
                    // 10, provided the last page was full and no request is pending.
                    if (lastPos >= indexCount - 4 && !isLoading) {
                        if (canLoading) {
                            // isLoading stays true until the response arrives, so further
                            // scrolls do not fire extra page requests.
                            isLoading = true
                            tb0BuyIndex = tb0BuyIndex + 1
                            mViewModel.loadTb0BuyGoods(tb0BuyIndex, 10)
                        }
                    }
                }
            })

        } else {
            homeLygAdapter!!.notifyDataSetChanged()
        }
        // Set on every call, so the section click handler is re-registered each time a page
        // arrives.
        CDRxUtils.doubleClick(requireView().findViewById(R.id.rly_lyg), object : CDRxUtils.OnEvent {
            override fun onEventClick() {
                CDLoginUtils.clear()
                if (OneClickLoginHelper.startLogin(requireActivity(), 1)) {
                    if (OneClickLoginHelper.isVip()) {
                        requireActivity().startActivity<CDTB0BuyActivity>()
                    } else {
                        showOpenVipTip(1)
                    }
                }
            }

        })
    }

    /**
     * Plate-activity tap. It requires login before looking at the link, so an entry with no link
     * still goes through startLogin and then does nothing.
     */
    private fun onViewClick(detailBean: BannerResponse, activity: FragmentActivity) {
        if (OneClickLoginHelper.startLogin(activity, 1)) {
            if (!detailBean.activityLink.isNullOrEmpty()) {
                navigateByType(
                    requireContext(),
                    detailBean.jumpType,
                    detailBean.activityLink,
                    detailBean.activityName,
                    false,
                    true
                )
            }
        }
    }


    /**
     * Activity-popup confirm. Here the link is checked first, so an empty link never prompts for
     * login.
     */
    internal fun onViewClick(detailBean: ActivityPopupWindowBean) {
        if (!detailBean.activityLink.isNullOrEmpty()) {
            if (OneClickLoginHelper.startLogin(requireActivity(), 1)) {
                navigateByType(
                    requireContext(),
                    detailBean.jumpType,
                    detailBean.activityLink,
                    detailBean.activityName,
                    false,
                    true
                )
            }
        }
    }

    /**
     * Picks the seckill session whose start–end window contains now, loads its first 15 goods and
     * restarts the countdown. Each matching session overwrites the previous one, so with
     * overlapping windows the last match in the list wins. With no match, session 0 is used.
     */
    private fun setSeckillView(msFrequencyTabBeanArraylist: java.util.ArrayList<MsFrequencyTabBean>) {
        var isCooling = false
        for (i in msFrequencyTabBeanArraylist.indices) {
            if (System.currentTimeMillis() >= CDFormatUtil.dateToStamp(msFrequencyTabBeanArraylist[i].startTime)
                && System.currentTimeMillis() <= CDFormatUtil.dateToStamp(msFrequencyTabBeanArraylist[i].endTime)
            ) {
                startTimeStr = msFrequencyTabBeanArraylist[i].startTime
                flashSaleId = msFrequencyTabBeanArraylist[i].id
                mViewModel.loadMsGoods(msFrequencyTabBeanArraylist[i].id, 1, 15)
                msEndTime = msFrequencyTabBeanArraylist[i].endTime
                msStartTime = msFrequencyTabBeanArraylist[i].startTime
                isCooling = true
                mHandler1.removeCallbacksAndMessages(null)
                mHandler1.sendEmptyMessage(2)
            }
        }
        // Fallback for when no window covers the current time. It needs a non-empty list, which
        // the msFrequency observer guarantees.
        if (!isCooling) {
            startTimeStr = msFrequencyTabBeanArraylist[0].startTime
            flashSaleId = msFrequencyTabBeanArraylist[0].id
            mViewModel.loadMsGoods(msFrequencyTabBeanArraylist[0].id, 1, 15)
            msEndTime = msFrequencyTabBeanArraylist[0].endTime
            msStartTime = msFrequencyTabBeanArraylist[0].startTime
            mHandler1.removeCallbacksAndMessages(null)
            mHandler1.sendEmptyMessage(2)
        }

    }

    /**
     * Countdown ticker for the seckill header, driven by message 2, which setSeckillView sends to
     * start it.
     */
    @SuppressLint("HandlerLeak")
    private val mHandler1: Handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            if (msg.what == 2) {
                // Each tick (what 2) recomputes the countdown in startMsTime, which re-posts what
                // 2 a second later while time remains; the delayed what 0 sent next is never
                // handled here, so it only occupies the queue until removeCallbacksAndMessages clears it.
                startMsTime()
                this.sendEmptyMessageDelayed(0, 1000)

            }
        }
    }

    /**
     * Shows the time left until msEndTime as two-digit hours, minutes and seconds, then schedules
     * the next tick in one second. Under one second left, it stops ticking and reloads the
     * sessions, and setSeckillView then picks the next one. Any exception, such as a bad date
     * string, is swallowed and ends the ticks.
     */
    private fun startMsTime() {
        if (msEndTime.isEmpty()) return
        try {
            val currentTime = CDDateUtil.getCurrentTime()
            val diff = CDFormatUtil.dateToStamp(msEndTime) - currentTime.time
            if (diff < 1000) { //结束
                mHandler1.removeCallbacksAndMessages(null)
                mViewModel.loadMsFrequency()
            } else {
                // For example, diff = 3,725,400 ms gives 0 days, 1 hour and 2 minutes, with a
                // remainder of 5,400 ms that rounds to 5 seconds. The header then shows 01, 02 and
                // 05. Whole days are removed from the hour figure.
                val ddays = diff / (1000 * 60 * 60 * 24)
                val dhour = (diff - ddays * (1000 * 60 * 60 * 24)) / (1000 * 60 * 60)
                val dmin = (diff - ddays * (1000 * 60 * 60 * 24) - dhour * (1000 * 60 * 60)) / (1000 * 60)
                // Seconds are the remainder within the current minute, rounded to the nearest
                // second rather than truncated.
                val ds = Math.round((diff % (60 * 1000)).toFloat() / 1000).toLong()
                if (dhour >= 10) {
                    requireView().findViewById<TextView>(R.id.tv_time_hour).text = dhour.toString()
                } else {
                    requireView().findViewById<TextView>(R.id.tv_time_hour).text = "0$dhour"
                }
                if (dmin >= 10) {
                    // Minutes go into tv_time_second, and on the next branch seconds go into
                    // tv_time_mint.
                    requireView().findViewById<TextView>(R.id.tv_time_second).text = dmin.toString()
                } else {
                    requireView().findViewById<TextView>(R.id.tv_time_second).text = "0$dmin"
                }
                if (ds >= 10) {
                    requireView().findViewById<TextView>(R.id.tv_time_mint).text = ds.toString()
                } else {
                    requireView().findViewById<TextView>(R.id.tv_time_mint).text = "0$ds"
                }
                mHandler1.sendEmptyMessageDelayed(2, 1000)
            }
        } catch (e: Exception) {
        }
    }

    /**
     * Shows the current session's goods. The adapter and snap helper are built once, while the
     * "more" and item click listeners are replaced on every call so they capture the latest data
     * list. Both need login and VIP, and a non-VIP user gets tip type 3.
     */
    private fun setSeckillViewAdapter(data: java.util.ArrayList<MsGoodsListBean>) {
        requireView().findViewById<RecyclerView>(R.id.ry_seckill).isNestedScrollingEnabled = false
        requireView().findViewById<TextView>(R.id.tv_view_more_seckill).setOnClickListener {
            CDLoginUtils.clear()
            CDLoginUtils.clear()
            if (OneClickLoginHelper.startLogin(requireActivity(), 1)) {
                if (OneClickLoginHelper.isVip()) {
                    requireActivity().startActivity<SeckillActivity>()
                } else {
                    showOpenVipTip(3)
                }
            }
        }
        if (homeSeckillAdapter == null) {
            requireView().findViewById<RecyclerView>(R.id.ry_seckill).layoutManager =
                LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
            homeSeckillAdapter = HomeSeckillAdapter(requireContext())
            requireView().findViewById<RecyclerView>(R.id.ry_seckill).adapter = homeSeckillAdapter
            val helper: CDGridPagerSnapHelper = CDGridPagerSnapHelper(4, 1)
            helper.attachToRecyclerView(requireView().findViewById<RecyclerView>(R.id.ry_seckill))
        }
        homeSeckillAdapter!!.setNewInstance(data)
        homeSeckillAdapter?.setOnItemClickListener { adapter, view, position ->
            if (data.size > 0) {
                CDLoginUtils.clear()
                if (OneClickLoginHelper.startLogin(requireActivity(), 1)) {
                    if (OneClickLoginHelper.isVip()) {
                        val intent = Intent(requireContext(), SeckillGoodDetailActivity::class.java)
                        intent.putExtra("startTimeStr", startTimeStr)
                        intent.putExtra("msStartTime", msStartTime)
                        // Session timing comes from the fields set in setSeckillView. Prices and
                        // the rebate amount are passed as strings.
                        intent.putExtra("f12lashSaleId", flashSaleId)
                        intent.putStringArrayListExtra("goodsCarouselPictures", data[position].goodsCarouselPictures)
                        intent.putExtra("goodsMainPicture", data[position].goodsMainPicture)
                        intent.putExtra("tkVipPrice", data[position].tkVipPrice)
                        intent.putExtra("channelPrice", data[position].channelPrice.toString())
                        intent.putExtra("goodsName", data[position].goodsName)
                        intent.putExtra("endTimeStr", msEndTime)
                        intent.putExtra("goodId", data[position].goodsId)
                        intent.putExtra("title", "正在秒杀")
                        intent.putExtra("rebateAmount", data[position].rebateAmount.toString())
                        startActivity(intent)
                    } else {
                        showOpenVipTip(3)
                    }
                }
            }
        }
    }
    /**
     * Asks the server whether a winning popup is due. When sunOrderPopup is exactly 0, that popup
     * is shown. A null sunOrderPopup, a null result or any exception falls through to loading the
     * activity popup instead. Without a network it does nothing.
     */
    private fun winningPopUp() {
        if (isInternetAvailable()) {
            val bodyRequest: MutableMap<String, Any> = LinkedHashMap()
            // Each call overwrites launch2, and onDestroyView cancels the job held there. The
            // suspend call runs within this Main-dispatcher coroutine.
            launch2 = CoroutineScope(Dispatchers.Main).launch {
                try {
                    val response: CDApiResult<winningPopUpBean> =
                        CDRetrofitClient(2).service.winningPopUp(bodyRequest)
                    if (response.code == 200) {
                        val result: winningPopUpBean? = response.data
                        if (result != null) {
                            // A null flag counts the same as a non-zero one, so only an explicit 0
                            // leads to the winning dialog.
                            if (result.sunOrderPopup == null || result.sunOrderPopup != 0) {
                                val bannerRequest: MutableMap<String, Any> = LinkedHashMap()
                                bannerRequest["bannerType"] = 1
                                bannerRequest["location"] = "1"
                                mViewModel.loadActivityPopup(bannerRequest)
                            } else {
                                showPopupWindowDialog(result.oid!!, result.productId!!)
                            }
                        } else {
                            val bannerRequest: MutableMap<String, Any> = LinkedHashMap()
                            bannerRequest["bannerType"] = 1
                            bannerRequest["location"] = "1"
                            mViewModel.loadActivityPopup(bannerRequest)
                        }
                    } else {
                        // On a non-200 code, only a true result from handleAuthError leads to
                        // posting UserBeanMsg(1). Otherwise nothing further happens and no
                        // fallback popup loads.
                        if (handleAuthError(response.code, response.msg)) {
                            EventBus.getDefault().post(UserBeanMsg(1))
                        }
                    }
                } catch (e: Exception) {
                    // Same request as the two fallbacks above: bannerType 1 at location "1".
                    val bannerRequest: MutableMap<String, Any> = LinkedHashMap()
                    bannerRequest["bannerType"] = 1
                    bannerRequest["location"] = "1"
                    mViewModel.loadActivityPopup(bannerRequest)
                }
            }
        }

    }

    /**
     * Shows the winning dialog, which appears only after its image loads (onLoadImgSuccess) and
     * only if the fragment is still visible. The dialog and its listener are created once.
     */
    fun showPopupWindowDialog(oid: String, productId: String) {
        if (!isFragmentVisible) {
            return
        }
        // Stored in fields because the listener is created only once. Its onConfirm reads these
        // fields, so it uses the latest order rather than the first one.
        popOid = oid
        popProductId = productId
        if (popDialog == null) {
            popDialog = CDWinningPopDialog.newInstance()
            popDialog!!.setOnDialogListener(object : CDBaseDialogFragment.DialogListener {
                override fun onConfirm() {
                    this@HomeFragment.onViewClick(popOid, popProductId)
                }
                override fun onCancel() {}
                override fun onInputConfirm(vararg content: String) {}
                override fun onLoadImgSuccess() {
                    if (isFragmentVisible) popDialog!!.showDialog(childFragmentManager)
                }

            })

            popDialog!!.setImageUrl(R.mipmap.bg_winning_pop, requireActivity())
        } else {

            // When reusing the dialog, a visible one is dismissed first, and the image reload then
            // shows it again.
            if (popDialog!!.dialog != null && popDialog!!.dialog!!.isShowing()) {
                popDialog!!.dismiss()
            }
            popDialog!!.setImageUrl(R.mipmap.bg_winning_pop, requireActivity())
        }

    }

    /**
     * Shows the VIP tip with the caller's type: 1 for tb0Buy, 2 for function entries, 3 for
     * seckill. The first call creates and shows the dialog, and later calls reuse it with the new
     * type.
     */
    fun showOpenVipTip(type: Int) {
        if (vipPrivilegeTipDialog == null) {
            vipPrivilegeTipDialog = CDVipPrivilegeTipDialog.newInstance()
            vipPrivilegeTipDialog!!.setType(type)
            vipPrivilegeTipDialog!!.showDialog(childFragmentManager)
            vipPrivilegeTipDialog!!.setOnDialogListener(object : CDBaseDialogFragment.DialogListener {
                override fun onConfirm() {
                }
                override fun onCancel() {}
                override fun onInputConfirm(vararg content: String) {}
                override fun onLoadImgSuccess() {}

            })
        } else {
            vipPrivilegeTipDialog!!.setType(type)
            vipPrivilegeTipDialog!!.show(childFragmentManager, "vipPrivilegeTipDialog")
        }
    }

    /**
     * Decides whether the activity popup may show now. It needs an image, a popupRuleTime and a
     * visible fragment. The first time, with no stored time, it shows the popup, stores now with a
     * count of 1 and arms mHandler. Later it shows again only while the stored count is below
     * popupRuleQuantity and the stored time plus popupRuleTime, passed to CDDateUtil.addHour, has
     * been reached.
     */
    fun setShowActivityPopupWindowDialog(detailBean: ActivityPopupWindowBean)
    {
        val date = Date()
        if (!detailBean.imageUrl.isNullOrEmpty() && detailBean.popupRuleTime != null &&  isFragmentVisible) {
            popupRuleTime = detailBean.popupRuleTime!!
            // Uses !!, so a bean with popupRuleTime set but no popupRuleQuantity throws here.
            popupRuleQuantity = detailBean.popupRuleQuantity!!
            if (CDMmkvUtil.getString("showHomeDialogTime").isNullOrEmpty()) {
                isLoadDiaog = true
                CDMmkvUtil.set("showHomeDialogTime", date.time.toString())
                // 重置次数
                CDMmkvUtil.setInt("showHomeDialogQuantity", 1)
                if (isFragmentVisible) {
                    popupRuleQuantity -= 1
                    showActivityPopupWindowDialog(detailBean) //弹框
                }
                // The repeat timer treats popupRuleTime as minutes. For example, 2 gives a tick
                // after 120000 ms, which leads back here through winningPopUp.
                mHandler.sendEmptyMessageDelayed(
                    1,
                    (popupRuleTime * 60 * 1000).toLong()
                )
            } else { // 有缓存
                // For example, with popupRuleQuantity 3 and a stored count of 1, once the time
                // gate passes, the count becomes 2, the popup shows and the timer is re-armed.
                if (CDMmkvUtil.getInt("showHomeDialogQuantity", 0) < detailBean.popupRuleQuantity!!
                ) { //判断次数
                    val endTime = date.time
                    val startDate = Date(
                        CDMmkvUtil.getString("showHomeDialogTime").toLong()
                    )
                    val uploadTime =
                        CDDateUtil.addHour(startDate, detailBean.popupRuleTime!!)
                    if (endTime >= uploadTime.time) {
                        isLoadDiaog = true
                        CDMmkvUtil.set("showHomeDialogTime", date.time.toString())
                        CDMmkvUtil.setInt(
                            "showHomeDialogQuantity",
                            CDMmkvUtil.getInt("showHomeDialogQuantity", 0) + 1
                        )
                        if (isFragmentVisible) {
                            popupRuleQuantity -= 1
                            showActivityPopupWindowDialog(detailBean) //弹框
                        }
                        // Clears older ticks so only one repeat timer is pending after this show.
                        mHandler.removeCallbacksAndMessages(null)
                        mHandler.sendEmptyMessageDelayed(
                            1,
                            (popupRuleTime * 60 * 1000).toLong()
                        )
                    }
                }
            }
        }


    }

    /**
     * Shows the activity popup image after it loads, and only while visible. The dialog and its
     * listener are built on the first call, and later calls reuse the dialog, dismissing a visible
     * one before reloading the image.
     */
    fun showActivityPopupWindowDialog(detailBean: ActivityPopupWindowBean) {
        if (!isFragmentVisible) {
            return
        }
        if (activityDialog == null) {
            activityDialog = CDActivityDialog.newInstance()
            activityDialog!!.setOnDialogListener(object : CDBaseDialogFragment.DialogListener {
                override fun onConfirm() {
                    this@HomeFragment.onViewClick(detailBean)
                }
                override fun onCancel() {}
                override fun onInputConfirm(vararg content: String) {}
                override fun onLoadImgSuccess() {
                    if (isFragmentVisible) activityDialog!!.showDialog(childFragmentManager)
                }

            })
            activityDialog!!.setImageUrl(detailBean.imageUrl!!, requireActivity())
        } else {

            if (activityDialog!!.dialog != null && activityDialog!!.dialog!!.isShowing()) {
                activityDialog!!.dismiss()
            }
            activityDialog!!.setImageUrl(detailBean.imageUrl!!, requireActivity())
        }

    }

    /**
     * Fetches the "version_message_info" config for this build's channel. configValue is parsed as
     * JSON into UpdateInfoBean, and the update dialog is shown when the status is 1 and
     * CDAppSizeUtils.isUpdata returns true for the installed version name and versionId.
     */
    fun checkUpdateVersion() {
        launch7 = CoroutineScope(Dispatchers.Main).launch {
            try {
                val request: MutableMap<String, Any> = LinkedHashMap()
                request["configKey"] = "version_message_info"
                var channelName = CDChannelUtil.getChannel(requireContext())
                request["channelName"] = channelName

                val response: CDApiResult<UpdateBean> =
                    CDRetrofitClient(2).service.getConfigInfo(request)
                // A non-200 code, null data or an empty configValue ends the check without a
                // dialog.
                if (response.code == 200 && (response.data != null && !response.data!!.configValue.isNullOrEmpty())) {
                    val updateBean: UpdateBean = response.data!!
                    // Malformed JSON throws here and is swallowed by the catch below.
                    val updateInfo: UpdateInfoBean? = Gson().fromJson(updateBean.configValue, UpdateInfoBean::class.java)
                    if (updateBean.status == 1
                        && updateInfo != null
                        && updateInfo!!.versionId != null
                        && CDAppSizeUtils.isUpdata(
                            AppUtils.getAppVersionName(),
                            updateInfo!!.versionId!!
                        )
                    ) {
                        // Uses !! on the body, download URL and mustUpdate fields, so a missing
                        // one throws and the catch below silently skips the dialog.
                        versionDialog = CDNewVersionDialog(
                            requireActivity(),
                            updateInfo.versionId!!,
                            updateInfo.versionBody!!,
                            updateInfo.downloadUrl!!,
                            updateInfo.mustUpdate!!
                        )
                        versionDialog!!.show()
                    }
                }
            } catch (e: Exception) {

            }
        }
    }
}
