/*
 * Covers the signed-in user's account: signing out, the cancellation flow, cancelling with an
 * expired login, and a blacklisted device. up() signs the fixed phone in before every test, so
 * each test starts with a stored token that it can look up in the server's sets. open builds an
 * activity from a given intent, or from an explicit one for the class. tap clicks and then idles
 * the main looper, so dialog fragments and posted work run before the next step. dialog() returns
 * the root view of the last dialog still added, which is how every confirm button is reached.
 */
package com.cytaria.mallshop.economize.login

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.DialogFragment
import org.robolectric.RuntimeEnvironment
import app.core2.OneClickLoginHelper
import app.settings.AgreementConfig
import com.blankj.utilcode.util.SPUtils
import com.cytaria.mallshop.economize.AppTest
import com.cytaria.mallshop.economize.R
import com.cytaria.mallshop.economize.ui.mine.CDCancelAccountActivity
import com.cytaria.mallshop.economize.ui.mine.CDCancelAccountConfirmActivity
import com.cytaria.mallshop.economize.ui.mine.CDSettingActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** The signed-in user's account: sign out, cancel the account. */
@RunWith(RobolectricTestRunner::class)
class AccountTest {
    @get:Rule val app = AppTest.ServerRule()
    private val server = app.server
    private val phone = "13800138000"

    @Before
    fun up() {
        AppTest.signIn(server, phone)
    }

    /**
     * With no intent, an explicit intent to cls is built, so the screen starts with no extras.
     */
    private fun <T : Activity> open(cls: Class<T>, intent: Intent? = null): T =
        Robolectric.buildActivity(cls, intent ?: Intent(RuntimeEnvironment.getApplication(), cls)).setup().get()

    private fun View.tap() { performClick(); shadowOf(Looper.getMainLooper()).idle() }

    /** The view of the dialog the screen shows last. */
    private fun AppCompatActivity.dialog(): View {
        shadowOf(Looper.getMainLooper()).idle()
        // Only dialogs still added count, so a dismissed one is skipped. last throws if no dialog
        // is showing.
        return supportFragmentManager.fragments.filterIsInstance<DialogFragment>().last { it.isAdded }.requireView()
    }

    @Test
    fun signingOutEndsTheSessionOnTheServer() {
        // The token is read before signing out, so the sets it should move between can be checked
        // afterwards.
        val token = SPUtils.getInstance().getString("token")
        val settings = open(CDSettingActivity::class.java)
        settings.findViewById<View>(R.id.tv_exit).tap()
        val dialog = settings.dialog()
        assertEquals("确定退出登录吗？", dialog.findViewById<TextView>(R.id.tv_title).text.toString())
        dialog.findViewById<View>(R.id.tv_confirm).tap()

        AppTest.waitFor { settings.isFinishing }
        assertFalse(OneClickLoginHelper.isLoggedIn())
        // Signing out must move the token on the server: out of the valid set and into the expired
        // set.
        assertFalse(token in server.tokens)
        assertTrue(token in server.expiredTokens)
    }

    @Test
    fun cancellingTheAccountDeletesItOnTheServer() {
        val settings = open(CDSettingActivity::class.java)
        settings.findViewById<View>(R.id.rl_zxzh).tap()
        val notice = open(CDCancelAccountActivity::class.java, shadowOf(settings).nextStartedActivity)
        notice.findViewById<View>(R.id.tv_next).tap()
        // Before the agreement is ticked, next only shows a toast and starts no screen.
        assertEquals("请先勾选账户注销重要提醒", ShadowToast.getTextOfLatestToast())
        assertNull(shadowOf(notice).nextStartedActivity)
        notice.findViewById<View>(R.id.iv_select_agree).tap()
        Thread.sleep(1100) // the next button takes one tap a second
        notice.findViewById<View>(R.id.tv_next).tap()

        val confirm = open(CDCancelAccountConfirmActivity::class.java, shadowOf(notice).nextStartedActivity)
        // The balance line shows once the confirm screen's data has loaded, and only then is ok
        // tapped.
        AppTest.waitFor { confirm.findViewById<TextView>(R.id.tv_withdrawal_balance).text.startsWith("您当前账户余额") }
        confirm.findViewById<View>(R.id.tv_ok).tap()
        confirm.dialog().findViewById<View>(R.id.tv_confirm).tap()
        // The user's deletion on the server is awaited first. The completion dialog comes after
        // it.
        AppTest.waitFor { server.user(phone) == null }
        AppTest.waitFor { confirm.supportFragmentManager.fragments.any { it is DialogFragment && it.isAdded } }
        val done = confirm.dialog()
        assertEquals("账户注销已完成", done.findViewById<TextView>(R.id.tv_title).text.toString())
        done.findViewById<View>(R.id.tv_confirm).tap()

        assertTrue(confirm.isFinishing)
        // The result dialog closes both the notice and confirm screens and clears the agreement,
        // so the user must agree again.
        assertTrue(notice.isFinishing)
        assertFalse(OneClickLoginHelper.isLoggedIn())
        assertFalse(AgreementConfig.getAgreementStatus())
    }

    @Test
    fun anExpiredLoginIsSignedOutInsteadOfCancelled() {
        val token = SPUtils.getInstance().getString("token")
        // The token is expired on the server while the app still holds it, so the cancel request
        // is refused as a lapsed login.
        server.tokens.remove(token)
        server.expiredTokens.add(token)

        val confirm = open(CDCancelAccountConfirmActivity::class.java)
        confirm.findViewById<View>(R.id.tv_ok).tap()
        confirm.dialog().findViewById<View>(R.id.tv_confirm).tap()

        AppTest.waitFor { confirm.isFinishing }
        assertEquals("登录失效，请重新登录", ShadowToast.getTextOfLatestToast())
        assertFalse(OneClickLoginHelper.isLoggedIn())
        // The user still exists on the server: the app signed out instead of cancelling.
        assertNotNull(server.user(phone))
    }

    @Test
    fun aBlacklistedDeviceIsHeldAtTheBlackDialogWhileTheRecheckFails() {
        // The device is flagged as blacklisted in local storage before any screen opens.
        com.cytaria.mallshop.economize.util.CDMmkvUtil.set(com.talrevo.base.YSky.IS_BLACK_DEVICE, true)
        val income = open(com.cytaria.mallshop.economize.ui.mine.CDMyIncomeActivity::class.java)
        shadowOf(Looper.getMainLooper()).idle()
        val black = income.supportFragmentManager.fragments.filterIsInstance<com.cytaria.mallshop.economize.dialog.BlackDialog>().single()
        black.requireView().findViewById<View>(R.id.tv_agin_loading).tap()
        // The recheck tap stores a positive black_time, and the dialog stays attached while the
        // recheck fails.
        assertTrue(com.cytaria.mallshop.economize.util.CDMmkvUtil.getLong("black_time") > 0)
        assertTrue(black.isAdded)
    }
}
