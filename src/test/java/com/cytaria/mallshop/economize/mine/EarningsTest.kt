/*
 * Covers earnings in the mine area against the stub server. earn credits the server's user
 * directly, and the test then reads that balance back on the mine tab, the earnings screen, its
 * details, the withdraw screen and the records. withdrawScreen opens the earnings screen and its
 * withdraw screen with Alipay filled in, and the withdrawal tests drive it from there. After a
 * withdrawal, the earnings screen gets RESULT_OK by hand through Screens.lastIntent and reloads.
 * Other tests answer WeChat's auth through WXEntryActivity and expire the stored token to force a
 * sign-out.
 */
package com.cytaria.mallshop.economize.mine

import android.app.Activity
import android.view.View
import android.widget.EditText
import android.widget.TextView
import app.settings.UserInfoStore
import com.blankj.utilcode.util.SPUtils
import com.cytaria.mallshop.economize.AppTest
import com.cytaria.mallshop.economize.R
import com.cytaria.mallshop.economize.mine.Screens.idle
import com.cytaria.mallshop.economize.mine.Screens.open
import com.cytaria.mallshop.economize.mine.Screens.settle
import com.cytaria.mallshop.economize.mine.Screens.shows
import com.cytaria.mallshop.economize.mine.Screens.until
import com.cytaria.mallshop.economize.ui.mine.CDBindPhoneActivity
import com.cytaria.mallshop.economize.ui.mine.CDIncomeDetailsActivity
import com.cytaria.mallshop.economize.ui.mine.CDMyIncomeActivity
import com.cytaria.mallshop.economize.ui.mine.CDWithdrawActivity
import com.cytaria.mallshop.economize.ui.mine.CDWithdrawalRecordActivity
import com.cytaria.mallshop.economize.wxapi.WXEntryActivity
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import stubs.server.User
import stubs.server.money
import java.math.BigDecimal

/** Earnings: the mine tab's balance, the earnings screen and its details, withdrawing, binding WeChat for it, and its records. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h1400dp")
class EarningsTest {
    @get:Rule val app = AppTest.ServerRule()
    private val server = app.server
    /**
     * The mine tab and the bind screen mask this number as 138****8000: first three and last four
     * digits kept.
     */
    private val phone = "13800138000"

    /** What a coin exchange leaves on the account: a withdrawable balance and an earnings record. */
    private fun earn(u: User, amount: String) {
        // Changes the server's user only, so screens see the amount only when they next load.
        u.balance += BigDecimal(amount)
        // The record is stamped with the server's clock, and the details screen lists it as +5.00.
        u.earnings.add(server.now() to BigDecimal(amount))
    }

    /**
     * The earnings screen shows this field with a 元 suffix; the mine tab's field of the same id
     * shows the bare amount.
     */
    private fun balanceOn(a: Activity) = a.findViewById<TextView>(R.id.tv_withdrawal_balance).text.toString()

    @Test
    fun theMineTabShowsTheBalanceAndItsEarningsScreenTheDetails() {
        earn(AppTest.signIn(server, phone), "5.00")
        val (main, mine) = Screens.mineTab()
        // The mine tab fills in asynchronously, so the test waits for the balance first.
        until { mine.requireView().findViewById<TextView>(R.id.tv_withdrawal_balance).text == "5.00" }
        assertEquals("138****8000", mine.requireView().findViewById<TextView>(R.id.tv_phone).text.toString())

        mine.requireView().findViewById<View>(R.id.ll_account).performClick()
        // open picks the earnings screen out of the intents main has started.
        val income = open(main, CDMyIncomeActivity::class.java)
        until { balanceOn(income) == "5.00元" }

        income.findViewById<View>(R.id.rl_sy).performClick()
        val details = open(income, CDIncomeDetailsActivity::class.java)
        until { shows(details, "+5.00") }
    }

    /** The earnings screen with its withdraw screen opened from it, Alipay chosen and filled in. */
    private fun withdrawScreen(): Pair<CDMyIncomeActivity, CDWithdrawActivity> {
        // Callers must sign in and credit 5.00 first, since the screen is expected to show 5.00元.
        val income = Robolectric.buildActivity(CDMyIncomeActivity::class.java).setup().get()
        until { balanceOn(income) == "5.00元" }
        income.findViewById<View>(R.id.tv_tx_btn).performClick()
        val w = open(income, CDWithdrawActivity::class.java)
        // Lets the withdraw screen finish loading before Alipay is chosen.
        settle(500)
        w.findViewById<View>(R.id.ll_alipay).performClick()
        w.findViewById<EditText>(R.id.et_ali_account).setText("pay@example.com")
        w.findViewById<EditText>(R.id.et_ali_name).setText("张三")
        return income to w
    }

    @Test
    fun withdrawingToAlipayLowersTheBalanceAndShowsInTheRecords() {
        val u = AppTest.signIn(server, phone)
        earn(u, "5.00")
        val (income, w) = withdrawScreen()
        w.findViewById<EditText>(R.id.tv_money).setText("2")
        w.findViewById<View>(R.id.tv_tx).performClick()

        until { w.isFinishing }
        // 5.00 minus 2 leaves 3.00 on the server.
        assertEquals("3.00", money(u.balance))
        assertEquals("pay@example.com", u.withdrawals.single().account)
        // lastIntent is the withdraw screen's intent that open found; returning RESULT_OK makes
        // the earnings screen reload its balance.
        shadowOf(income).receiveResult(Screens.lastIntent, Activity.RESULT_OK, null)
        until { balanceOn(income) == "3.00元" }

        income.findViewById<View>(R.id.rl_tx).performClick()
        val records = open(income, CDWithdrawalRecordActivity::class.java)
        // The new record shows the pending-review label and the 2.00 amount.
        until { shows(records, "提现到支付宝（审核中）") && shows(records, "2.00") }
    }

    @Test
    fun aWithdrawalBeyondTheBalanceWithoutANameOrBelowTheServersMinimumIsRefused() {
        val u = AppTest.signIn(server, phone)
        earn(u, "5.00")
        val (_, w) = withdrawScreen()
        val amount = w.findViewById<EditText>(R.id.tv_money)
        val go = w.findViewById<View>(R.id.tv_tx)

        amount.setText("9")                       // more than the 5.00 the screen was given
        go.performClick()
        // A refusal leaves nothing to wait for, so settle just lets any request finish.
        settle()
        assertTrue(u.withdrawals.isEmpty())

        // Waits out the one-tap-a-second throttle before the next attempt.
        Thread.sleep(1100)
        amount.setText(".")                       // no number
        go.performClick()
        settle()
        assertTrue(u.withdrawals.isEmpty())

        Thread.sleep(1100)                       // the button takes one tap a second
        w.findViewById<EditText>(R.id.et_ali_name).setText("")
        amount.setText("2")
        go.performClick()
        idle()
        // An empty name shows the error view on the screen, and no withdrawal is recorded.
        assertEquals(View.VISIBLE, w.findViewById<View>(R.id.tv_error).visibility)

        Thread.sleep(1100)
        w.findViewById<EditText>(R.id.et_ali_name).setText("张三")
        amount.setText("0.1")                     // the server's minimum is 0.30
        go.performClick()
        settle()
        assertTrue(u.withdrawals.isEmpty())
        // The balance stays at 5.00 and the screen stays open after the server refuses the amount.
        assertEquals("5.00", money(u.balance))
        assertFalse(w.isFinishing)
    }

    @Test
    fun bindingWeChatForWithdrawalTakesWeChatsCodeAndTheSmsCode() {
        val u = AppTest.signIn(server, phone)
        earn(u, "5.00")
        // With WeChat installed, the bind tap sends an auth request to WeChat's package.
        AppTest.installWeChat()
        val (_, w) = withdrawScreen()
        w.findViewById<View>(R.id.ll_wechat).performClick()
        // The label shows the account is not yet bound.
        assertEquals("去绑定", w.findViewById<TextView>(R.id.tv_bind_phone).text.toString())
        w.findViewById<View>(R.id.rl_bind_item).performClick()
        assertEquals("com.tencent.mm", shadowOf(w).nextStartedActivity.component!!.packageName)

        // A denied auth finishes the entry screen and starts nothing.
        val refused = AppTest.weChatAnswers(WXEntryActivity::class.java, SendAuth.Resp().apply { errCode = BaseResp.ErrCode.ERR_AUTH_DENIED })
        assertTrue(refused.isFinishing)
        assertNull(shadowOf(refused).nextStartedActivity)
        // A response carrying a code opens the bind screen, passing that code on as an extra.
        val bind = open(AppTest.weChatAnswers(WXEntryActivity::class.java, SendAuth.Resp().apply { code = "wx-code-9" }), CDBindPhoneActivity::class.java)
        assertEquals("wx-code-9", bind.intent.getStringExtra("code"))
        assertEquals("138****8000", bind.findViewById<TextView>(R.id.et_phone).text.toString())

        // Tapping before any SMS code is entered only shows a toast.
        bind.findViewById<View>(R.id.tv_ok).performClick()
        idle()
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast())
        bind.findViewById<View>(R.id.tv_get_sms).performClick()
        // The server keeps the last code it sent to the phone; the test types it in.
        until { server.lastSmsCode(phone) != null }
        bind.findViewById<EditText>(R.id.et_sms).setText(server.lastSmsCode(phone))
        Thread.sleep(1100)                       // the button takes one tap a second
        bind.findViewById<View>(R.id.tv_ok).performClick()
        until { bind.isFinishing }
        // A successful bind stores a WeChat openid on the server's user.
        assertNotNull(u.wxOpenid)
    }

    @Test
    fun anExpiredLoginOnTheEarningsScreenSignsTheUserOut() {
        AppTest.signIn(server, phone)
        // Moving the token from the valid set to the expired set makes the server report the login
        // as expired on the next call.
        val token = SPUtils.getInstance().getString("token")
        server.tokens.remove(token)
        server.expiredTokens.add(token)

        val income = Robolectric.buildActivity(CDMyIncomeActivity::class.java).setup().get()
        until { income.isFinishing }
        // Sign-out leaves the stored token as an empty string.
        assertEquals("", SPUtils.getInstance().getString("token"))
        assertFalse(UserInfoStore.getInstance().isLoggedIn)
    }
}
