/*
 * Shows a mall screen with a collapsing header of activity tiles, a scrolling hot-keyword marquee
 * and tabbed category pages. initData calls getJDCategoryList, which asks the view model for
 * activities, hot keywords and categories when the network is up, or else shows an empty view
 * whose click retries. startObserve registers three LiveData observers: activity lists fill a
 * two-column grid, category lists rebuild the tab pager, and keyword records feed the marquee. An
 * AppBarLayout offset listener turns the collapse ratio into groupChange calls that block paging
 * while the header is only partly collapsed.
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
import kotlinx.android.synthetic.main.cd_activity_jdmall.*
import com.gyf.immersionbar.ImmersionBar
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.jetbrains.anko.internals.AnkoInternals
import kotlin.math.abs

/**
 * 京东Mall
 */
class CDJDMallActivity : CDBaseVMActivity<CDMallGoodViewModel>() {
    var mMallActivityAdapter: CDMallActivityAdapter? = null
    var mallGoodTypePageAdapter: CDMallGoodTypePageAdapter? = null

    //标题数据
    var mTitleDataList: MutableList<GoodCategoryBean> = ArrayList()
    /**
     * Starts empty, so header scrolling changes nothing until a non-empty activity list arrives;
     * each non-empty emission replaces it.
     */
    var mMallActivityBean: MutableList<MallActivityBean> = ArrayList()

    private fun initListener() {
        appbar_layout.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { appBarLayout, verticalOffset ->
            if (mMallActivityBean.size > 0) {
                // verticalOffset runs from 0 when expanded to -totalScrollRange when collapsed, so
                // ratio runs from 0 to 1; offset -150 with range 300 gives 0.5 and state 0. A
                // ratio of 0 matches -0.0f because float equality treats both zeros as equal,
                // giving state 1.
                val ratio = abs(verticalOffset).toFloat() / appBarLayout.totalScrollRange
                if (ratio == -0.0f) {
                    groupChange(1.0f, 1)
                } else if (ratio == 1.0f) {
                    groupChange(1.0f, 2)
                } else {
                    groupChange(ratio, 0)
                }
            }
        })
    }

    /**
     * Last state passed to groupChange; starts at 1, fully expanded, and only groupChange writes
     * it.
     */
    private var mSstate = 1
    private fun initMagicIndicator() {
        val string = resources.getString(R.string.platform_jd_parmas)
        // Builds a new adapter over the current mTitleDataList on every call, so each non-empty
        // category emission rebuilds the pages and the tabs.
        mallGoodTypePageAdapter = CDMallGoodTypePageAdapter(supportFragmentManager, mTitleDataList, string, 1)
        vp_content.setAdapter(mallGoodTypePageAdapter)
        vp_content.setOffscreenPageLimit(4)
        tab_mainmenu.setTabMode(TabLayout.MODE_SCROLLABLE)
        // The tabs are rebuilt from the pager's adapter after it has been set.
        tab_mainmenu.setupWithViewPager(vp_content)
    }

    fun getJDCategoryList() {
        // Starts three separate loads; their results reach the screen only through the observers
        // in startObserve.
        if (isInternetAvailable()) {
            //分类查询
            mViewModel.loadActivities(3,22 )
            //活动查询
            mViewModel.loadSearchKeyWordHot(1, 10,1)
            //搜索列表
            mViewModel.loadJdCategoryList()
        } else {
            // Offline: content is hidden behind the empty view, whose click repeats this check;
            // the category observer undoes it once data arrives.
            ry_empty.setVisibility(View.VISIBLE)
            coordinatorLayout.setVisibility(View.GONE)
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        CDStatusBarUtil.setPaddingSmart(this, rl_top)
        ImmersionBar.with(this).apply { statusBarDarkFont(false) }.init()
        tv_title.setText(R.string.cd_jdmall)
        iv_back.setOnClickListener(View.OnClickListener { finish() })
        initListener()
        ry_empty.setOnClickListener(View.OnClickListener { getJDCategoryList() })
        // Opens the search screen with the same platform string as the pager adapter, passed under
        // "mallType".
        CDRxUtils.doubleClick(ly_search, object : CDRxUtils.OnEvent {
            override fun onEventClick() {
                AnkoInternals.internalStartActivity(this@CDJDMallActivity,
                        CDSearchGoodFirstActivity::class.java,
                        arrayOf(Pair("mallType", resources.getString(R.string.platform_jd_parmas))))

            }

        })
    }

    /**
     * 分组切换
     */
    //2 完全收缩
    //1 完全展开
    //0 中间状态，此时禁止左右滑动
    fun groupChange(ratio: Float, mSstate: Int) {
        // States 1 and 2 both allow paging, while state 0 blocks it; the ratio argument is not
        // read here.
        when (mSstate) {
            2 -> {
                this.mSstate = mSstate
                vp_content.setNoScroll(false)
            }
            1 -> {
                this.mSstate = mSstate
                vp_content.setNoScroll(false)
            }
            0 -> {
                this.mSstate = mSstate
                vp_content.setNoScroll(true)
            }
        }
    }

    override fun initData() {
        getJDCategoryList()
    }

    override fun setLayoutId(): Int {
        return R.layout.cd_activity_jdmall
    }

    override fun initVM(): CDMallGoodViewModel =getViewModel<CDMallGoodViewModel>()

    /**
     * Together with onResume, this keeps the marquee flipping only while the screen is in the
     * foreground.
     */
    override fun onPause() {
        super.onPause()
        marqueeview.stopFlipping()
    }

    override fun onResume() {
        super.onResume()
        marqueeview.startFlipping()
    }


    fun showWeb(activityLink: String?, title: String) {
        WebHelper.showMallWeb(this, activityLink, title, true)
    }

    override fun startObserve() {
        mViewModel?.let {
            //活动
            it.bannerLiveData.observe(this,Observer<ArrayList<MallActivityBean>> { mallInfoBean ->
                if (mallInfoBean != null) {
                    // A null or empty list leaves the grid and its earlier rows untouched.
                    if (mallInfoBean.size > 0) {
                        ry_jd_activity.setVisibility(View.VISIBLE)
                        // The field is replaced by the new list, and an existing adapter is given
                        // it below, so the rows and the clicks follow mMallActivityBean.
                        mMallActivityBean = mallInfoBean
                        // The grid and adapter are set up once, on the first non-empty list; later
                        // lists only swap the adapter's data.
                        if (mMallActivityAdapter == null) {
                            ry_jd_activity.setLayoutManager(AutoGridLayoutManager(this, 2))
                            mMallActivityAdapter = CDMallActivityAdapter(this)
                            ry_jd_activity.setAdapter(mMallActivityAdapter)
                            mMallActivityAdapter!!.setNewInstance(mMallActivityBean)
                            // Clicks index mMallActivityBean, the latest list; an item with a link
                            // and no name opens with an empty title.
                            mMallActivityAdapter!!.setOnItemClickListener { adapter, view, position ->
                                if (mMallActivityBean.size > 0) {
                                    // Items without a link ignore the click.
                                    if (!mMallActivityBean[position].activityLink.isNullOrEmpty()) {
                                        showWeb(mMallActivityBean[position].activityLink, mMallActivityBean[position].activityName ?: "")
                                    }
                                }
                            }
                        } else {
                            mMallActivityAdapter!!.setNewInstance(mMallActivityBean)
                        }
                    }
                }
            })
            //分类
            it.jdCategoryList.observe(this, Observer<ArrayList<GoodCategoryBean>?> { goodCategoryBeans ->
                if (goodCategoryBeans != null) {
                    if (goodCategoryBeans.size > 0) {
                        // Only after an offline start: a successful retry hides the empty view and
                        // shows the content again.
                        if (ry_empty.getVisibility() == View.VISIBLE) {
                            ry_empty.setVisibility(View.GONE)
                            coordinatorLayout.setVisibility(View.VISIBLE)
                        }
                        // The observer replaces the title list before initMagicIndicator reads it.
                        mTitleDataList = goodCategoryBeans
                        initMagicIndicator()
                    }
                }
            })
            //热词
            it.searchKeyWordHotLiveData.observe(this, Observer<MallSearchKeyWordHotBean> { mallSearchKeyWordHotBean ->
                if (mallSearchKeyWordHotBean.records != null) {
                    // A null or empty record list keeps whatever keywords the marquee already
                    // shows.
                    if (mallSearchKeyWordHotBean.records!!.size > 0) {
                        marqueeview.setData(mallSearchKeyWordHotBean.records!!, 1)
                    }
                }

            })

        }
    }
}
