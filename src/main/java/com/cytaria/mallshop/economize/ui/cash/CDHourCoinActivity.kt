/*
 * Runs the hourly coin-grab screen, which holds a four-column grid of slots fed by the view model,
 * a countdown to the next grab hour, and a dialog that shows coin results. initData wires the
 * views, registers for EventBus and calls next(), which queries coins for a logged-in user and
 * restarts the countdown. initLisenter binds three LiveData streams to the grid, the coin dialog
 * and the today-coin label. A "wxloginok" event, or a non-OK result for request 999, runs
 * checkToken, which either restarts next() or closes the screen. The item-click closure and the ad
 * callbacks read and write index, isFlag and dialogPlay on this instance.
 */
package com.cytaria.mallshop.economize.ui.cash

import android.content.Intent
import android.os.CountDownTimer
import android.text.TextUtils
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.ObjectUtils
import com.blankj.utilcode.util.SPUtils
import com.cytaria.mallshop.economize.R
import com.cytaria.mallshop.economize.bean.MainTabMsg
import com.cytaria.mallshop.economize.bean.MessageEvent
import com.cytaria.mallshop.economize.bean.RobCoinBean
import com.cytaria.mallshop.economize.dialog.CDCoinDiaglog
import com.cytaria.mallshop.economize.dialog.CDHourCoinPlayDiaglog
import com.cytaria.mallshop.economize.dialog.CDHourCoinWarnDialog
import com.cytaria.mallshop.economize.ui.cash.Base.BaseModuleActivity
import com.cytaria.mallshop.economize.ui.cash.adapter.CDHourCoinAdapter
import com.cytaria.mallshop.economize.ui.wb.WebHelper
import com.cytaria.mallshop.economize.util.CDRxUtils
import com.cytaria.mallshop.economize.util.CDStatusBarUtil
import com.blankj.utilcode.util.TimeUtils
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import com.umeng.analytics.MobclickAgent

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.concurrent.atomic.AtomicReference

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import app.settings.UserInfoStore
import app.core2.OneClickLoginHelper
import app.core2.finishScanTask
import com.cytaria.mallshop.economize.vm2.CDHourCoinViewModel
import com.gyf.immersionbar.ImmersionBar

class CDHourCoinActivity : BaseModuleActivity<CDHourCoinViewModel>() {

    var cdTimer: CountDownTimer? = null //倒计时计时器
    var isFirstToken = false
    /**
     * Dismissed with !! by the full-video closure right after it starts the ad load, so it must be
     * non-null whenever that closure runs.
     */
    var dialogPlay: CDHourCoinPlayDiaglog? = null
    var dialogWarn: CDHourCoinWarnDialog? = null
    override val layoutId: Int
        get() = R.layout.activity_hour_coin

    override fun viewModelClass() = CDHourCoinViewModel::class.java

    override fun initData() {
        OneClickLoginHelper.checkDeviceBlack(supportFragmentManager)
        taskTip= intent.getBooleanExtra("taskTip", false)
        // The "cash" flag stays true while this screen is alive, and onDestroy writes it back to
        // false.
        SPUtils.getInstance(). put("cash",true)
        MobclickAgent.onEvent(this,"hour_coin_page")
        CDStatusBarUtil.setPaddingSmart(
            this,
            findViewById<RelativeLayout>(R.id.rl_top)
        )
        var barFont: ImmersionBar? = null
        findViewById<TextView>(R.id.tv_left_title).text = "整点抢金币"
        barFont = ImmersionBar.with(this)
        barFont.statusBarDarkFont(true)
        barFont.init()
        // Registered here and unregistered in onDestroy, so onEvent receives login messages on the
        // main thread only while the screen exists.
        EventBus.getDefault().register(this)
        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            finish()
        }
        val mLayoutManager = GridLayoutManager(this, 4)
        findViewById<RecyclerView>(R.id.rl_hour_coin).layoutManager = mLayoutManager
        adapter = CDHourCoinAdapter()
        adapter!!.setOnItemClickListener(CDHourCoinActivityInitDataClosure2(this))
        findViewById<RecyclerView>(R.id.rl_hour_coin).adapter = adapter

        // 进入记录
        val llToRecord = findViewById<LinearLayout>(R.id.ll_to_hour_coin_record)
        CDRxUtils.doubleClick(llToRecord, object : CDRxUtils.OnEvent {
            override fun onEventClick() {
                startActivity(CDHourCoinRecordActivity::class.java,null,null)
            }

        })
        //规则
        val tvRule = findViewById<TextView>(R.id.tv_hour_coin_rule)
        CDRxUtils.doubleClick(tvRule, object : CDRxUtils.OnEvent {
            override fun onEventClick() {
                WebHelper.showCommonWeb(
                    this@CDHourCoinActivity,
                    "https://h5.coinapp.example/agreement/gold.html",
                    "规则"
                )
            }
        })

        // 刷新
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableLoadMore(false)
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnRefreshLoadMoreListener(object :
            OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                UserInfoStore.getInstance().userBean?.let {
                    mViewModel.fetchTotalCoin(it.id.toString())
                }
                // The spinner stops at once and does not wait for the fetch to return, and with no
                // logged-in user nothing is fetched.
                refreshLayout.finishRefresh()
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {

            }
        })
        // Starts the first countdown and coin queries, and finishScanTask runs after that only
        // when the launching intent set taskTip.
        next()
        if(taskTip) finishScanTask()
    }

    /**
     * Read from the "taskTip" intent extra in initData, and false when the extra is absent.
     */
    var taskTip=false

    /**
     * Slot index passed to rewardRobCoin after a video ad closes; the ad closure unwraps it with
     * !!, so it must not be null at that point.
     */
    var index: Int? = 0
    var adapter: CDHourCoinAdapter? = null

    /**
     * Set true by the ad's onSuccess, then checked and cleared in onClose, so a reward is
     * requested only for an ad that reported success before closing.
     */
    var isFlag: Boolean = false

    override fun initLisenter() {

        mViewModel.robCoinList.observe(this, object : Observer<List<RobCoinBean>> {
            override fun onChanged(t: List<RobCoinBean>?) {
                t?.let {
                    // A null or empty list leaves the previous grid items in place, and the cast
                    // expects the view model to emit a mutable list.
                    if (!t.isNullOrEmpty()) {
                        adapter!!.setNewInstance(t as MutableList<RobCoinBean>)
                    }
                }
            }

        })
        mViewModel.totalCoin.observe(this, object : Observer<String> {
            override fun onChanged(t: String?) {
                t?.let {
                    // Each emission builds a new dialog, and t must parse as an integer or toInt
                    // throws NumberFormatException.
                    CDCoinDiaglog(
                        this@CDHourCoinActivity, this@CDHourCoinActivity,
                        t.toInt()
                    ).let {
                        if (!it.isShowing) {
                            it.show()

                            // This refetches the total coin, which arrives on todayCoin
                            // (tv_hour_coin_num), not on totalCoin.
                            mViewModel.fetchTotalCoin(UserInfoStore.getInstance().userBean.id.toString())
                            // Tab index 2 is broadcast to any MainTabMsg subscriber, and then the
                            // coin query is repeated.
                            EventBus.getDefault()
                                .post(MainTabMsg(2))
                            mViewModel.queryUserCoins(
                                UserInfoStore.getInstance().userBean.id.toString()
                            )
                        }

                    }
                }
            }

        })
        mViewModel.todayCoin.observe(this, object : Observer<String> {
            override fun onChanged(t: String?) {
                t?.let {
                    findViewById<TextView>(R.id.tv_hour_coin_num).text = t
                }
            }

        })
    }

    /**
     * Recomputes the target whole hour from the device clock and restarts the countdown to it.
     * Hours 6 through 21 aim at the next hour today, hours 0 through 5 aim at 7 today, and hours
     * 22 and 23 aim at 7 tomorrow: at 14:30 the target is 15:00:00 today, at 03:10 it is 7:00:00
     * today, and at 22:40 it is 7:00:00 tomorrow.
     */
    fun next(){
        if (UserInfoStore.getInstance().userBean != null) {
            mViewModel.queryUserCoins(UserInfoStore.getInstance().userBean.id.toString())
            // The total coin is fetched only when a user is logged in.
            mViewModel.fetchTotalCoin(UserInfoStore.getInstance().userBean.id.toString())
        }
        var h = TimeUtils.date2String(Date(), "HH")
        // The two-digit hour string parses to a number, so "09" becomes 9.
        val currentHour = h.toInt()
        // 下一个整点: 6~21点取下一小时, 其余取7点
        val hour = AtomicReference<Int?>()
        if (6 <= currentHour && 21 >= currentHour) {
            hour.set(currentHour + 1)
        } else {
            hour.set(7)
        }
        val date = AtomicReference<String?>()
        // The date range 0..21 is wider than the hour range 6..21, so hours 0 to 5 keep today's
        // date while only 22 and 23 roll over to tomorrow.
        date.set(if (0 <= currentHour && 21 >= currentHour) {
            TimeUtils.date2String(Date(), "yyyy-MM-dd")
        } else {
            SimpleDateFormat("yyyy-MM-dd").format(Calendar.getInstance()
                .apply {
                    add(Calendar.DATE, 1)
                }.getTime())
        })
        // The hour is not zero-padded, so a target of 7 yields a time part of "7:00:00".
        var endTime = date.get() + " " + hour.get().toString() + ":00:00"
        // Any running timer is cancelled, and a new one is built with the span, date and hour
        // computed on this call.
        if (cdTimer != null) {
            cdTimer!!.cancel()
        }
        // getTimeSpan with unit 1000 returns whole seconds until endTime, and these are scaled
        // back to milliseconds: at 14:30:00 with a target of 15:00:00 that is 1800 s, so 1,800,000
        // ms, ticking every 1000 ms.
        cdTimer =
            CDHourCoinActivityNextClosure(this, date, hour,
                1000 * TimeUtils.getTimeSpan(endTime, TimeUtils.getNowString(), 1000),
                1000L)
        cdTimer!!.start()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode==999&&resultCode!= RESULT_OK) checkToken()
    }
    /**
     * Restarts the countdown and coin queries when a token exists and its wxNumber is not
     * "noLogin", and otherwise closes the screen.
     */
    fun checkToken() {
        var userInfoStore = UserInfoStore.getInstance()
        val bean = userInfoStore.tokenBean
        if (ObjectUtils.isNotEmpty(bean)&&!TextUtils.equals("noLogin",bean?.wxNumber)) next() else finish()
    }
    /**
     * Resets the "cash" flag, stops EventBus delivery and cancels the countdown, so the timer
     * cannot tick after the activity is gone.
     */
    override fun onDestroy() {
        SPUtils.getInstance().put("cash",false)
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        cdTimer?.cancel()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(login: MessageEvent) {
        if (login!=null){
            // Only "wxloginok" triggers an action, and any other login string is ignored.
            when(login.login){
                "wxloginok"->checkToken()
            }
        }
    }
}
