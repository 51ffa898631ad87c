/*
 * Shows the Taobao mall screen: a grid of activities, a marquee of hot search words and a strip of
 * category tabs that drives a view pager. initData starts three view-model loads when the network
 * is up. The LiveData observers set up in startObserve fill the views as the results arrive, and a
 * non-empty category list also brings the content back in place of the empty view. After
 * activities have loaded, the app bar's offset decides through groupChange whether the pager can
 * be swiped. The marquee flips only between onResume and onPause.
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
import com.cytaria.mallshop.economize.bean.MallSearchKeyWordHotBean
import com.cytaria.mallshop.economize.ui.base.CDBaseVMActivity
import com.cytaria.mallshop.economize.ui.mall.adapter.CDMallActivityAdapter
import com.cytaria.mallshop.economize.ui.wb.WebHelper
import com.cytaria.mallshop.economize.util.CDRxUtils
import com.cytaria.mallshop.economize.util.CDStatusBarUtil
import com.cytaria.mallshop.economize.util.isInternetAvailable
import com.cytaria.mallshop.economize.view.AutoGridLayoutManager
import com.cytaria.mallshop.economize.vm.CDMallGoodViewModel

import kotlinx.android.synthetic.main.cd_activity_tb.*

import org.jetbrains.anko.internals.AnkoInternals

import org.koin.androidx.viewmodel.ext.android.getViewModel

import com.gyf.immersionbar.ImmersionBar

class CDTBMallActivity : CDBaseVMActivity<CDMallGoodViewModel>() {
    var mallGoodTypePageAdapter: CDMallGoodTypePageAdapter? = null
    var mTitleDataList: MutableList<GoodCategoryBean> = ArrayList()
    var mMallActivityBean: MutableList<MallActivityBean> = ArrayList()
    var mMallActivityAdapter: CDMallActivityAdapter? = null
    /**
     * Holds the last state passed to groupChange: 0 while the app bar is partly collapsed, 1 when
     * it is fully expanded and 2 when it is fully collapsed.
     */
    private var mSstate = 1    // 0禁止滚动    1、2可以滚动


    override fun setLayoutId(): Int {
        return R.layout.cd_activity_tb
    }


    /**
     * 获取标签列表
     */
    fun getTbCategoryList() {
        // Offline, nothing is requested; the empty view replaces the whole content layout until a
        // tap on it retries.
        if (isInternetAvailable()) {
            mViewModel.loadActivities(3, 21)
            mViewModel.loadSearchKeyWordHot(1, 10, 1)
            mViewModel.loadTbCategoryList()
        } else {
            ry_empty.visibility = View.VISIBLE
            coordinatorLayout.visibility = View.GONE
        }
    }

    override fun initData() {
        getTbCategoryList()
    }

    override fun initView(savedInstanceState: Bundle?) {
        CDStatusBarUtil.setPaddingSmart(this, rl_top)
        ImmersionBar.with(this).apply {
            statusBarDarkFont(false)
            init()
        }
        iv_back.setOnClickListener { finish() }
        tv_title.setText(R.string.taobao_menu)
        initListener()
        ry_empty.setOnClickListener {
            mViewModel.loadActivities(3, 21)
            // Retries the loads; if the network is still down, getTbCategoryList shows the empty
            // view again.
            getTbCategoryList()
        }
        CDRxUtils.doubleClick(ly_search, object : CDRxUtils.OnEvent {
            override fun onEventClick() {
                // Opens the search page with mallType set to the Taobao platform string.
                AnkoInternals.internalStartActivity(
                    this@CDTBMallActivity,
                    CDSearchGoodFirstActivity::class.java,
                    arrayOf(
                        Pair("mallType", resources.getString(R.string.platform_taobao_parmas))
                    )
                )
            }
        })

    }

    /**
     * 淘宝分类
     */
    private fun initMagicIndicator() {
        // Runs each time the category observer replaces mTitleDataList, so each new list builds a
        // fresh adapter instead of updating the old one.
        mallGoodTypePageAdapter =
            CDMallGoodTypePageAdapter(
                supportFragmentManager,
                mTitleDataList,
                resources.getString(R.string.platform_taobao_parmas),
                1
            )
        vp_content.apply {
            adapter = mallGoodTypePageAdapter
            // Keeps up to four pages on each side of the current one alive off screen.
            offscreenPageLimit = 4
        }
        tab_mainmenu.apply {
            tabMode = TabLayout.MODE_SCROLLABLE
            // setupWithViewPager takes the tab titles from the pager's adapter, so it has to run
            // after the adapter is set.
            setupWithViewPager(vp_content)
        }

    }

    private fun initListener() {
        appbar_layout.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { appBarLayout, i ->
            if (mMallActivityBean.size > 0) {
                // The offset is 0 or negative as the bar collapses. With totalScrollRange 300: i =
                // 0 gives 0 (expanded, state 1); i = -150 gives 0.5 (state 0, swiping off); i =
                // -300 gives 1 (collapsed, state 2).
                val tScale = kotlin.math.abs(i).toFloat() / appBarLayout.totalScrollRange
                when (tScale) {
                    0f -> {
                        groupChange(1f, 1)
                    }
                    1f -> groupChange(1f, 2)
                    else -> groupChange(tScale, 0)
                }
            }
        })
    }


    /**
     * The state picks the result: 0 locks the pager's swiping and 1 or 2 unlock it. Any other
     * value changes neither mSstate nor the pager.
     */
    fun groupChange(scale: Float, state: Int) {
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


    override fun onPause() {
        super.onPause()
        // Paired with startFlipping in onResume, so the marquee only animates while the screen is
        // in the foreground.
        marqueeview.stopFlipping()
    }


    override fun onResume() {
        super.onResume()
        marqueeview.startFlipping()
    }


    override fun startObserve() {
        mViewModel?.apply {
            // Only a non-empty list acts; a null or empty result leaves the grid and its
            // visibility as they were.
            bannerLiveData.observe(this@CDTBMallActivity, Observer<ArrayList<MallActivityBean>> {
                if (it != null && it.size > 0) {
                    ry_tb_activity.visibility = View.VISIBLE
                    mMallActivityBean = it
                    // The first list creates the two-column grid, the adapter and the click
                    // handler; later lists only replace the adapter's data.
                    when (mMallActivityAdapter) {
                        null -> {
                            ry_tb_activity.layoutManager =
                                AutoGridLayoutManager(this@CDTBMallActivity, 2)
                            mMallActivityAdapter = CDMallActivityAdapter(this@CDTBMallActivity)
                            ry_tb_activity.adapter = mMallActivityAdapter
                            mMallActivityAdapter!!.setNewInstance(mMallActivityBean)
                            mMallActivityAdapter?.setOnItemClickListener { adapter, view, position ->
                                if (mMallActivityBean.size > 0) {
                                    val itemLink = mMallActivityBean.get(position).activityLink
                                    // Items with a null or empty link do nothing when clicked; a
                                    // missing name becomes an empty title.
                                    if (itemLink != null && itemLink.isNotEmpty()) {
                                        val name = mMallActivityBean.get(position).activityName ?: ""
                                        showWeb(itemLink, name)
                                    }
                                }
                            }
                        }
                        else -> {
                            mMallActivityAdapter!!.setNewInstance(mMallActivityBean)
                        }
                    }
                }
            })
            searchKeyWordHotLiveData.observe(this@CDTBMallActivity,
                Observer<MallSearchKeyWordHotBean> {
                    val records = it.records
                    // A null or empty records list keeps the words already in the marquee.
                    if (records != null && records.isNotEmpty()) {
                        marqueeview.setData(records, 1)
                    }
                })
            tbCategory.observe(
                this@CDTBMallActivity,
                Observer<ArrayList<GoodCategoryBean>> {
                    if (it != null && it.size > 0) {
                        // Brings the content back if an earlier offline check had hidden it behind
                        // the empty view.
                        if (ry_empty.visibility == View.VISIBLE) {
                            ry_empty.visibility = View.GONE
                            coordinatorLayout.visibility = View.VISIBLE
                        }
                        // Replaced before initMagicIndicator, which builds its adapter from this
                        // field.
                        mTitleDataList = it
                        initMagicIndicator()
                    }
                })
        }
    }

    /**
     * 显示网页相关
     */
    fun showWeb(itemLink: String?, title: String) {
        WebHelper.showMallWeb(this, itemLink, title, true)
    }

    /**
     * Koin resolves the view model here, with no qualifier and no parameters.
     */
    override fun initVM(): CDMallGoodViewModel = getViewModel(CDMallGoodViewModel::class, null, null)

}
