/*
 * Covers the mine area's message, feedback, agreement-page, settings and sign-out screens, each
 * reached from the mine tab or the contact screen through the Screens helpers. Tests set up state
 * on the stub server's user, tap through the screens and then check the server's records (read and
 * deleted message ids, feedback fields, expired tokens) or the app's stored settings. Each opened
 * screen comes from open, which consumes the started intents of the screen that launched it. A
 * tall screen qualifier keeps more rows laid out, since shows and rowOf see only laid-out views.
 */
package com.cytaria.mallshop.economize.mine

import android.view.View
import android.widget.EditText
import android.widget.Switch
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.settings.UserInfoStore
import com.blankj.utilcode.util.SPUtils
import com.cytaria.mallshop.economize.AppTest
import com.cytaria.mallshop.economize.R
import com.cytaria.mallshop.economize.mine.Screens.confirmTip
import com.cytaria.mallshop.economize.mine.Screens.idle
import com.cytaria.mallshop.economize.mine.Screens.open
import com.cytaria.mallshop.economize.mine.Screens.rowOf
import com.cytaria.mallshop.economize.mine.Screens.settle
import com.cytaria.mallshop.economize.mine.Screens.shows
import com.cytaria.mallshop.economize.mine.Screens.tap
import com.cytaria.mallshop.economize.mine.Screens.until
import com.cytaria.mallshop.economize.ui.mine.CDContactActivity
import com.cytaria.mallshop.economize.ui.mine.CDFeedbackActivity
import com.cytaria.mallshop.economize.ui.mine.CDSettingActivity
import com.cytaria.mallshop.economize.ui.mine.CDSystemNewsActivity
import com.cytaria.mallshop.economize.ui.wb.WebCommonAActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import stubs.server.Message

/** Messages, feedback, the agreement lists, settings and signing out, each opened from the mine tab. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h1400dp")
class MessagesSettingsTest {
    @get:Rule val app = AppTest.ServerRule()
    private val server = app.server
    private val phone = "13800138000"

    @Test
    fun messagesAreReadAndDeleted() {
        val u = AppTest.signIn(server, phone)
        // A personal message added straight to the server; the first tab lists it.
        u.messages.add(Message("p1", "提现到账", "提现 2.00 元已到账", "", server.now()))
        val (main, mine) = Screens.mineTab()

        tap(mine.requireView(), "系统消息")
        val news = open(main, CDSystemNewsActivity::class.java)
        until { shows(news, "提现到账") }

        // The other tab lists messages this test never added, so they come from the server's own
        // list; their ids s1 and s2 are checked below.
        news.findViewById<View>(R.id.tv_system_news).performClick()
        until { shows(news, "欢迎使用") && shows(news, "整点抢金币上线") }
        val list = news.findViewById<RecyclerView>(R.id.rcv_system_news)
        // The row's click area marks the message read on the server.
        rowOf(list, "欢迎使用").findViewById<View>(R.id.ll_click_ns).performClick()
        until { "s1" in u.readMessages }

        // rowOf searches only laid-out children, so the test waits for both rows first.
        until { list.childCount == 2 }
        rowOf(list, "整点抢金币上线").findViewById<View>(R.id.tv_del_ns).performClick()
        // Deleting must both reach the server and drop the row from the list.
        until { "s2" in u.deletedMessages && !shows(news, "整点抢金币上线") }
        assertTrue(shows(news, "欢迎使用"))
    }

    @Test
    fun feedbackIsSent() {
        AppTest.signIn(server, phone)
        val (main, mine) = Screens.mineTab()

        tap(mine.requireView(), "意见反馈")
        val form = open(main, CDFeedbackActivity::class.java)
        // The chosen radio button sets feedback_type, which is asserted as 3 below.
        form.findViewById<View>(R.id.rb_gz).performClick()
        form.findViewById<EditText>(R.id.et_idea).setText("订单页加载很慢")
        form.findViewById<EditText>(R.id.et_phone).setText("13912345678")
        form.findViewById<View>(R.id.tv_commit).performClick()

        until { form.isFinishing }
        // single fails if the form sent more than one report.
        val sent = server.feedback.single()
        assertEquals("订单页加载很慢", sent["problem"])
        assertEquals("13912345678", sent["phone"])
        assertEquals("3", sent["feedback_type"])
    }

    @Test
    fun feedbackWithAnEmptyTextOrABadPhoneIsNotSent() {
        AppTest.signIn(server, phone)
        val contact = Robolectric.buildActivity(CDContactActivity::class.java).setup().get()
        until { shows(contact, "去反馈") }
        tap(contact.window.decorView, "去反馈")
        val form = open(contact, CDFeedbackActivity::class.java)
        val commit = form.findViewById<View>(R.id.tv_commit)

        // Whitespace-only text is refused, and so is a seven-digit phone below; both taps happen
        // before the check.
        form.findViewById<EditText>(R.id.et_idea).setText("   ")
        form.findViewById<EditText>(R.id.et_phone).setText("13912345678")
        commit.performClick()
        form.findViewById<EditText>(R.id.et_idea).setText("有问题")
        form.findViewById<EditText>(R.id.et_phone).setText("1391234")
        commit.performClick()

        // Lets any request finish, then checks that nothing reached the server.
        settle()
        assertTrue(server.feedback.isEmpty())
        assertFalse(form.isFinishing)
    }

    @Test
    fun theSdkListAndThePersonalInformationListShowTheServersPages() {
        AppTest.signIn(server, phone)
        val (main, mine) = Screens.mineTab()
        for ((item, page) in listOf("第三方SDK列表" to "h5/sdk-list", "收集个人信息明示清单" to "h5/personal-info-list")) {
            tap(mine.requireView(), item)
            // Each round consumes the web screen the next tap started, so the second round sees
            // the second page.
            val web = open(main, WebCommonAActivity::class.java).findViewById<android.webkit.WebView>(R.id.webView)
            until { shadowOf(web).lastLoadedUrl != null }
            // The page is the server's base URL plus the item's path.
            assertEquals(server.baseUrl + page, shadowOf(web).lastLoadedUrl)
        }
    }

    @Test
    fun settingsTurnPushOffAndCheckTheVersion() {
        AppTest.signIn(server, phone)
        val (main, mine) = Screens.mineTab()
        mine.requireView().findViewById<View>(R.id.iv_setting).performClick()
        val settings = open(main, CDSettingActivity::class.java)

        val push = settings.findViewById<Switch>(R.id.switch_push)
        // Push starts on by default.
        assertTrue(push.isChecked)
        push.performClick()
        assertFalse(UserInfoStore.getInstance().isPushOn)
        // Reading with a default of true shows that false was actually written under openpush.
        assertFalse(SPUtils.getInstance().getBoolean("openpush", true))

        settings.findViewById<View>(R.id.rl_update1).performClick()
        // The version check answers that the app is up to date.
        until { ShadowToast.getTextOfLatestToast() == "您已是最新版本" }
    }

    @Test
    fun signingOutFromSettingsEndsTheLogin() {
        AppTest.signIn(server, phone)
        val token = SPUtils.getInstance().getString("token")
        val (main, mine) = Screens.mineTab()
        mine.requireView().findViewById<View>(R.id.iv_setting).performClick()
        val settings = open(main, CDSettingActivity::class.java)

        settings.findViewById<View>(R.id.tv_exit).performClick()
        // Lets the tip dialog show before it is confirmed.
        idle()
        confirmTip(settings)
        until { settings.isFinishing }
        // Signing out expires the token on the server as well as clearing it locally.
        assertTrue(token in server.expiredTokens)
        assertEquals("", SPUtils.getInstance().getString("token"))
        assertFalse(UserInfoStore.getInstance().isLoggedIn)
        until { mine.requireView().findViewById<TextView>(R.id.tv_phone).text == "未登录" }
        // After sign-out, the main screen switches back to the home tab.
        assertTrue(main.findViewById<View>(R.id.ll_home).isSelected)
    }
}
