/*
 * Hosts a bottom tab bar that swaps the home, mall, cash, life, VIP and mine fragments inside the
 * single id_content container. Every tab switch builds one fragment transaction: it hides each
 * fragment created so far, resets all tab views to their normal look, adds the target fragment on
 * its first visit or shows it afterwards, marks its tab selected and then commits. Tabs are
 * reached by tapping the tab views or by MainTabMsg events over EventBus, while UserBeanMsg and
 * FromLoginMsg events resync the stored user id and the VIP strip. mIndex records the last tab
 * chosen, and setVipView reads it to decide whether the VIP promotion strip appears. EventBus
 * registration in initView is paired with unregistration in onDestroy.
 */
package com.cytaria.mallshop.economize.ui

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Toast

import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction

import com.talrevo.base.YSky
import com.blankj.utilcode.util.SPUtils
import com.cytaria.mallshop.economize.R
import com.cytaria.mallshop.economize.bean.FromLoginMsg
import com.cytaria.mallshop.economize.bean.MainTabMsg
import com.cytaria.mallshop.economize.bean.UserBeanMsg
import com.cytaria.mallshop.economize.ui.base.BaseActivity
import com.cytaria.mallshop.economize.ui.cash.CDCashFragment
import com.cytaria.mallshop.economize.ui.enjoy.EnjoyFragment
import com.cytaria.mallshop.economize.ui.home.HomeFragment
import com.cytaria.mallshop.economize.ui.mall.MallFragment
import com.cytaria.mallshop.economize.ui.mine.MineFragment
import com.cytaria.mallshop.economize.ui.vip.MemberBenefitsFragment
import com.cytaria.mallshop.economize.ui.vip.VipFragment
import com.cytaria.mallshop.economize.util.CDLoginUtils
import com.cytaria.mallshop.economize.util.CDMmkvUtil
import com.cytaria.mallshop.economize.util.CDRxUtils

import kotlinx.android.synthetic.main.activity_main.*
import kotlinx.coroutines.Job

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import shared.ui.base.LoadingDialog
import app.settings.UserInfoStore
import app.core2.OneClickLoginHelper
import app.core2.fetchRequestParams
import app.core2.openVipPage

class MainActivity : BaseActivity() {
    /**
     * Cancelled in onDestroy so that any job stored here stops with the activity.
     */
    internal var launch3: Job? = null
    /**
     * Each fragment field stays null until its tab is first opened; hideFragment hides only the
     * fields that are non-null.
     */
    private var mallFragment: MallFragment? = null
    private var cashFragment: CDCashFragment? = null
    private var enjoyFragment: EnjoyFragment? = null
    private var mineFragment: MineFragment? = null
    private var homeFragment: HomeFragment? = null
    private var vipFragment: VipFragment? = null
    private var memberBenefitsFragment: MemberBenefitsFragment? = null
    /**
     * Wall-clock milliseconds recorded when initView runs.
     */
    var loadTime:Long = 0
    /**
     * Last tab chosen: 0 home, 1 mall, 2 cash, 3 VIP, 4 life, 5 mine. These differ from the
     * MainTabMsg tags (tag 4 is mall, tag 6 is life), and setVipView checks only 0 and 1.
     */
    private var mIndex = 0

    /**
     * Also hides the fragment that is about to be shown; the later show in the same transaction
     * runs after it, so that fragment ends up visible.
     */
    private fun hideFragment(transaction: FragmentTransaction) {
        homeFragment?.let { transaction.hide(it) }
        mallFragment?.let { transaction.hide(it) }
        cashFragment?.let { transaction.hide(it) }
        enjoyFragment?.let { transaction.hide(it) }
        mineFragment?.let { transaction.hide(it) }
        vipFragment?.let { transaction.hide(it) }
        memberBenefitsFragment?.let { transaction.hide(it) }
    }

    /**
     * Needs homeFragment to be non-null because of the !!, so initView creates it first. The
     * fragment is added without hiding anything, because on recreation the old fragments have
     * already been removed. The non-cancelable loading dialog is not dismissed anywhere in this
     * class.
     */
    private fun setDefaultFragment() {
        val mb = LoadingDialog.getInstance(this)
        mb.isCancelable = false
        mb.showLoading()
        val fm = supportFragmentManager
        val transaction = fm.beginTransaction()
        transaction.add(R.id.id_content, homeFragment!!).commitAllowingStateLoss()
        tv_home.setTextColor(resources.getColor(R.color.color_tab_selected))
        iv_home.setImageResource(R.mipmap.icon_tab_home_selected)
        ll_home.isSelected = true
    }

    /**
     * Clears the selection on all six tabs. The VIP tab only gets its icon reset, because no VIP
     * text view is recoloured here or in toOpenVipTab.
     */
    private fun updateDefault() {
        ll_mall.isSelected = false
        ll_home.isSelected = false
        ll_life.isSelected = false
        ll_mine.isSelected = false
        ll_cash.isSelected = false
        ll_vip.isSelected = false
        tv_home.setTextColor(resources.getColor(R.color.color_tab_normal))
        tv_mall.setTextColor(resources.getColor(R.color.color_tab_normal))
        tv_cash.setTextColor(resources.getColor(R.color.color_tab_normal))
        tv_mine.setTextColor(resources.getColor(R.color.color_tab_normal))
        tv_life.setTextColor(resources.getColor(R.color.color_tab_normal))
        iv_home.setImageResource(R.mipmap.icon_tab_home_normal)
        iv_mall.setImageResource(R.mipmap.icon_tab_mall_normal)
        iv_life.setImageResource(R.mipmap.icon_tab_life_normal)
        iv_mine.setImageResource(R.mipmap.icon_tab_mine_normal)
        iv_cash.setImageResource(R.mipmap.icon_tab_cash_normal)
        iv_vip.setImageResource(R.mipmap.icon_tab_vip_normal)
    }

    override fun setLayoutId(): Int {
        return R.layout.activity_main
    }

    override fun initData() {}

    override fun initView(savedInstanceState: Bundle?) {
        // Registered before getUserBean runs, so messages posted while the user data loads can
        // reach the handlers below.
        EventBus.getDefault().register(this)
        // Fetches the user only when none is cached and one-click login reports a logged-in
        // session.
        if (UserInfoStore.get().userBean == null) {
            if (OneClickLoginHelper.isLoggedIn()) {
                getUserBean()
            }
        }
        setVipView()
        loadTime = System.currentTimeMillis()
        // After recreation the FragmentManager restores the old tab fragments, but the fields
        // start out null. Removing the restored copies stops them from stacking invisibly under
        // the new ones in id_content.
        if (savedInstanceState != null) {
            val restored = supportFragmentManager.beginTransaction()
            supportFragmentManager.fragments.filter {
                it is HomeFragment || it is MallFragment || it is CDCashFragment || it is EnjoyFragment ||
                    it is MineFragment || it is VipFragment || it is MemberBenefitsFragment
            }.forEach { restored.remove(it) }
            restored.commitAllowingStateLoss()
        }
        if (homeFragment == null) homeFragment = HomeFragment()
        setDefaultFragment()
        // The mall and cash tabs are made visible only when this flag is true; otherwise they keep
        // their layout visibility.
        if (YSky.getYIsShow()) {
            ll_mall.visibility = View.VISIBLE
            ll_cash.visibility = View.VISIBLE
        }

        // Each tab handler ignores taps on a tab that is already selected, so a repeat tap does
        // not rebuild the transaction or show the loading dialog again. The mine tab does this
        // check inside toMineTab instead.
        CDRxUtils.doubleClick(ll_home, object : CDRxUtils.OnEvent {
            override fun onEventClick() {
                if (ll_home.isSelected) return
                toHomeTab()
            }
        })
        CDRxUtils.doubleClick(ll_mall, object : CDRxUtils.OnEvent {
            override fun onEventClick() {
                if (ll_mall.isSelected) return
                toMallTab()
            }
        })
        CDRxUtils.doubleClick(ll_cash, object : CDRxUtils.OnEvent {
            override fun onEventClick() {
                if (ll_cash.isSelected) return
                toSignTab()
            }
        })
        CDRxUtils.doubleClick(ll_life, object : CDRxUtils.OnEvent {
            override fun onEventClick() {
                if (ll_life.isSelected) return
                toLiftTab()
            }
        })
        CDRxUtils.doubleClick(ll_vip, object : CDRxUtils.OnEvent {
            override fun onEventClick() {
                if (ll_vip.isSelected) return
                toOpenVipTab(0)
            }
        })
        CDRxUtils.doubleClick(ll_mine, object : CDRxUtils.OnEvent {
            override fun onEventClick() {
                toMineTab()
            }
        })
        // Hides the strip only until setVipView runs again for tab 0 or 1.
        iv_close.setOnClickListener {
            ly_vip.visibility = View.GONE
        }
        CDRxUtils.doubleClick(tv_open_vip, object : CDRxUtils.OnEvent {
            override fun onEventClick() {
                // Opens the VIP page only when startOneClickLogin returns true.
                if (OneClickLoginHelper.startOneClickLogin(this@MainActivity, 1)) {
                    openVipPage(this@MainActivity,false)
                }
            }
        })

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // On request 101 with RESULT_OK, UserBeanMsg(1) comes back to this activity's own handler,
        // which fetches the user again.
        if (requestCode == 101 && resultCode == RESULT_OK) {
            EventBus.getDefault().post(UserBeanMsg(1))
            // Leave the home tab once the result arrives while it is still showing
            if (homeFragment != null && !homeFragment!!.isHidden) {
                toLiftTab()
            }
        }
    }

    /**
     * mIndex is set before setVipView so that the VIP strip can appear on the home tab for non-VIP
     * users.
     */
    fun toHomeTab() {
        mIndex = 0
        setVipView()
        val fm: FragmentManager = supportFragmentManager
        val transaction = fm.beginTransaction()
        hideFragment(transaction)
        updateDefault()
        val mb = LoadingDialog.getInstance(this)
        mb.isCancelable = false
        mb.showLoading()
        if (homeFragment == null) {
            homeFragment = HomeFragment()
            transaction.add(R.id.id_content, homeFragment!!)
        } else {
            transaction.show(homeFragment!!)
        }
        tv_home.setTextColor(resources.getColor(R.color.color_tab_selected))
        iv_home.setImageResource(R.mipmap.icon_tab_home_selected)
        ll_home.isSelected = true
        transaction.commitAllowingStateLoss()
    }

    /**
     * Same flow as toHomeTab, but with index 1 and MallFragment, so the VIP strip may also show
     * here.
     */
    fun toMallTab() {
        mIndex = 1
        setVipView()
        val fm: FragmentManager = supportFragmentManager
        val transaction = fm.beginTransaction()
        hideFragment(transaction)
        updateDefault()
        val mb = LoadingDialog.getInstance(this)
        mb.isCancelable = false
        mb.showLoading()
        if (mallFragment == null) {
            mallFragment = MallFragment()
            transaction.add(R.id.id_content, mallFragment!!)
        } else {
            transaction.show(mallFragment!!)
        }
        tv_mall.setTextColor(resources.getColor(R.color.color_tab_selected))
        iv_mall.setImageResource(R.mipmap.icon_tab_mall_selected)
        ll_mall.isSelected = true
        transaction.commitAllowingStateLoss()
    }

    /**
     * The device check runs only when the "isFirst" preference is true; a missing key counts as
     * false. The cash, life, VIP and mine tabs hide the VIP strip directly instead of calling
     * setVipView.
     */
    fun toSignTab() {
        if (SPUtils.getInstance().getBoolean("isFirst", false)){
            OneClickLoginHelper.checkDeviceBlack(this.supportFragmentManager)
        }
        mIndex = 2
        ly_vip.visibility = View.GONE
        val fm: FragmentManager = supportFragmentManager
        val transaction = fm.beginTransaction()
        hideFragment(transaction)
        updateDefault()
        val mb = LoadingDialog.getInstance(this)
        mb.isCancelable = false
        mb.showLoading()
        if (cashFragment == null) {
            cashFragment = CDCashFragment()
            transaction.add(R.id.id_content, cashFragment!!)
        } else {
            transaction.show(cashFragment!!)
        }
        tv_cash.setTextColor(resources.getColor(R.color.color_tab_selected))
        iv_cash.setImageResource(R.mipmap.icon_tab_cash_selected)
        ll_cash.isSelected = true
        transaction.commitAllowingStateLoss()
    }



    /**
     * Named for the life tab and stores index 4, not the MainTabMsg tag 6 that leads here.
     */
    fun toLiftTab() {
        mIndex = 4
        ly_vip.visibility = View.GONE
        val fm: FragmentManager = supportFragmentManager
        val transaction = fm.beginTransaction()
        hideFragment(transaction)
        updateDefault()
        val mb = LoadingDialog.getInstance(this)
        mb.isCancelable = false
        mb.showLoading()
        if (enjoyFragment == null) {
            enjoyFragment = EnjoyFragment()
            transaction.add(R.id.id_content, enjoyFragment!!)
        } else {
            transaction.show(enjoyFragment!!)
        }
        tv_life.setTextColor(resources.getColor(R.color.color_tab_selected))
        iv_life.setImageResource(R.mipmap.icon_tab_life_selected)
        ll_life.isSelected = true
        transaction.commitAllowingStateLoss()
    }

    /**
     * Which fragment is used depends on YSky.isYPayChannelNative(). If both have been created at
     * different times, hideFragment hides both, so only the one chosen now stays visible.
     */
    fun toOpenVipTab(tag: Int) {
        mIndex = 3
        ly_vip.visibility = View.GONE
        val fm: FragmentManager = supportFragmentManager
        val transaction = fm.beginTransaction()
        hideFragment(transaction)
        updateDefault()
        val mb = LoadingDialog.getInstance(this)
        mb.isCancelable = false
        mb.showLoading()
        if (YSky.isYPayChannelNative()) {
            if (memberBenefitsFragment == null) {
                memberBenefitsFragment = MemberBenefitsFragment()
                transaction.add(R.id.id_content, memberBenefitsFragment!!)
            } else {
                transaction.show(memberBenefitsFragment!!)
            }
        } else {
            if (vipFragment == null) {
                vipFragment = VipFragment()
                transaction.add(R.id.id_content, vipFragment!!)
            } else {
                transaction.show(vipFragment!!)
            }
        }
        iv_vip.setImageResource(R.mipmap.icon_tab_vip_selected)
        ll_vip.isSelected = true
        transaction.commitAllowingStateLoss()
    }

    /**
     * mIndex is set to 5 before the selection check, so it changes even when the method returns
     * early. Unlike the other tabs, this one shows no loading dialog.
     */
    fun toMineTab() {
        mIndex = 5
        if (ll_mine.isSelected) return
        ly_vip.visibility = View.GONE
        val fm: FragmentManager = supportFragmentManager
        val transaction = fm.beginTransaction()
        hideFragment(transaction)
        updateDefault()
        if (mineFragment == null) {
            mineFragment = MineFragment()
            transaction.add(R.id.id_content, mineFragment!!)
        } else {
            transaction.show(mineFragment!!)
        }
        tv_mine.setTextColor(resources.getColor(R.color.color_tab_selected))
        iv_mine.setImageResource(R.mipmap.icon_tab_mine_selected)
        ll_mine.isSelected = true
        transaction.commitAllowingStateLoss()
    }

    private var firstTime: Long = 0
    /**
     * Two presses within 2000 ms close the activity. For example, a first press at t shows the
     * toast and stores t; a press at t+1500 finishes; a press at t+2500 shows the toast again and
     * resets the timer.
     */
    override fun onBackPressed() {
        val secondTime = System.currentTimeMillis()
        if (secondTime - firstTime > 2000) {
            Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show()
            firstTime = secondTime
        } else {
            finish()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        // Runs after unregistering, so no further events reach this activity while the job is
        // being cancelled.
        launch3?.cancel()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(userBeanMsg: UserBeanMsg) {
        when (userBeanMsg.tag) {
            1 -> {
                getUserBean()
            }
            2 -> {
                val UserBean = UserInfoStore.get().userBean
                if (UserBean != null) {
                    // An id of 0 means there is no valid user to remember
                    if (UserBean.id != 0) {
                        CDMmkvUtil.set("cdsUserid", UserBean.id.toString())
                    } else {
                        CDMmkvUtil.set("cdsUserid", "")
                        YSky.setUserId("")
                    }
                } else {
                    CDMmkvUtil.set("cdsUserid", "")
                    YSky.setUserId("")
                }
                setVipView()
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(mainTabMsg: MainTabMsg) {
        when (mainTabMsg.tag) {
            1 -> {
                toHomeTab()
            }
            2 -> {
                toSignTab()
            }
            3 -> {
                toOpenVipTab(mainTabMsg.tag)
            }
            4 -> {
                toMallTab()
            }
            5 -> {
                toMineTab()
            }
            6 -> {
                toLiftTab()
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(fromLoginMsg: FromLoginMsg) {
        when (fromLoginMsg.tag) {
            1 -> {
                val UserBean = UserInfoStore.get().userBean
                if (UserBean != null) {
                    // An id of 0 means there is no valid user to remember
                    if (UserBean.id != 0) {
                        CDMmkvUtil.set("cdsUserid", UserBean.id.toString())
                    } else {
                        CDMmkvUtil.set("cdsUserid", "")
                        YSky.setUserId("")
                    }
                } else {
                    CDMmkvUtil.set("cdsUserid", "")
                    YSky.setUserId("")
                }
                CDLoginUtils.mIsLogin()
                setVipView()
            }
            2 -> {
                if (ll_life.isSelected) return
                toLiftTab()

            }
        }
    }

    /**
     * Hands a closure that holds this activity to fetchRequestParams, which delivers the result
     * through that closure.
     */
    fun getUserBean() {
        fetchRequestParams(MainActivityGetUserBeanClosure(this))
    }

    /**
     * A VIP user gets no strip and no VIP tab, and the life tab is shown. A non-VIP user gets the
     * VIP tab, and the life tab becomes INVISIBLE, so it keeps its space in the bar. The strip is
     * shown only on home or mall, and it is never hidden in this branch, because the other tab
     * methods hide it themselves.
     */
    fun setVipView(){
        if (OneClickLoginHelper.isVip()){
            ly_vip.visibility = View.GONE
            ll_vip.visibility = View.GONE
            ll_life.visibility = View.VISIBLE
        }else{
            if (mIndex == 0 || mIndex == 1) {
                ly_vip.visibility = View.VISIBLE
            }
            ll_vip.visibility = View.VISIBLE
            ll_life.visibility = View.INVISIBLE
        }
    }

    override fun renewStatus() {
        // This activity is registered, so it receives this message and resyncs the stored user id
        // and the VIP views.
        EventBus.getDefault().post(UserBeanMsg(2))
    }


}
