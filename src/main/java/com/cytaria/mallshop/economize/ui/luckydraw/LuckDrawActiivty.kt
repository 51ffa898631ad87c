/*
 * Builds the four fragments once per activity instance and shows them in a NoScrollViewPager bound
 * to the tab strip. It also listens on the default EventBus for tab switches; registration in
 * initView is paired with unregistration in onDestroy.
 */
package com.cytaria.mallshop.economize.ui.luckydraw

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import com.cytaria.mallshop.economize.R
import com.cytaria.mallshop.economize.bean.LuckDrawTab
import com.cytaria.mallshop.economize.ui.base.BaseActivity
import com.cytaria.mallshop.economize.view.NoScrollViewPager
import com.google.android.material.tabs.TabLayout
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 幸运抽奖 host: four tabs, 抢购 (SnapUpFragment), 我的参与 (MineParticpateFragment), 开奖结果
 * (RunLotteryFragment) and 晒单广场 (EvaluationOrderFragment). LuckDrawTab 1 shows the first tab,
 * 2 the review square.
 */
class LuckDrawActiivty : BaseActivity() {
    /**
     * Titles pair with fragments by index, so both lists must keep the same order and length.
     */
    private val titles = arrayOf("幸运抽奖", "我的参与", "开奖结果", "晒单广场")
    private val fragments: List<Fragment> =
        listOf(SnapUpFragment(), MineParticpateFragment(), RunLotteryFragment(), EvaluationOrderFragment())

    override fun setLayoutId(): Int {
        return R.layout.activity_luck_draw
    }

    override fun initView(savedInstanceState: Bundle?) {
        EventBus.getDefault().register(this)
        val pager = findViewById<NoScrollViewPager>(R.id.vp_luck_draw)
        // The limit equals the page count, so once created, all four fragments are kept and not
        // destroyed when switching tabs.
        pager.offscreenPageLimit = fragments.size
        // With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, only the visible page reaches the resumed
        // state; the others stay started.
        pager.adapter = object : FragmentPagerAdapter(supportFragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            override fun getCount(): Int = fragments.size
            override fun getItem(position: Int): Fragment = fragments[position]
            override fun getPageTitle(position: Int): CharSequence = titles[position]
        }
        findViewById<TabLayout>(R.id.tab_luck_draw).setupWithViewPager(pager)
    }

    override fun initData() {
    }

    override fun onDestroy() {
        super.onDestroy()
        // Matches the register call in initView; without it the bus would keep a reference to the
        // destroyed activity.
        EventBus.getDefault().unregister(this)
    }

    /**
     * ThreadMode.MAIN delivers on the UI thread, so the pager can be changed directly. Tags other
     * than 1 and 2 do nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(mainTabMsg: LuckDrawTab) {
        when (mainTabMsg.tag) {
            1 -> findViewById<NoScrollViewPager>(R.id.vp_luck_draw).currentItem = 0
            2 -> findViewById<NoScrollViewPager>(R.id.vp_luck_draw).currentItem = 3
        }
    }
}
