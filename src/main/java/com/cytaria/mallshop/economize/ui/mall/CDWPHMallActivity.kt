/*
 * Shows one platform's mall screen: a hot-keyword marquee, a search entry and scrollable category
 * tabs over a pager. initData checks connectivity, then asks the view model for hot keywords and
 * categories; when offline it shows the empty view instead, and tapping that view retries.
 * startObserve handles the category LiveData by showing the content again and rebuilding the
 * pager, and the keyword LiveData by filling the marquee. onResume and onPause start and stop the
 * marquee.
 */
package com.cytaria.mallshop.economize.ui.mall

import android.os.Bundle
import android.view.View

import androidx.lifecycle.Observer

import com.google.android.material.tabs.TabLayout
import com.cytaria.mallshop.economize.R
import com.cytaria.mallshop.economize.adapter.CDMallGoodTypePageAdapter
import com.cytaria.mallshop.economize.bean.GoodCategoryBean
import com.cytaria.mallshop.economize.ui.base.CDBaseVMActivity
import com.cytaria.mallshop.economize.util.CDRxUtils
import com.cytaria.mallshop.economize.util.CDStatusBarUtil
import com.cytaria.mallshop.economize.util.isInternetAvailable
import com.cytaria.mallshop.economize.view.MarqueeView.MarqueeView
import com.cytaria.mallshop.economize.vm.CDMallGoodViewModel

import kotlinx.android.synthetic.main.cd_activity_wph_mall.*

import org.jetbrains.anko.internals.AnkoInternals

import com.gyf.immersionbar.ImmersionBar

import org.koin.androidx.viewmodel.ext.android.getViewModel

class CDWPHMallActivity : CDBaseVMActivity<CDMallGoodViewModel>() {

    //一级分类列表-----维普汇所需
    var mTitleDataList: List<GoodCategoryBean> = mutableListOf<GoodCategoryBean>()
    var mallGoodTypePageAdapter: CDMallGoodTypePageAdapter? = null

    private fun initMagicIndicator() {
        // A new adapter is made on every call, so each category emission replaces the pages rather
        // than adding to them.
        mallGoodTypePageAdapter = CDMallGoodTypePageAdapter(supportFragmentManager, mTitleDataList ,
            this.resources.getString(R.string.platform_wph_parmas) , 1)
        vp_content.adapter = mallGoodTypePageAdapter
        vp_content.offscreenPageLimit = 4
        tab_mainmenu.tabMode = TabLayout.MODE_SCROLLABLE
        // Rebinding the tabs here makes their titles follow the newly set adapter.
        tab_mainmenu.setupWithViewPager(vp_content)
    }

    //获取分类列表
    fun getWPHCategoryList() {
        if(isInternetAvailable()){
            // Results come back through searchKeyWordHotLiveData, not as a return value.
            mViewModel.loadSearchKeyWordHot(1,10,1)
            mViewModel.loadWphCategoryList()
        }else{
            // No request is made while offline; the list is hidden until a later non-empty
            // category emission restores it.
            ry_empty.visibility = View.VISIBLE
            ly_list_content.visibility = View.GONE
        }
    }


    override fun initData() {
        getWPHCategoryList()
    }

    override fun initView(savedInstanceState: Bundle?) {

        ImmersionBar.with(this).apply {
            statusBarDarkFont(false)
            init()
        }

        CDStatusBarUtil.setPaddingSmart(this, rl_top)
        iv_back.setOnClickListener {
            finish()
        }
        tv_title.setText(R.string.cd_str_market_wph)

        //搜索入口
        CDRxUtils.doubleClick(ly_search, object : CDRxUtils.OnEvent {
            override fun onEventClick() {
                // The platform string goes along under the "mallType" extra so the search screen
                // knows which mall to search.
                AnkoInternals.internalStartActivity(this@CDWPHMallActivity, CDSearchGoodFirstActivity::class.java,
                    arrayOf("mallType" to resources.getString(R.string.platform_wph_parmas)))
            }
        })
        //重新加载---维普汇
        ry_empty.setOnClickListener {
            getWPHCategoryList()
        }

    }

    override fun onPause() {
        super.onPause()
        // The marquee flips only while the screen is in the foreground; onResume starts it again.
        marqueeview.stopFlipping()
    }

    override fun onResume() {
        super.onResume()
        marqueeview.startFlipping()
    }


    override fun startObserve() {
        mViewModel?.run {
            //维普汇
            wphCategoryList.observe(this@CDWPHMallActivity, Observer {
                // Null or empty lists are ignored, leaving the current tabs and visibility
                // unchanged.
                if (it !=null && it.size > 0){
                    // Only switches back when the empty view is showing; the offline path hides
                    // ly_list_content, so this branch shows it again along with coordinatorLayout.
                    if (ry_empty.visibility == View.VISIBLE){
                        ry_empty.visibility = View.GONE
                        ly_list_content.visibility = View.VISIBLE
                        coordinatorLayout.visibility = View.VISIBLE
                    }

                    mTitleDataList = it
                    initMagicIndicator()
                }
            })
            //维普汇
            searchKeyWordHotLiveData.observe(this@CDWPHMallActivity, Observer {
                if (it.records != null){
                    // The marquee is updated only with a non-empty record list, so it keeps its
                    // earlier items otherwise.
                    if (it.records!!.size>0){
                        marqueeview.setData(it.records!! , 1)
                    }
                }
            })

        }
    }

    override fun initVM(): CDMallGoodViewModel {
        // Koin resolves the view model for this activity with no qualifier and no parameters.
        return getViewModel(CDMallGoodViewModel::class, null, null)
    }

    override fun setLayoutId() : Int {
        return R.layout.cd_activity_wph_mall
    }
}
