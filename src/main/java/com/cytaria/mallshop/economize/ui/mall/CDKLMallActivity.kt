/*
 * Shows one mall's goods as category tabs over swipeable pages, with a grid of promotion
 * activities and a scrolling ticker of hot search words above them. Loading starts in
 * getKLCategoryList, which asks the view model for three lists. Results come back through the
 * LiveData observed in startObserve, which fills the ticker, rebuilds the tab pager and fills the
 * activity grid. The activity list also gates the app bar listener: while it is empty, collapsing
 * the header never changes pager swiping. With no connection, an empty view replaces the content,
 * and tapping it retries.
 */
package com.cytaria.mallshop.economize.ui.mall

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.tabs.TabLayout
import com.gyf.immersionbar.ImmersionBar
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
import com.cytaria.mallshop.economize.view.MarqueeView.MarqueeView
import com.cytaria.mallshop.economize.view.NoScrollViewPager
import com.cytaria.mallshop.economize.vm.CDMallGoodViewModel
import org.jetbrains.anko.startActivity
import org.koin.androidx.viewmodel.ext.android.getViewModel
import kotlin.math.abs

/**
 * Mall page: category tabs with goods pages plus a grid of promotion activities.
 */

class CDKLMallActivity : CDBaseVMActivity<CDMallGoodViewModel>() {

    var mMallActivityAdapter: CDMallActivityAdapter? = null
    var mallGoodTypePageAdapter: CDMallGoodTypePageAdapter? = null

    var mTitleDataList :MutableList<GoodCategoryBean> = arrayListOf()
    var mMallActivityBean :MutableList<MallActivityBean> = arrayListOf()

    /**
     * Last state passed to groupChange: 0 while the header is partly collapsed, 1 when fully
     * expanded, 2 when fully collapsed.
     */
    private var mSstate = 1

    private fun initListener() {
        val appBarLayout = findViewById<AppBarLayout>(R.id.appbar_layout)
        appBarLayout.addOnOffsetChangedListener(object : AppBarLayout.OnOffsetChangedListener {
            override fun onOffsetChanged(
                appBarLayout: AppBarLayout,
                verticalOffset: Int
            ) {
                // An activity list that is still empty skips this, so swiping stays as the pager
                // was set.
                if (mMallActivityBean.size > 0) {
                    // The fraction collapsed runs from 0 to 1. For example, a scroll range of 300
                    // and an offset of -150 give 0.5, so state 0 is chosen and paging is disabled.
                    val alphaValue = abs(verticalOffset).toFloat() / appBarLayout.totalScrollRange
                    if (alphaValue == 0f) {
                        groupChange(1.0f,1)
                    } else if (alphaValue == 1f) {
                        groupChange(1.0f,2)
                    } else {
                        groupChange(alphaValue,0)
                    }
                }
            }

        })
    }

    private fun initMagicIndicator() {

        // A new adapter is built on every category delivery, so the pager and tabs reflect the
        // latest mTitleDataList, including the prepended tab. The platform string also goes to the
        // search screen as its mallType.
        mallGoodTypePageAdapter = CDMallGoodTypePageAdapter(
            supportFragmentManager,
            mTitleDataList,
            resources.getString(R.string.platform_klhg_parmas),
            1
        )


        findViewById<NoScrollViewPager>(R.id.vp_content).adapter = mallGoodTypePageAdapter
        // Keeps up to four pages on each side of the current one alive, so nearby category pages
        // are not rebuilt on each swipe.
        findViewById<NoScrollViewPager>(R.id.vp_content).offscreenPageLimit = 4
        findViewById<TabLayout>(R.id.tab_mainmenu).tabMode = TabLayout.MODE_SCROLLABLE
        // The tabs take their labels from the pager adapter's page titles and follow its
        // selection.
        findViewById<TabLayout>(R.id.tab_mainmenu).setupWithViewPager(findViewById<NoScrollViewPager>(R.id.vp_content))

    }

    fun getKLCategoryList(){

        // The three loads report back only through the LiveData in startObserve. Nothing here
        // waits for them.
        if (isInternetAvailable()){
            mViewModel.loadActivities(3,24)
            mViewModel.loadSearchKeyWordHot(1,10,1)
            mViewModel.loadKlCategoryList()
        }else{
            // The content stays hidden until a non-empty category list arrives. Activities or hot
            // words alone do not bring it back.
            findViewById<RelativeLayout>(R.id.ry_empty).visibility = View.VISIBLE
            findViewById<CoordinatorLayout>(R.id.coordinatorLayout).visibility = View.GONE
        }

    }

    /**
     * The alpha argument is not used. Only the state decides whether horizontal swiping is
     * blocked, and it is blocked only while the header is between its two ends.
     */
    fun groupChange(alpha: Float,sstate:Int ) {
        when (sstate) {
            0 -> {
                mSstate = sstate
                findViewById<NoScrollViewPager>(R.id.vp_content).setNoScroll(true)
            }

            1 -> {
                mSstate = sstate
                findViewById<NoScrollViewPager>(R.id.vp_content).setNoScroll(false)
            }

            2 -> {
                mSstate = sstate
                findViewById<NoScrollViewPager>(R.id.vp_content).setNoScroll(false)
            }
        }
    }

    override fun initData() {
        getKLCategoryList()
    }

    override fun initView(savedInstanceState: Bundle?) {
        with(ImmersionBar.with(this)) {
            statusBarDarkFont(false)
            init()
        }
        // Pads the top bar so it sits below the status bar that ImmersionBar has made immersive.
        CDStatusBarUtil.setPaddingSmart(this,findViewById(R.id.rl_top))
            findViewById<ImageView>(R.id.iv_back).setOnClickListener { finish() }
        findViewById<TextView>(R.id.tv_title).setText(R.string.klMall)
        initListener()
        // Retries the same three loads. The empty view is shown only after the offline branch
        // above has run.
        findViewById<RelativeLayout>(R.id.ry_empty).setOnClickListener {
            getKLCategoryList()
        }

        // The search box opens the search screen for this same mall type, through
        // CDRxUtils.doubleClick.
        CDRxUtils.doubleClick(findViewById(R.id.ly_search), object : CDRxUtils.OnEvent {
            override fun onEventClick() {

                startActivity<CDSearchGoodFirstActivity>(
                    Pair("mallType", resources.getString(R.string.platform_klhg_parmas))
                )
            }

        })
    }

    override fun onPause() {
        super.onPause()
        // The ticker flips only while the screen is in the foreground. onResume starts it again.
        findViewById<MarqueeView>(R.id.marqueeview).stopFlipping()
    }

    override fun onResume() {
        super.onResume()
        findViewById<MarqueeView>(R.id.marqueeview).startFlipping()
    }

    fun showWeb(url: String?,title:String){
        WebHelper.showMallWeb(this,url,title,false)
    }

    override fun startObserve() {

        mViewModel?.run {
            searchKeyWordHotLiveData.observe(this@CDKLMallActivity, Observer { mallSearchKeyWordHotBean ->
                val data = mallSearchKeyWordHotBean.records
                data?.let {
                    // An empty or missing list leaves the ticker with whatever it showed before.
                    if (it.size > 0) {
                        findViewById<MarqueeView>(R.id.marqueeview).setData(it,1)
                    }
                }

            })

            klGoodLiveData.observe(this@CDKLMallActivity, Observer { categoryList ->
                categoryList?.run {
                    // An empty category list leaves the current tabs and the empty view as they
                    // are.
                    if (categoryList.size > 0) {
                        if(findViewById<RelativeLayout>(R.id.ry_empty).visibility == View.VISIBLE){
                            findViewById<RelativeLayout>(R.id.ry_empty).visibility = View.GONE
                            findViewById<CoordinatorLayout>(R.id.coordinatorLayout).visibility = View.VISIBLE
                        }
                        mTitleDataList = categoryList.toMutableList()
                        // The selected tab is inserted at position 0 of a copy of the delivered
                        // list, so a redelivery of that same list shows it once still.
                        mTitleDataList.add(0, GoodCategoryBean("0", "精选"))
                        initMagicIndicator()
                    }
                }
            })

            bannerLiveData.observe(this@CDKLMallActivity, Observer { activityList ->
                activityList?.run {
                    if (activityList.size > 0) {

                        findViewById<RecyclerView>(R.id.ry_kl_activity).visibility = View.VISIBLE
                        // Storing the list also turns on the app bar listener's control of pager
                        // swiping.
                        mMallActivityBean = activityList

                        // The layout manager is set only on the first delivery. The column count
                        // then stays fixed: 1 column for a single activity, otherwise 2.
                        if (mMallActivityAdapter == null) {
                            findViewById<RecyclerView>(R.id.ry_kl_activity).layoutManager =
                                AutoGridLayoutManager(
                                    this@CDKLMallActivity,
                                    if (activityList.size != 1) 2 else 1
                                )
                            mMallActivityAdapter = CDMallActivityAdapter(this@CDKLMallActivity)
                            findViewById<RecyclerView>(R.id.ry_kl_activity).adapter = mMallActivityAdapter

                            // Only this first delivery hands a list to the adapter. Later
                            // deliveries go to the else branch and just call notifyDataSetChanged.
                            mMallActivityAdapter!!.setNewInstance(mMallActivityBean)


                            mMallActivityAdapter?.setOnItemClickListener(object: OnItemClickListener {
                                override fun onItemClick(
                                    adapter: BaseQuickAdapter<*, *>,
                                    view: View,
                                    position: Int
                                ) {
                                    // Reads from mMallActivityBean, which is replaced on each
                                    // delivery, so the position indexes the latest list rather
                                    // than the adapter's. An item with no name opens with an empty
                                    // title.
                                    if (mMallActivityBean.size > 0) {
                                        // A null link is passed on as it is.
                                        showWeb(mMallActivityBean[position].activityLink,mMallActivityBean[position].activityName ?: "")
                                    }
                                }

                            })

                        } else {
                            mMallActivityAdapter!!.notifyDataSetChanged()
                        }

                    }
                }
            })
        }

    }

    override fun initVM(): CDMallGoodViewModel {
        // The view model comes from Koin.
        return getViewModel()
    }

    override fun setLayoutId(): Int {
        // This layout has to hold every view id this class looks up with findViewById.
        return R.layout.activity_kl_mall
    }


}
