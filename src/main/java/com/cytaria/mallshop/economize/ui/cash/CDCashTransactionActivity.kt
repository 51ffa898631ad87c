/*
 * Shows the user's coin balance and totals, two paged record lists, and lets the user exchange
 * coins for money. getUserCoinInfo fills the header views and caches the balance in mCoinBalance,
 * which the exchange button reads: below 10000 it opens a warning dialog, otherwise it sends an
 * exchange request for the displayed balance. A successful exchange shows a success dialog,
 * reloads the header and the visible page's list, and posts two EventBus messages. Each network
 * call runs in a main-thread coroutine whose Job is kept so onDestroy can cancel it.
 */
package com.cytaria.mallshop.economize.ui.cash

import android.os.Bundle
import android.text.TextUtils
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import app.settings.UserInfoStore
import app.core2.handleAuthError
import app.core2.logout
import app.core2.OneClickLoginHelper.showLongToast
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.tabs.TabLayout
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ToastUtils
import com.cytaria.mallshop.economize.R
import com.cytaria.mallshop.economize.adapter.CDCashTransactionPageAdapter
import com.cytaria.mallshop.economize.api.CDRetrofitClient
import com.cytaria.mallshop.economize.bean.MainTabMsg
import com.cytaria.mallshop.economize.bean.MessageEvent
import com.cytaria.mallshop.economize.bean.UserBeanMsg
import com.cytaria.mallshop.economize.dialog.CDBaseDialogFragment
import com.cytaria.mallshop.economize.dialog.CDCoinExchangeDialog
import com.cytaria.mallshop.economize.ui.base.BaseActivity
import com.cytaria.mallshop.economize.util.CDRxUtils
import com.cytaria.mallshop.economize.util.CDStatusBarUtil
import com.cytaria.mallshop.economize.util.isInternetAvailable
import com.cytaria.mallshop.economize.view.NoScrollViewPager
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import java.math.BigDecimal
import kotlin.math.abs
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 金币交易
 */
class CDCashTransactionActivity : BaseActivity(), OnRefreshListener {

    /**
     * Tab titles in page order; index 0 is the coin detail page and index 1 the exchange record
     * page. initMagicIndicator replaces this list with a new one.
     */
    var mTitleDataList: MutableList<String> = ArrayList()
    var cashTransactionPageAdapter: CDCashTransactionPageAdapter? = null

    // 记录AppBarLayout状态
    private var mSstate = 1
    /**
     * Hold the latest coin info job and the latest exchange job; each new call overwrites the
     * reference, so onDestroy cancels only the most recent one of each kind.
     */
    private var launch: Job? = null
    private var launch1: Job? = null

    // 金币余额
    var mCoinBalance: String? = null

    // 金币兑换弹框
    var coinExchangeDialog: CDCoinExchangeDialog? = null
    /**
     * Starts the balance request and builds the pager with its tabs.
     */
    override fun initData() {
        getUserCoinInfo()
        initMagicIndicator()
    }

    /**
     * Registers this activity with EventBus, which onDestroy undoes, and wires the back button,
     * the pull-to-refresh and app bar listeners, and the exchange button.
     */
    override fun initView(savedInstanceState: Bundle?) {
        EventBus.getDefault().register(this)
        CDStatusBarUtil.setPaddingSmart(this, findViewById<RelativeLayout>(R.id.rl_top))
        CDStatusBarUtil.darkMode(this@CDCashTransactionActivity)
        findViewById<TextView>(R.id.tv_title).text = "金币兑换"
        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            finish()
        }
        initListener()
        CDRxUtils.doubleClick(findViewById<TextView>(R.id.tv_dx_btn), object : CDRxUtils.OnEvent {
            override fun onEventClick() {
                // Clicks do nothing until getUserCoinInfo has stored a balance, so a null or empty
                // mCoinBalance is ignored.
                if (!TextUtils.isEmpty(mCoinBalance)) {
                    // compareTo returns -1 only when the balance is below 10000, so "9999" opens
                    // the warning dialog while "10000" goes on to the exchange.
                    if (BigDecimal(mCoinBalance)!!.compareTo(BigDecimal("10000")) == -1) {
                        showCoinTip(1, mCoinBalance!!)
                    } else {
                        // The amount sent is the text of tv_coin_balance, which getUserCoinInfo
                        // sets to the same coinBalance, so the whole balance is requested.
                        userCoinExchange(findViewById<TextView>(R.id.tv_coin_balance).text.toString())
                    }
                }
            }
        })
    }

    override fun setLayoutId(): Int {
        return R.layout.activity_cash_transaction
    }

    /**
     * The refresh spinner is closed at once instead of waiting for the requests. The current pager
     * item is cast to CDCashTransactionFragment and asked to reload its list for that page index.
     */
    override fun onRefresh(refreshLayout: RefreshLayout) {
        refreshLayout.finishRefresh()
        getUserCoinInfo()
        (cashTransactionPageAdapter!!.getItem(findViewById<NoScrollViewPager>(R.id.vp_content).currentItem) as CDCashTransactionFragment).getUserCoinList(
            findViewById<NoScrollViewPager>(R.id.vp_content).currentItem
        )
    }

    /**
     * The coroutines run in scopes not tied to this activity, so the jobs are cancelled here to
     * stop their callbacks from touching views after destroy.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        launch?.cancel()
        launch1?.cancel()
    }

    private fun initListener() {
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnRefreshListener(this)
        // 监听AppBarLayout滑动
        findViewById<AppBarLayout>(R.id.appbar_layout).addOnOffsetChangedListener { appBarLayout, verticalOffset ->
            // 根据滑动比例判断展开、闭合或拖动状态
            val offset = abs(verticalOffset).toFloat()
            val totalScrollRange = appBarLayout.totalScrollRange.toFloat()
            // The fraction of the app bar scrolled away; an offset of 150 with a range of 300
            // gives 0.5, which counts as dragging. A range of 0 gives NaN, which also falls to the
            // dragging branch.
            val alphaPercent = offset / totalScrollRange;
            if (alphaPercent == 0f) {
                this.groupChange(1f, 1)
            } else if (alphaPercent == 1f) {
                this.groupChange(1f, 2)
            } else {
                this.groupChange(alphaPercent, 0)
            }
        }
    }

    // 根据AppBarLayout状态切换ViewPager是否可滑动
    fun groupChange(alphaPercent: Float, state: Int) {
        // Paging between tabs is turned off while the app bar is only part way scrolled (state 0)
        // and turned back on when it is fully expanded (1) or collapsed (2); mSstate records the
        // last state passed in.
        when (state) {
            // 拖动状态
            0 -> {
                mSstate = state
                findViewById<NoScrollViewPager>(R.id.vp_content).setNoScroll(true)
            }
            // 完全展开状态
            1 -> {
                mSstate = state
                findViewById<NoScrollViewPager>(R.id.vp_content).setNoScroll(false)
            }

            // 闭合状态
            2 -> {
                mSstate = state
                findViewById<NoScrollViewPager>(R.id.vp_content).setNoScroll(false)
            }
            else -> {

            }
        }
    }


    /**
     * 获取金币信息
     */
    private fun getUserCoinInfo() {
        // When offline, only a toast is shown; the cached balance and the views keep their
        // previous values.
        if (!isInternetAvailable()) {
            showLongToast("网络连接失败")
            return
        }
        // The Main dispatcher lets the response be written straight into the views.
        launch = CoroutineScope(Dispatchers.Main).launch {
            try {
                val getLoginRes = CDRetrofitClient(2).service.getUserCoinInfo(
                    SPUtils.getInstance().getString("token"),
                    UserInfoStore.get().userInfo.id.toString(),
                    "lsg"
                )
                // The balance is cached before the views are filled, and the exchange button
                // compares against this cached value.
                if (getLoginRes.code == 200) {
                    mCoinBalance = getLoginRes.data!!.coinBalance
                    findViewById<TextView>(R.id.tv_coin_balance).text =
                        getLoginRes.data!!.coinBalance
                    findViewById<TextView>(R.id.tv_today_get_coin).text =
                        getLoginRes.data!!.todayGetCoin
                    findViewById<TextView>(R.id.tv_total_get_coin).text =
                        getLoginRes.data!!.totalGetCoin
                    findViewById<TextView>(R.id.tv_coin_exchange_rmb_rate).text =
                        "可兑换金币（${getLoginRes.data!!.coinExchangeRmbRate}=1元）"
                } else {
                    // For other codes, handleAuthError decides whether the error means the session
                    // is no longer valid; if it returns true, the user is logged out. Exceptions
                    // from the request are caught and dropped with no message.
                    if (handleAuthError(getLoginRes.code, getLoginRes.msg)) {
                        logout(this@CDCashTransactionActivity)
                    }
                }
            } catch (e: Exception) {
            }
        }
    }

    // 用户兑换金币
    private fun userCoinExchange(coinNumber: String) {
        if (!isInternetAvailable()) {
            showLongToast("网络连接失败")
            return
        }
        // Same pattern as getUserCoinInfo, but failures are reported to the user.
        launch1 = CoroutineScope(Dispatchers.Main).launch {
            try {
                val getLoginRes = CDRetrofitClient(2).service.userCoinExchange(
                    SPUtils.getInstance().getString("token"),
                    "lsg",
                    UserInfoStore.get().userInfo.id.toString(),
                    coinNumber
                )
                // On success the returned data is shown as the amount added, the header and the
                // visible page's list are reloaded, and MainTabMsg(2) and UserBeanMsg(1) are
                // posted for other subscribers.
                if (getLoginRes.code == 200) {
                    showCoinTip(2, getLoginRes.data!!)
                    getUserCoinInfo()
                    (cashTransactionPageAdapter!!.getItem(findViewById<NoScrollViewPager>(R.id.vp_content).currentItem) as CDCashTransactionFragment).getUserCoinList(
                        findViewById<NoScrollViewPager>(R.id.vp_content).currentItem
                    )
                    EventBus.getDefault().post(MainTabMsg(2))
                    EventBus.getDefault().post(UserBeanMsg(1))
                } else {
                    // Any non-200 code only shows the server message and changes nothing here.
                    ToastUtils.showLong(getLoginRes.msg)
                }
            } catch (e: Exception) {
                // Cancellation from onDestroy ends quietly; any other exception shows a generic
                // failure toast.
                if (e !is CancellationException) ToastUtils.showLong("兑换失败，请稍后重试")
            }
        }
    }

    /**
     * This gives the registration in initView a subscriber method, since EventBus rejects
     * registering an object that has none.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(messageEvent: MessageEvent) {

    }


    /**
     * offscreenPageLimit 2 keeps both pages alive, so switching tabs does not recreate them;
     * setupWithViewPager links the tab strip and the pager so each follows the other.
     */
    private fun initMagicIndicator() {
        mTitleDataList = ArrayList()
        mTitleDataList.add("金币明细")
        mTitleDataList.add("兑换记录")
        cashTransactionPageAdapter =
            CDCashTransactionPageAdapter(supportFragmentManager, mTitleDataList as ArrayList<String>)
        findViewById<NoScrollViewPager>(R.id.vp_content).adapter = cashTransactionPageAdapter
        findViewById<NoScrollViewPager>(R.id.vp_content).offscreenPageLimit = 2
        findViewById<TabLayout>(R.id.tab_mainmenu).tabMode = TabLayout.MODE_FIXED
        findViewById<TabLayout>(R.id.tab_mainmenu).setupWithViewPager(findViewById<NoScrollViewPager>(R.id.vp_content))
    }


    /**
     * showType 1 opens the low-balance warning and 2 the success message with coinNum as the
     * amount; any other value opens the dialog without calling initDialogView.
     */
    fun showCoinTip(showType: Int, coinNum: String) {
        coinExchangeDialog = CDCoinExchangeDialog.newInstance()
        coinExchangeDialog!!.showDialog(supportFragmentManager)
        when (showType) {
            1 -> {
                coinExchangeDialog!!.initDialogView(
                    R.mipmap.icon_dialog_warn,
                    "金币不足？去赚更多金币", "去赚金币", "取消", ""
                )
            }
            2 -> {
                coinExchangeDialog!!.initDialogView(
                    R.mipmap.icon_dialog_exchange_success,
                    "兑换成功", "确定", "", "您的余额+${coinNum}元"
                )
            }
            else -> {}
        }
        coinExchangeDialog!!.setType(1)
        coinExchangeDialog!!.setOnDialogListener(object : CDBaseDialogFragment.DialogListener {
            override fun onConfirm() {
                // Only confirming the warning ends this screen, returning RESULT_OK to the caller;
                // confirming the success dialog leaves the user here.
                if (showType == 1) {
                    setResult(RESULT_OK)
                    finish()
                }
            }

            override fun onCancel() {
            }

            override fun onLoadImgSuccess() {
            }

            override fun onInputConfirm(vararg t: String) {
            }
        })
    }
}
