/*
 * Drives the earn screens under Robolectric against the server that AppTest.ServerRule provides.
 * Each test signs a user in, opens one screen, taps through it and then checks two things: the
 * rendered views and the server's own user record, meaning coins, sign-in days, grabbed rounds and
 * withdrawals. Results arrive asynchronously, so every check that waits on a request goes through
 * waitFor. Tests that assert something did not happen call AppTest.settle first. The helpers build
 * a host for the cash fragment, find list rows by their exact text and pin the server clock. The
 * video flows turn remote option TAG_APP on, and down() turns it off after every test.
 */
package com.cytaria.mallshop.economize.cash

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.config.remote.ApiFacade
import com.blankj.utilcode.util.SPUtils
import com.cytaria.mallshop.economize.AppTest
import com.cytaria.mallshop.economize.AppTest.waitFor
import com.cytaria.mallshop.economize.AppTest.texts
import com.cytaria.mallshop.economize.R
import androidx.fragment.app.FragmentActivity
import com.cytaria.mallshop.economize.ui.cash.CDCashFragment
import com.cytaria.mallshop.economize.ui.cash.CDCashTransactionActivity
import com.cytaria.mallshop.economize.ui.cash.CDGetCashEveryDayActivity
import com.cytaria.mallshop.economize.ui.cash.CDHourCoinActivity
import com.cytaria.mallshop.economize.ui.cash.CDNoviceIntroductionActivity
import com.google.android.material.tabs.TabLayout
import com.cytaria.mallshop.economize.ui.enjoy.CDFastFoodActivity
import com.cytaria.mallshop.economize.ui.enjoy.CDMoviesEntertainmentActivity
import com.cytaria.mallshop.economize.ui.mall.CDTB0BuyActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.math.BigDecimal
import java.time.Clock
import java.time.LocalDate
import java.time.ZoneId

/** The earn tab (sign-in, tasks), the hourly coin grab, the coin exchange and the every-day cash. */
@RunWith(RobolectricTestRunner::class)
class CashTest {
    /**
     * The rule owns the server, and each test reaches it through the server field below, both to
     * seed users before the app runs and to inspect what the app sent.
     */
    @get:Rule val app = AppTest.ServerRule()
    private val server = app.server

    @After
    fun down() {
        // JUnit runs this even after a failed test, so an option switched on by one test never
        // carries into the next.
        ApiFacade.setOption(TAG_APP, null)
    }

    // ---- jobs ---------------------------------------------------------------------------------

    @Test
    fun signInForTheDay() {
        // signIn hands back the server-side record of the user. The asserts then read coin and
        // signDays straight from it, not from the screen.
        val u = AppTest.signIn(server)
        val main = openCashTab()
        val btn = main.findViewById<TextView>(R.id.tv_sign_btn)
        // The click is made only once the screen shows the not-yet-signed label and the button is
        // enabled, which means today's sign-in state has loaded.
        waitFor { btn.text.toString() == "签到领10金币" && btn.isEnabled }
        // The baseline is read after loading, so the check below isolates the reward. A user
        // starting at 500 coins must end at 510.
        val before = u.coin

        btn.performClick()

        waitFor { btn.text.toString() == "今日已签到" }
        assertEquals(before + 10, u.coin)
        // The day is taken from server.today(), so the check follows the server clock rather than
        // the device date.
        assertTrue(server.today() in u.signDays)
        assertEquals("已连续签到1天", main.findViewById<TextView>(R.id.tv_sign_days).text.toString())
        // The button stays disabled after signing, which keeps a second tap from signing twice.
        assertTrue(!btn.isEnabled)
    }

    @Test
    fun doATaskAndGetItsCoins() {
        val u = AppTest.signIn(server)
        val main = openCashTab()
        val list = main.findViewById<RecyclerView>(R.id.rl_new_task)
        waitFor { row(list, "新手指引") != null }
        val before = u.coin

        // One tap both starts the guide screen and earns the reward. The screen start is recorded
        // synchronously, but the coins arrive later, hence the waits that follow.
        row(list, "新手指引")!!.performClick()

        // nextStartedActivity takes intents off Robolectric's queue in order, so it must be read
        // right after the click that produced the intent.
        assertEquals(CDNoviceIntroductionActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
        waitFor { u.coin == before + 100 }
        waitFor { texts(row(list, "新手指引")!!).contains("已完成") }
    }

    @Test
    fun theTasksOpenZeroBuyFastFoodAndFilms() {
        // server.login creates the server-side user before the app signs in, so the membership end
        // date is already there when the app fetches the user.
        server.login(PHONE).vipEnd = server.now().plusDays(30)   // the zero-price buys are for members
        AppTest.signIn(server, PHONE)
        val main = openCashTab()
        val newTasks = main.findViewById<RecyclerView>(R.id.rl_new_task)
        val daily = main.findViewById<RecyclerView>(R.id.rl_task)
        waitFor { row(newTasks, "0元购") != null && row(daily, "领外卖红包") != null }

        row(newTasks, "0元购")!!.performClick()
        assertEquals(CDTB0BuyActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
        // Rows of the daily list are started through their action button, not through the row
        // itself. Each check reads the intent from the click just before it.
        row(daily, "领外卖红包")!!.findViewById<View>(R.id.a_frag_cash_activities_item_btn).performClick()
        assertEquals(CDFastFoodActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
        row(daily, "充值视频会员")!!.findViewById<View>(R.id.a_frag_cash_activities_item_btn).performClick()
        assertEquals(CDMoviesEntertainmentActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
    }

    @Test
    fun grabTheCoinsOfAnOpenHourlyRound() {
        server.clock = at(10)          // rounds 00:00 and 08:00 are open, 12:00 and later not yet
        ApiFacade.setOption(TAG_APP, true)   // the remote config lets the app show its videos
        val u = AppTest.signIn(server)
        val main = openCashTab()
        val activities = main.findViewById<RecyclerView>(R.id.rl_activities)
        waitFor { row(activities, "整点抢金币") != null }
        row(activities, "整点抢金币")!!.findViewById<View>(R.id.a_frag_cash_activities_item_btn).performClick()
        // The hour screen is built from the intent the tab actually started, so whatever extras
        // the tab passes reach it.
        val hour = Robolectric.buildActivity(CDHourCoinActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        val grid = hour.findViewById<RecyclerView>(R.id.rl_hour_coin)
        waitFor { row(grid, "08:00") != null }
        val before = u.coin

        row(grid, "08:00")!!.performClick()
        // Tapping an open round shows a dialog. Its play button is what triggers the grab.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.iv_dialog_play).performClick()

        // The lookup uses safe calls because, until the result dialog appears, the latest dialog
        // is still the play dialog, which has no gold text view.
        waitFor { ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.tv_golds)?.text?.toString() == "30" }
        assertEquals(before + 30, u.coin)
        // The row is looked up again because the adapter may rebind its rows after the grab.
        waitFor { texts(row(grid, "08:00")!!).contains("已抢") }
    }

    @Test
    fun exchangeCoins() {
        val u = AppTest.signIn(server)
        // The write happens under the server's lock, the same lock taken wherever the test changes
        // server state while the app may be making requests. The new user's 500 coins plus 11845
        // give the 12345 waited for below.
        synchronized(server) { u.addCoins(11845, "测试金币", "test", server.now()) }
        val act = Robolectric.buildActivity(CDCashTransactionActivity::class.java).setup().get()
        val balance = act.findViewById<TextView>(R.id.tv_coin_balance)
        waitFor { balance.text.toString() == "12345" }
        val tabs = act.findViewById<TabLayout>(R.id.tab_mainmenu)
        (tabs.getChildAt(0) as ViewGroup).getChildAt(1).performClick()     // 兑换记录

        // The exchange button converts the whole balance, which is why both the screen and the
        // record drop to 0.
        act.findViewById<View>(R.id.tv_dx_btn).performClick()

        waitFor { balance.text.toString() == "0" }
        assertEquals(0, u.coin)
        // Worked number: 12345 coins are 12.345 yuan, and only 12.34 reaches the balance.
        assertEquals(BigDecimal("12.34"), u.balance)     // 1000 coins a yuan, rounded down
        assertTrue(texts(ShadowDialog.getLatestDialog().window!!.decorView).contains("您的余额+12.34元"))
        // The record line appears on the exchange-record tab that the test selected before
        // exchanging.
        waitFor { texts(act.window.decorView).contains("+12.34元至余额") }
    }

    @Test
    fun withdrawDailyCashAndSeeTheRecord() {
        // The payout account is bound on the server before sign-in, so the withdrawal has an
        // account to go to.
        server.login(PHONE).apply { alipayAccount = "pay@example.com"; alipayRealname = "张三" }
        ApiFacade.setOption(TAG_APP, true)
        val u = AppTest.signIn(server, PHONE)
        val act = Robolectric.buildActivity(CDGetCashEveryDayActivity::class.java).setup().get()
        val list = act.findViewById<RecyclerView>(R.id.rv_content)
        waitFor { row(list, "0.3元") != null }

        // One watched video is enough to fill the 0.3 tier to 100%, which makes that row
        // withdrawable.
        act.findViewById<View>(R.id.tv_watch_video).performClick()
        waitFor { act.findViewById<TextView>(R.id.tv_video_count).text.toString() == "今日已看视频1/10次" }
        assertEquals("100%", row(list, "0.3元")!!.findViewById<TextView>(R.id.tv_progress).text.toString())
        row(list, "0.3元")!!.performClick()

        waitFor { u.cashWithdrawals.size == 1 }
        // The latest dialog may be null, or may not yet be the success dialog. The ?.let and ==
        // true therefore keep the wait polling instead of throwing.
        waitFor { ShadowDialog.getLatestDialog()?.let { texts(it.window!!.decorView) }?.contains("提现0.30元现金已提交审核,请耐心等待") == true }
        assertEquals("pay@example.com", u.cashWithdrawals[0].account)
        waitFor { texts(row(list, "0.3元")!!).contains("已提现") }

        // The record dialog lists the withdrawal just made, still under review.
        act.findViewById<View>(R.id.tv_record).performClick()
        val records = ShadowDialog.getLatestDialog().findViewById<RecyclerView>(R.id.recycler_view)
        waitFor { row(records, "支付宝提现") != null }
        assertTrue(texts(row(records, "支付宝提现")!!).containsAll(listOf("¥0.3", "审核中")))
    }

    // ---- rules and error paths -------------------------------------------------------------------

    @Test
    fun aWithdrawalBeyondWhatWasEarnedIsRefused() {
        // No video has been watched, so the 1元 tier stays below 100% and the tap is refused
        // locally.
        val u = AppTest.signIn(server)
        val act = Robolectric.buildActivity(CDGetCashEveryDayActivity::class.java).setup().get()
        val list = act.findViewById<RecyclerView>(R.id.rv_content)
        waitFor { row(list, "1元") != null }

        row(list, "1元")!!.performClick()

        assertTrue(texts(ShadowDialog.getLatestDialog().window!!.decorView).contains("提现进度达到100%即可提现"))
        // The refusal dialog shows synchronously. Settling first lets any request run, so the
        // empty list proves nothing reached the server.
        AppTest.settle()
        assertTrue(u.cashWithdrawals.isEmpty())
    }

    @Test
    fun theVideoTaskUsedUpForTodaySaysComeBackTomorrow() {
        ApiFacade.setOption(TAG_APP, true)
        val u = AppTest.signIn(server)
        // Five completions of t7 are stored under the key of today's date and the task id, the
        // count this test relies on to use the task up.
        synchronized(server) { u.tasksDone["${server.today()}|t7"] = 5 }
        val main = openCashTab()
        val list = main.findViewById<RecyclerView>(R.id.rl_task)
        waitFor { row(list, "看视频赚金币") != null }

        row(list, "看视频赚金币")!!.findViewById<View>(R.id.a_frag_cash_activities_item_btn).performClick()

        assertEquals("明天再来哦", AppTest.toast())
    }

    @Test
    fun aRoundNotYetOpenShowsItsWarning() {
        // At 10:00 the 12:00 round has not opened yet.
        server.clock = at(10)
        val u = AppTest.signIn(server)
        // This hour screen is built directly, without the tab's intent, unlike the one in the grab
        // test.
        val hour = Robolectric.buildActivity(CDHourCoinActivity::class.java).setup().get()
        val grid = hour.findViewById<RecyclerView>(R.id.rl_hour_coin)
        waitFor { row(grid, "12:00") != null }
        val before = u.coin

        row(grid, "12:00")!!.performClick()

        assertEquals("本轮尚未开始", ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.tv_dialog_title).text.toString())
        AppTest.settle()
        assertEquals(before, u.coin)
        // robbed stays empty: no round was recorded as grabbed.
        assertTrue(u.robbed.isEmpty())
    }

    @Test
    fun tooFewCoinsOpenTheEarnMoreTipInsteadOfExchanging() {
        val u = AppTest.signIn(server)
        val act = Robolectric.buildActivity(CDCashTransactionActivity::class.java).setup().get()
        // 500 is a new user's starting balance, too little to exchange, so the tap opens a tip
        // instead.
        waitFor { act.findViewById<TextView>(R.id.tv_coin_balance).text.toString() == "500" }

        act.findViewById<View>(R.id.tv_dx_btn).performClick()
        AppTest.settle()

        assertTrue(texts(ShadowDialog.getLatestDialog().window!!.decorView).contains("金币不足？去赚更多金币"))
        assertEquals(500, u.coin)
    }

    @Test
    fun aWithdrawalTheServerRefusesShowsItsMessage() {
        ApiFacade.setOption(TAG_APP, true)
        val u = AppTest.signIn(server)          // no Alipay account bound
        val act = Robolectric.buildActivity(CDGetCashEveryDayActivity::class.java).setup().get()
        val list = act.findViewById<RecyclerView>(R.id.rv_content)
        waitFor { row(list, "0.3元") != null }
        act.findViewById<View>(R.id.tv_watch_video).performClick()
        // The test waits on the progress text rather than the video count, since 100% is what
        // makes the row act.
        waitFor { row(list, "0.3元")!!.findViewById<TextView>(R.id.tv_progress).text.toString() == "100%" }

        row(list, "0.3元")!!.performClick()

        // The server's refusal surfaces through the view model's errorMessage, which is read
        // directly.
        waitFor { act.mViewModel.errorMessage.value == "请填写支付宝账号和姓名" }
        assertTrue(u.cashWithdrawals.isEmpty())
    }

    @Test
    fun anExpiredLoginOnTheCoinAccountSignsOut() {
        val u = AppTest.signIn(server)
        // The token moves from the valid set to the expired set, so the screen's first request is
        // answered as an expired login.
        synchronized(server) { val t = server.tokenOf(u); server.tokens.remove(t); server.expiredTokens.add(t) }
        val act = Robolectric.buildActivity(CDCashTransactionActivity::class.java).setup().get()

        // The app responds by closing the screen and storing the token as an empty string.
        waitFor { act.isFinishing }
        assertEquals("", SPUtils.getInstance().getString("token"))
    }

    // ---- helpers ----------------------------------------------------------------------------------

    /**
     * The earn tab as MainActivity.toSignTab shows it, on a host of its own: under Robolectric the
     * home tab's flash-sale countdown (HomeFragment.startMsTime) keeps the main looper from ever
     * going idle while a session runs.
     */
    private fun openCashTab(): FragmentActivity {
        // A bare FragmentActivity is enough to hold the fragment, without MainActivity's other
        // tabs.
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // commitNow makes the fragment's views exist before this method returns.
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, CDCashFragment()).commitNow()
        // Idling runs the work the fragment posted while being created, so its first requests are
        // under way when the test starts waiting.
        shadowOf(Looper.getMainLooper()).idle()
        return host
    }

    /** The row of [list] that holds the text [text], once the list has laid out its rows. */
    private fun row(list: RecyclerView, text: String): View? {
        // The width is exactly 1080 and the height is unspecified, so the RecyclerView lays out
        // every row instead of only those that fit a screen. Layout then uses the measured height.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
        list.layout(0, 0, 1080, list.measuredHeight)
        // texts returns a list, so contains matches whole strings. For example, "0.3元" does not
        // match "10.3元". Only attached children are searched, and null means no row matches yet.
        return (0 until list.childCount).map { list.getChildAt(it) }.firstOrNull { texts(it).contains(text) }
    }

    /** A clock fixed at [hour]:00 today. */
    private fun at(hour: Int): Clock {
        val zone = ZoneId.systemDefault()
        // The clock never advances. at(10) gives 10:00:00 today in the system's default zone.
        return Clock.fixed(LocalDate.now().atTime(hour, 0).atZone(zone).toInstant(), zone)
    }

    companion object {
        /**
         * Used for users that a test prepares on the server through server.login before signing
         * in.
         */
        const val PHONE = "13900139000"
        const val TAG_APP = 38   // AppConfig.isTagApp's option (YSky.isYTagApp)
    }
}
