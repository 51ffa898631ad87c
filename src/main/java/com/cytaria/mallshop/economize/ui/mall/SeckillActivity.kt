/*
 * Shows a flash-sale screen that fetches the list of sale sessions, then builds one pager page and
 * one custom tab for each session. Each tab's label comes from comparing the current time with the
 * session's start and end. A running session stores its end time in time and posts message 2 to
 * the main-looper handler, which calls startMsTime once a second to write an hh:mm:ss countdown
 * into that tab. When under a second remains, pending messages are cleared and the sessions are
 * fetched again, which rebuilds the pager; onDestroy stops both the fetch and the ticks.
 */
package com.cytaria.mallshop.economize.ui.mall

import android.annotation.SuppressLint
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

import com.google.android.material.tabs.TabLayout
import com.cytaria.mallshop.economize.R
import com.cytaria.mallshop.economize.api.CDRetrofitClient
import com.cytaria.mallshop.economize.bean.MsFrequencyTabBean
import com.cytaria.mallshop.economize.ui.base.BaseActivity
import com.cytaria.mallshop.economize.util.CDDateUtil
import com.cytaria.mallshop.economize.util.CDFormatUtil
import com.cytaria.mallshop.economize.util.CDStatusBarUtil

import kotlinx.android.synthetic.main.activity_seckill.*
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class SeckillActivity : BaseActivity() {

    /**
     * Only message code 2 does work here, running one countdown step on the main thread.
     */
    private val mHandler: Handler = @SuppressLint("HandlerLeak")
    object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                2 -> {
                    startMsTime()
                    sendEmptyMessageDelayed(0, 1000)
                }
            }
        }
    }
    private var adapter: SeckillPageAdapter? = null

    /**
     * Filled by msFrequency and read with !! in initMagicIndicator and getTabView, so both may run
     * only after a successful fetch.
     */
    private var data: ArrayList<MsFrequencyTabBean>? = null

    /**
     * Time view of the running session's tab; it stays null when no session is running, and
     * startMsTime writes through ?. so no countdown shows.
     */
    var tabLabelms: TextView? = null
    /**
     * Tab to select; getTabView sets it to the last running session found, otherwise tab 0.
     */
    private var mCurrentIndex = 0
    private var launch: Job?=null

    /**
     * Bounds are inclusive; e.g. start 10:00, end 12:00: 11:00 is running, 09:00 upcoming, 13:00
     * ended. For a running session it also sets time and posts message 2, and it is called from
     * both getItem and getTabView.
     */
    private fun getTabTitle(startTime: String, endTime: String): String {
        return if (System.currentTimeMillis() >= CDFormatUtil.dateToStamp(startTime) && System.currentTimeMillis() <= CDFormatUtil.dateToStamp(endTime)) {
            // Assigned before the post so the lateinit time is set when startMsTime reads it.
            time = endTime
            mHandler.sendEmptyMessage(2)
            "正在秒杀"
        } else if (System.currentTimeMillis() < CDFormatUtil.dateToStamp(startTime)) {
            "即将开始"
        } else if (System.currentTimeMillis() > CDFormatUtil.dateToStamp(endTime)) {
            "已结束"
        } else {
            ""
        }
    }

    private lateinit var time: String
    /**
     * setupWithViewPager creates one tab per adapter page, so the custom views can only be
     * installed afterwards.
     */
    private fun initMagicIndicator() {
        adapter = SeckillPageAdapter(supportFragmentManager, data!!)
        vp_content.adapter = adapter!!
        vp_content.offscreenPageLimit = 3
        tab_mainmenu.tabMode = TabLayout.MODE_SCROLLABLE
        tab_mainmenu.setSelectedTabIndicatorHeight(0)
        tab_mainmenu.setupWithViewPager(vp_content)
        for (i in 0 until tab_mainmenu.tabCount) {
            addTab(i)
        }
    }

    private fun msFrequency() {
        // The job is kept so onDestroy can cancel it; each refetch replaces it, and any failure or
        // non-200 code leaves the screen unchanged.
        launch=CoroutineScope(Dispatchers.Main).launch {
            try {
                val repos = CDRetrofitClient(2).service.msFrequency()
                if (repos.code == 200) {
                    // 加载成功
                    data = repos.data as ArrayList<MsFrequencyTabBean>
                    initMagicIndicator()
                }
            } catch (e: Exception) {

            }
        }

    }

    /**
     * Remaining time is the end stamp minus now, e.g. 3,725,400 ms gives 0 days, 1 hour, 2
     * minutes, 5.4 s rounded to 5, shown as 01:02:05; days are not displayed.
     */
    private fun startMsTime() {
        if (time.isNotEmpty()) {
            try {
                //获取当前的时间
                val date = CDDateUtil.getCurrentTime()

                //计算目标时间开始-结束的毫秒值
                val millis = CDFormatUtil.dateToStamp(time) - date.time
                // The session is over, so every pending tick is removed before refetching and
                // relabelling the tabs.
                if (millis < 1000) {
                    mHandler.removeCallbacksAndMessages(null)
                    msFrequency()
                } else {
                    var s: String
                    var s1: String
                    var s2: String

                    val day = millis / (1000 * 60 * 60 * 24) //计算天

                    val hour = (millis - day * (1000 * 60 * 60 * 24)) / (1000 * 60 * 60)         //计算时

                    val min = (millis - (day * (1000 * 60 * 60 * 24)
                            + hour * (1000 * 60 * 60))) / (
                            1000 * 60
                            )     //计算分

                    val ss =
                        Math.round((millis % (1000 * 60)).toFloat() / 1000)
                            .toLong()       //计算秒

                    if (hour >= 10) {
                        s = hour.toString()
                    } else {
                        s ="0${hour}"
                    }


                    if (min >= 10) {
                        s1 = min.toString()
                    } else {
                        s1 = "0$min"
                    }

                    if (ss >= 10) s2 = ss.toString() else s2 = "0$ss"
                    tabLabelms?.text = "${s}:${s1}:${s2}"

                    // Each tick posts exactly one follow-up, keeping one countdown loop per posted
                    // start.
                    mHandler.sendEmptyMessageDelayed(2, 1000)

                }


            }catch (e:Exception){

            }


        }
    }

    /**
     * Inner so getItem can call getTabTitle; only the visible page's fragment is resumed.
     */
    inner class SeckillPageAdapter(fm: FragmentManager, today: ArrayList<MsFrequencyTabBean>) :
        FragmentStatePagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

        var todays = today
        override fun getCount(): Int {
            return todays.size
        }

        override fun getItem(position: Int): Fragment = SeckillFragment.onNewInstance(
            todays[position].id,
            getTabTitle(
                todays[position].startTime,
                todays[position].endTime
            ), todays[position].startTimeStr, todays[position].startTime, todays[position].endTime
        )

        /**
         * Blank because each tab shows a custom view instead.
         */
        override fun getPageTitle(position: Int): CharSequence? = ""
    }

    /**
     * getTabView runs first and may update mCurrentIndex, so a running tab is selected as soon as
     * it is added.
     */
    fun addTab(position: Int) {     //自定义Tab
        val tabView = getTabView(position)
        tab_mainmenu.getTabAt(
            position
        )?.customView = tabView
        if (position == mCurrentIndex) {
            val tab = tab_mainmenu.getTabAt(position)
            tab!!.select()
        }
    }

    /**
     * A running tab keeps its time view for the countdown and gets bold type; other tabs show the
     * session's start text.
     */
    fun getTabView(position: Int): View {
        val tabView: View =
            LayoutInflater.from(this@SeckillActivity).inflate(R.layout.layout_custom_tab, null)
        val seckillType = tabView.findViewById<View>(R.id.tv_msType) as TextView
        val tabTitle = getTabTitle(
            data!![position].startTime,
            data!![position].endTime
        )
        when (tabTitle) {
            "正在秒杀" -> {
                mCurrentIndex= position
                tabLabelms = tabView.findViewById<View>(R.id.tv_msTime) as TextView
                mHandler.sendEmptyMessage(2)
                seckillType.paint.isFakeBoldText = true     //加粗
            }

            else -> {
                (tabView.findViewById<View>(R.id.tv_msTime) as TextView).text =
                    data!![position].startTimeStr
            }
        }
        seckillType.text = tabTitle
        return tabView
    }

    override fun setLayoutId(): Int = R.layout.activity_seckill

    /**
     * Pads the top bar and toolbar under the status bar, then starts the first fetch.
     */
    override fun initView(savedInstanceState: Bundle?) {
        CDStatusBarUtil.setPaddingSmart(this,rl_top)
        CDStatusBarUtil.setPaddingSmart(this,toolbar)
        iv_back.setOnClickListener {
            finish()
        }
        msFrequency()


    }


    override fun initData() {

    }


    override fun onDestroy() {
        onDestory()
    }

    /**
     * Cancelling the job and clearing the handler stop any further refetch or tick once the screen
     * is gone.
     */
    fun onDestory() {
        super.onDestroy()
        launch?.cancel()
        mHandler.removeCallbacksAndMessages(null)
    }
}
