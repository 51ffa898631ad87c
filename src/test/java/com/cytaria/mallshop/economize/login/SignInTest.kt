/*
 * Robolectric tests of sign-in against the in-process server from AppTest.ServerRule: phone and
 * SMS code, refused input, the one-click entry, WeChat without and with the app, and a new WeChat
 * account binding a phone. Each test drives real activities through small helpers. open builds an
 * activity, tap clicks and runs the main looper, and touch sends a real finger press through the
 * window. Results are checked on both sides: server state such as SMS codes, users and tokens, and
 * app state such as OneClickLoginHelper, UserInfoStore and the token kept in SPUtils. The WeChat
 * helpers must run in order: the login screen starts WeChat, then weChatAnswers feeds back the
 * auth answer.
 */
package com.cytaria.mallshop.economize.login

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import app.core2.OneClickLoginHelper
import app.settings.UserInfoStore
import com.blankj.utilcode.util.SPUtils
import com.cytaria.mallshop.economize.AppTest
import com.cytaria.mallshop.economize.R
import com.cytaria.mallshop.economize.ui.login.CDLoginActivity
import com.cytaria.mallshop.economize.ui.login.CDLoginBindPhoneActivity
import com.cytaria.mallshop.economize.ui.login.CDLoginPhoneActivity
import com.cytaria.mallshop.economize.ui.login.CDSMSActivity
import com.cytaria.mallshop.economize.ui.login.CDWechartLogin
import com.cytaria.mallshop.economize.mine.Screens
import com.cytaria.mallshop.economize.ui.mine.MineFragment
import com.cytaria.mallshop.economize.view.sms.VerifyCodeView
import com.cytaria.mallshop.economize.wxapi.WXEntryActivity
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.cytaria.mallshop.economize.dialog.CDCoinExchangeDialog
import com.cytaria.mallshop.economize.ui.mine.CDCancellationReminderActivity
import com.cytaria.mallshop.economize.ui.mine.CDSettingActivity
import androidx.fragment.app.DialogFragment
import android.widget.TextView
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
import org.robolectric.shadows.ShadowToast

/** Sign-in: the phone and SMS code screen, the one-click and WeChat entries, and a WeChat account bound to a phone. */
@RunWith(RobolectricTestRunner::class)
class SignInTest {
    /**
     * Supplies the server that every test talks to, so each test starts with the server as the
     * rule sets it up.
     */
    @get:Rule val app = AppTest.ServerRule()
    private val server = app.server

    /**
     * With no intent given, a plain one aimed at cls is used. setup() runs the activity through
     * create, start and resume, so its views exist and are laid out when it returns.
     */
    private fun <T : Activity> open(cls: Class<T>, intent: Intent? = null): T =
        Robolectric.buildActivity(cls, intent ?: Intent(org.robolectric.RuntimeEnvironment.getApplication(), cls)).setup().get()

    /**
     * Idling the main looper after the click runs whatever the click posted, so the next assertion
     * sees its effects.
     */
    private fun View.tap() { performClick(); shadowOf(Looper.getMainLooper()).idle() }

    /**
     * Taps only when the box is not yet selected, so calling it again leaves the box as it is.
     */
    private fun CDLoginPhoneActivity.agree() { findViewById<View>(R.id.iv_select_agree).let { if (!it.isSelected) it.tap() } }

    /** A finger on the middle of [v], through the window as the screen receives it. */
    private fun Activity.touch(v: View) {
        // Window coordinates of the view's top-left corner; adding half the width and height gives
        // the press point.
        val at = IntArray(2).also { v.getLocationInWindow(it) }
        val x = at[0] + v.width / 2f
        val y = at[1] + v.height / 2f
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP))
            // Going through the decor view makes the event hit-test like a real touch, so a view
            // drawn on top of the box would take it, which performClick would not catch. Down and
            // up share one point and a zero time.
            window.decorView.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0))
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun signsInWithThePhoneAndTheSmsCodeTheServerSent() {
        val login = open(CDLoginPhoneActivity::class.java)
        // the agreement tick box shows (a size and a picture) and takes a tap
        val box = login.findViewById<ImageView>(R.id.iv_select_agree)
        // Runs pending layout so the box has a measured size before it is checked.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(box.width > 0 && box.height > 0)
        assertNotNull(box.drawable)
        login.touch(box)
        assertTrue(box.isSelected)
        login.findViewById<EditText>(R.id.et_phone).setText("13912345678")
        login.findViewById<View>(R.id.tv_get_sms).tap()
        // The SMS request is asynchronous; the code can only be typed once the server has recorded
        // it for this phone.
        AppTest.waitFor { server.lastSmsCode("13912345678") != null }
        login.findViewById<EditText>(R.id.et_sms).setText(server.lastSmsCode("13912345678"))
        // The login button becomes enabled only once both a phone and a code are filled in.
        assertTrue(login.findViewById<View>(R.id.tv_btn).isEnabled)
        login.findViewById<View>(R.id.tv_btn).tap()

        AppTest.waitFor { login.isFinishing }
        assertTrue(OneClickLoginHelper.isLoggedIn())
        assertEquals("13912345678", UserInfoStore.getInstance().userBean.phone)
        // The token stored on the device must be the one the server issued to the new user.
        assertEquals(server.tokenOf(server.user("13912345678")!!), SPUtils.getInstance().getString("token"))
    }

    @Test
    fun aWrongCodeAndABadPhoneAreRefused() {
        val login = open(CDLoginPhoneActivity::class.java)
        login.agree()
        val phone = login.findViewById<EditText>(R.id.et_phone)
        val sms = login.findViewById<EditText>(R.id.et_sms)

        // The phone field is still empty here, so the request is refused with a toast.
        login.findViewById<View>(R.id.tv_get_sms).tap()
        assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast())
        phone.setText("12345678901")
        // Clears the earlier toast so the next assertion cannot pass on stale text.
        ShadowToast.reset()
        Thread.sleep(1100) // the button takes one tap a second
        login.findViewById<View>(R.id.tv_get_sms).tap()
        assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast())
        sms.setText("1234")
        // A code alone does not enable login while the phone is refused.
        assertFalse(login.findViewById<View>(R.id.tv_btn).isEnabled)
        // Nothing was sent for the refused phone.
        assertNull(server.lastSmsCode("12345678901"))

        phone.setText("13912345678")
        Thread.sleep(1100)
        login.findViewById<View>(R.id.tv_get_sms).tap()
        AppTest.waitFor { server.lastSmsCode("13912345678") != null }
        // For a code from 1000 to 9999 this gives a different four-digit code: 4321 becomes (3322
        // % 9000) + 1000 = 4322, and 9999 becomes 0 + 1000 = 1000.
        val wrong = ((server.lastSmsCode("13912345678")!!.toInt() - 999) % 9000 + 1000).toString()
        sms.setText(wrong)
        login.findViewById<View>(R.id.tv_btn).tap()
        AppTest.settle()
        assertFalse(login.isFinishing)
        assertFalse(OneClickLoginHelper.isLoggedIn())
        // A refused code leaves the phone unregistered on the server.
        assertNull(server.user("13912345678"))
    }

    @Test
    fun oneClickLoginIsUnavailableAndThePhoneEntryOpensThePhoneLogin() {
        val more = open(CDLoginActivity::class.java)
        // With no one-click support the auth button stays disabled and a toast says so as the
        // screen opens.
        assertFalse(more.findViewById<View>(R.id.btn_login_auth).isEnabled)
        assertEquals("当前不支持一键登录", ShadowToast.getTextOfLatestToast())
        more.findViewById<View>(R.id.iv_select_agree).let { if (!it.isSelected) it.tap() }
        more.findViewById<View>(R.id.iv_login_phone).tap()
        // The phone entry only starts the phone login screen; it is checked through the next
        // started intent, not opened.
        assertEquals(CDLoginPhoneActivity::class.java.name, shadowOf(more).nextStartedActivity.component!!.className)
    }

    @Test
    fun weChatLoginWithoutTheWeChatAppSaysItIsNotInstalled() {
        val wx = open(CDWechartLogin::class.java)
        wx.findViewById<View>(R.id.rl_wxlogin).tap()
        // Without WeChat installed, tapping the entry shows the toast and the screen stays open.
        assertEquals("您还未安装微信客户端", ShadowToast.getTextOfLatestToast())
        assertFalse(wx.isFinishing)
    }

    /**
     * WeChat's answer [code] to the auth that [login] started: it reaches the WeChat login screen, which is
     * closed by then; returned with what it started.
     */
    private fun weChatAnswers(code: String, login: Activity): CDWechartLogin {
        // The screen must first have launched an activity in the com.tencent.mm package; only then
        // is the answer fed back.
        assertEquals("com.tencent.mm", shadowOf(login).nextStartedActivity.component!!.packageName)
        // Hands WXEntryActivity a SendAuth response carrying the code, as WeChat would on return.
        val entry = AppTest.weChatAnswers(WXEntryActivity::class.java, SendAuth.Resp().apply { this.code = code })
        val screen = if (login is CDWechartLogin) login
            else Robolectric.buildActivity(CDWechartLogin::class.java, shadowOf(entry).nextStartedActivity).setup().get()
        AppTest.waitFor { screen.isFinishing }
        return screen
    }

    /** 我的's header tapped by a signed-out user, with WeChat on the device: 我的, and the phone login it opens with its WeChat button tapped. */
    private fun mineTabTapsWeChat(): Pair<MineFragment, CDLoginPhoneActivity> {
        // Screens.mineTab yields the main activity and its 我的 fragment, signed out.
        val (main, mine) = Screens.mineTab()
        main.findViewById<View>(R.id.iv_user_image).tap()
        // The phone login opened by the header tap is built with Screens.open, ticked, and its
        // WeChat button tapped, which starts WeChat.
        return mine to Screens.open(main, CDLoginPhoneActivity::class.java).also { it.agree(); it.findViewById<View>(R.id.iv_login_weixin).tap() }
    }

    /** 设置 → 退出登录 → 确定, which ends the session on the server too; then the next screens start afresh. */
    private fun signOut() {
        val settings = open(CDSettingActivity::class.java)
        settings.findViewById<View>(R.id.tv_exit).tap()
        // The confirm dialog is the most recently added DialogFragment that is still attached.
        settings.supportFragmentManager.fragments.filterIsInstance<DialogFragment>().last { it.isAdded }
            .requireView().findViewById<View>(R.id.tv_confirm).tap()
        AppTest.waitFor { settings.isFinishing }
        // Clears app state left by this session so the following screens start as on a fresh run.
        AppTest.reset()
    }

    /**
     * Waits until the header's phone text equals the given text, such as a masked number.
     */
    private fun MineFragment.shows(text: String) = Screens.until { requireView().findViewById<TextView>(R.id.tv_phone).text == text }

    @Test
    fun aNewWeChatAccountBindsAPhoneThroughTheSmsScreenThenSignsInAtOnceFromEitherLoginScreen() {
        // Makes WeChat look installed, unlike weChatLoginWithoutTheWeChatAppSaysItIsNotInstalled.
        AppTest.installWeChat()
        val (mine, login) = mineTabTapsWeChat()
        val bindIntent = shadowOf(weChatAnswers("wx-code-7", login)).nextStartedActivity
        // An unknown WeChat account leads to the bind-phone screen, and the intent carries fromTag
        // 1.
        assertEquals(1, bindIntent.getIntExtra("fromTag", 0))
        val bind = open(CDLoginBindPhoneActivity::class.java, bindIntent)
        // Binding is not done yet, so there is no session.
        assertFalse(OneClickLoginHelper.isLoggedIn())
        bind.findViewById<EditText>(R.id.et_phone).setText("13700001111")
        bind.findViewById<View>(R.id.tv_btn_get_sms).tap()
        val next = shadowOf(bind).nextStartedActivity
        // Requesting a code from the bind screen opens the SMS screen instead of logging in there.
        assertEquals(CDSMSActivity::class.java.name, next.component!!.className)

        val sms = open(CDSMSActivity::class.java, next)
        AppTest.waitFor { server.lastSmsCode("13700001111") != null }
        val code = server.lastSmsCode("13700001111")!!
        assertEquals(VerifyCodeView.CODE_LENGTH, code.length)
        (sms.findViewById<VerifyCodeView>(R.id.et_sms).getChildAt(1) as EditText).setText(code)
        AppTest.waitFor { sms.isFinishing }
        val user = server.user("13700001111")!!
        // The WeChat id carried to the bind screen as wxLoginUuid is stored on the new user, which
        // is what lets the same WeChat sign in later.
        assertEquals(bind.intent.getStringExtra("wxLoginUuid"), user.wxOpenid)
        assertTrue(OneClickLoginHelper.isLoggedIn())
        // The phone login that started the WeChat flow is closed as well.
        assertTrue(login.isFinishing)
        // 13700001111 shows with its first three and last four digits kept: 137****1111.
        mine.shows("137****1111")

        // signed out: the same WeChat account signs its user in, from the phone login and from the WeChat login screen
        signOut()
        val (mineAgain, again) = mineTabTapsWeChat()
        // A bound account starts no further screen: the WeChat answer signs the user in directly.
        assertNull(shadowOf(weChatAnswers("wx-code-7", again)).nextStartedActivity)
        assertTrue(OneClickLoginHelper.isLoggedIn())
        assertEquals(server.tokenOf(user), SPUtils.getInstance().getString("token"))
        assertTrue(again.isFinishing)
        mineAgain.shows("137****1111")
        signOut()
        // The WeChat login screen on its own, with no phone login before it, signs in the same
        // user.
        val wx = Robolectric.buildActivity(CDWechartLogin::class.java).setup().get()
        wx.findViewById<View>(R.id.rl_wxlogin).tap()
        assertNull(shadowOf(weChatAnswers("wx-code-7", wx)).nextStartedActivity)
        assertEquals(server.tokenOf(user), SPUtils.getInstance().getString("token"))
    }

    @Test
    fun aSignedOutUserWithACopiedLinkIsAskedToSignInAndSentToThePhoneLogin() {
        // Sets the stored "isFirst" flag to true before the screen opens.
        SPUtils.getInstance().put("isFirst", true)
        val app = org.robolectric.RuntimeEnvironment.getApplication()
        (app.getSystemService(android.content.Context.CLIPBOARD_SERVICE) as android.content.ClipboardManager)
            .setPrimaryClip(android.content.ClipData.newPlainText("", "https://item.example/g/1"))
        val screen = open(CDCancellationReminderActivity::class.java)
        // The dialog is shown asynchronously; waiting for its view ensures requireView below
        // succeeds.
        AppTest.waitFor { screen.supportFragmentManager.fragments.any { it is CDCoinExchangeDialog && it.view != null } }
        val prompt = screen.supportFragmentManager.fragments.first { it is CDCoinExchangeDialog }.requireView()
        assertEquals("请您登录后再复制查看商品哦", prompt.findViewById<TextView>(R.id.tv_receive_coin).text.toString())
        prompt.findViewById<View>(R.id.tv_ok).tap()
        val next = shadowOf(screen).nextStartedActivity
        assertEquals(CDLoginPhoneActivity::class.java.name, next.component!!.className)
        // The phone login opened from the prompt carries fromTag 1.
        assertEquals(1, next.getIntExtra("fromTag", 0))
    }
}
