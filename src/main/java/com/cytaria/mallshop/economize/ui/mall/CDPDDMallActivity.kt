/*
 * Shows the mall screen: a collapsing header with a scrolling keyword strip and a grid of activity
 * banners, above a tabbed pager of goods categories. initData loads the category tabs and asks the
 * view model for hot keywords and banners. startObserve feeds the replies into the marquee and the
 * banner grid. The app bar offset listener turns header collapse into a pager swipe lock through
 * groupChange, but only once banners have arrived. With no connection the empty view replaces the
 * content, and tapping it reruns the same load.
 */
package com.cytaria.mallshop.economize.ui.mall

import android.os.Bundle
import android.view.View

import androidx.lifecycle.Observer

import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.tabs.TabLayout
import com.cytaria.mallshop.economize.R
import com.cytaria.mallshop.economize.adapter.CDMallGoodTypePageAdapter
import com.cytaria.mallshop.economize.bean.GoodCategoryBean
import com.cytaria.mallshop.economize.bean.MallActivityBean
import com.cytaria.mallshop.economize.ui.base.CDBaseVMActivity
import com.cytaria.mallshop.economize.ui.mall.adapter.CDMallActivityAdapter
import com.cytaria.mallshop.economize.ui.wb.WebHelper
import com.cytaria.mallshop.economize.util.CDRxUtils
import com.cytaria.mallshop.economize.util.CDStatusBarUtil
import com.cytaria.mallshop.economize.util.isInternetAvailable
import com.cytaria.mallshop.economize.view.AutoGridLayoutManager
import com.cytaria.mallshop.economize.vm.CDMallGoodViewModel

import org.jetbrains.anko.internals.AnkoInternals

import org.koin.androidx.viewmodel.ext.android.getViewModel

import kotlinx.android.synthetic.main.activity_pdd_mall.*

import com.gyf.immersionbar.ImmersionBar

/**
 * 拼多多的主Activity
 */
class CDPDDMallActivity : CDBaseVMActivity<CDMallGoodViewModel>() {

    var mallGoodTypePageAdapter: CDMallGoodTypePageAdapter? = null
    var mTitleDataList = mutableListOf<GoodCategoryBean>()
    var mMallActivityAdapter: CDMallActivityAdapter? = null

    /**
     * Holds the latest banner list from bannerLiveData; it starts empty, which keeps the app bar
     * listener from touching the pager until banners load.
     */
    var mMallActivityBean: MutableList<MallActivityBean> = ArrayList()
    /**
     * Last state passed to groupChange; it starts as 1, the expanded state.
     */
    private var mSstate = 1

    private fun initListener() {
        appbar_layout.addOnOffsetChangedListener(object : AppBarLayout.OnOffsetChangedListener {
            override fun onOffsetChanged(appBarLayout: AppBarLayout, i: Int) {
                if (mMallActivityBean != null && mMallActivityBean.size > 0) {
                    // The offset is 0 when expanded and grows negative as the bar collapses, so
                    // its absolute value over totalScrollRange is a fraction: offset -150 with
                    // range 300 gives 0.5, state 0, and swiping is locked.
                    val abs = Math.abs(i)
                    val totalScrollRange = abs / appBarLayout.totalScrollRange.toFloat()
                    if (totalScrollRange == 0f) {
                        groupChange(1f, 1)
                    } else if (totalScrollRange == 1f) {
                        groupChange(1f, 2)
                    } else {
                        groupChange(totalScrollRange, 0)
                    }
                }
            }
        })
    }

    /**
     * 初始化指示器
     */
    private fun initMagicIndicator() {
        // Built anew on each successful load from the fresh title list; the platform string passed
        // here is the same value the search screen receives as mallType.
        mallGoodTypePageAdapter =
            CDMallGoodTypePageAdapter(
                supportFragmentManager,
                mTitleDataList,
                resources.getString(R.string.platform_pdd_parmas),
                1
            )
        vp_content.adapter = mallGoodTypePageAdapter

        // With five tabs, a limit of 4 keeps every page alive whichever tab is selected.
        vp_content.offscreenPageLimit = 4
        tab_mainmenu.tabMode = TabLayout.MODE_SCROLLABLE
        // The tabs take their titles and count from the pager adapter, so this must come after the
        // adapter is set.
        tab_mainmenu.setupWithViewPager(vp_content)
    }

    fun getPDDCategoryList() {
        if (isInternetAvailable()) {
            mViewModel.loadSearchKeyWordHot(1, 10, 1)
            mViewModel.loadActivities(3, 23)
            // A fresh list on each call keeps a retry from the empty view from appending a second
            // set of tabs.
            mTitleDataList = mutableListOf()
            if (ry_empty.visibility == View.VISIBLE) {
                ry_empty.visibility = View.GONE
                coordinatorLayout.visibility = View.VISIBLE
            }
            // Tabs appear in the order added, so the entry with id "4" is the first, default tab.
            mTitleDataList.add(GoodCategoryBean("4", "推荐商品"))
            mTitleDataList.add(GoodCategoryBean("0", "日用百货"))
            mTitleDataList.add(GoodCategoryBean("1", "美妆个护"))
            mTitleDataList.add(GoodCategoryBean("2", "吃货专属"))
            mTitleDataList.add(GoodCategoryBean("3", "鞋包配饰"))

            initMagicIndicator()
        } else {
            // Offline, nothing is requested, and the empty view stays tappable to retry.
            ry_empty.visibility = View.VISIBLE
            coordinatorLayout.visibility = View.GONE
        }
    }

    /**
     * 根据顶部栏的折叠状态 切换页面能否左右滑动
     * 0：滑动中，1：展开，2：折叠
     */
    fun groupChange(totalScrollRange: Float, state: Int) {
        // Only state 0 locks horizontal swiping; the resting states 1 and 2 unlock it, and any
        // other value changes nothing.
        when (state) {
            0 -> {
                mSstate = state
                vp_content.setNoScroll(true)
            }
            1 -> {
                mSstate = state
                vp_content.setNoScroll(false)
            }
            2 -> {
                mSstate = state
                vp_content.setNoScroll(false)
            }
        }
    }


    override fun setLayoutId(): Int = R.layout.activity_pdd_mall

    override fun initView(savedInstanceState: Bundle?) {
        //状态栏使用浅色字体
        val statusBar = ImmersionBar.with(this)
        statusBar.statusBarDarkFont(false)
        statusBar.init()

        CDStatusBarUtil.setPaddingSmart(this, rl_top)

        //返回按钮
        iv_back.setOnClickListener { finish() }

        tv_title.setText(R.string.template1)

        initListener()

        // Tapping the empty view repeats the whole load, including the connectivity check.
        ry_empty.setOnClickListener {
            getPDDCategoryList()
        }

        // Clicks go through CDRxUtils.doubleClick, which then starts the search screen with the
        // platform string as the mallType extra.
        CDRxUtils.doubleClick(ly_search, object : CDRxUtils.OnEvent {
            override fun onEventClick() {
                AnkoInternals.internalStartActivity(
                    this@CDPDDMallActivity,
                    CDSearchGoodFirstActivity::class.java,
                    arrayOf("mallType" to resources.getString(R.string.platform_pdd_parmas))
                )
            }
        })
    }

    override fun onPause() {
        super.onPause()
        // Flipping stops while the screen is not in the foreground, and onResume restarts it.
        marqueeview.stopFlipping()
    }

    override fun onResume() {
        super.onResume()
        marqueeview.startFlipping()
    }


    override fun initData() {
        getPDDCategoryList()
    }

    /**
     * Opens the link through WebHelper with this activity, the given title and a true flag passed
     * unchanged.
     */
    fun showWeb(commissionUrl: String?, title: String) {
        WebHelper.showMallWeb(this, commissionUrl, title, true)
    }

    override fun startObserve() {
        if (mViewModel != null) {
            // Null or empty records leave the marquee showing whatever it already had.
            mViewModel.searchKeyWordHotLiveData.observe(this, Observer { bean ->
                bean.records?.let {
                    if (bean.records!!.size > 0) {
                        marqueeview.setData(bean.records!!, 1)
                    }
                }
            })
            // A null or empty list changes nothing, so the grid stays as it was.
            mViewModel.bannerLiveData.observe(this, Observer { mallActivityBeanList ->
                mallActivityBeanList?.let {
                    if (mallActivityBeanList.size > 0) {
                        ry_pdd_activity.visibility = View.VISIBLE
                        // Later emissions reassign this field and hand it to the adapter, so the
                        // rows follow the newest list.
                        mMallActivityBean = mallActivityBeanList
                        // The layout manager, adapter and click listener are set up only for the
                        // first non-empty list; later lists go to the same adapter through the
                        // else branch.
                        if (mMallActivityAdapter == null) {
                            ry_pdd_activity.layoutManager =
                                AutoGridLayoutManager(this, 2)
                            mMallActivityAdapter = CDMallActivityAdapter(this)
                            ry_pdd_activity.adapter = mMallActivityAdapter
                            mMallActivityAdapter!!.setNewInstance(mMallActivityBean)
                            // The listener indexes the field at tap time, so position maps into
                            // the list most recently handed to the adapter.
                            mMallActivityAdapter?.setOnItemClickListener { adapter, view, position ->
                                if (mMallActivityBean != null) {
                                    if (mMallActivityBean.size >
                                        0
                                    ) {
                                        // Items with no link ignore taps; one with a link and
                                        // no name opens with an empty title.
                                        if (!mMallActivityBean[position].activityLink.isNullOrEmpty()) {
                                            //跳转
                                            showWeb(
                                                mMallActivityBean[position].activityLink,
                                                mMallActivityBean[position].activityName ?: ""
                                            )
                                        }
                                    }
                                }
                            }
                        } else {
                            mMallActivityAdapter!!.setNewInstance(mMallActivityBean)
                        }
                    }
                }
            })
        }
    }

    /**
     * Resolved through Koin with no qualifier and no parameters.
     */
    override fun initVM(): CDMallGoodViewModel = getViewModel(CDMallGoodViewModel::class, null, null)

}
