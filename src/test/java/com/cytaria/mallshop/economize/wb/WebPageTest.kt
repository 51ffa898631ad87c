/*
 * Tests the in-app web screens: WebMallAActivity opened through WebHelper.showMallWeb, and
 * WebCommonAActivity opened from settings or built directly. openMallPage starts from a bare
 * activity and builds whatever that call starts. engineOf unwraps the SDK WebView to the
 * android.webkit.WebView, whose shadow records loaded urls, the JavaScript interface and the
 * clients. Tests then call the bridge and the clients directly, as a page would. They check the
 * screen, the intents started and the server's user state.
 */
package com.cytaria.mallshop.economize.wb

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import com.cytaria.mallshop.economize.AppTest
import com.cytaria.mallshop.economize.R
import com.cytaria.mallshop.economize.dialog.CDCommonTextTipDialog
import com.cytaria.mallshop.economize.ui.MainActivity
import com.cytaria.mallshop.economize.ui.mine.CDSettingActivity
import com.cytaria.mallshop.economize.ui.wb.WebCommonAActivity
import com.cytaria.mallshop.economize.ui.wb.WebHelper
import com.cytaria.mallshop.economize.ui.wb.WebMallAActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.time.Duration

/** The in-app browsers: a page opened with its title and url, the page's bridge, its alert, and the agreement pages. */
@RunWith(RobolectricTestRunner::class)
class WebPageTest {
    @get:Rule val app = AppTest.ServerRule()
    private val server = app.server

    /**
     * Opens a page the way its ~15 callers do (WebHelper.showMallWeb from their screen) and builds what was started.
     * The calling screen is a plain activity: MainActivity's home tab never lets the looper go idle once the
     * flash-sale countdown runs (HomeFragment.startMsTime re-posts itself with no delay).
     */
    private fun openMallPage(url: String, title: String, taskTip: Boolean = false): ActivityController<WebMallAActivity> {
        val caller = Robolectric.buildActivity(android.app.Activity::class.java).setup().get()
        WebHelper.showMallWeb(caller, url, title, taskTip)
        val next = shadowOf(caller).nextStartedActivity
        assertEquals(WebMallAActivity::class.java.name, next.component!!.className)
        // Returns the controller, not the activity, so a test can keep driving its lifecycle.
        return Robolectric.buildActivity(WebMallAActivity::class.java, next).setup()
    }

    /** The system view the X5 WebView runs on when no X5 core is installed (here under Robolectric). */
    private fun engineOf(a: android.app.Activity, id: Int = R.id.webView): android.webkit.WebView {
        val v = a.findViewById<View>(id)
        // The view is either the SDK WebView wrapping a system view, or a system view already.
        return if (v is com.tencent.smtt.sdk.WebView) v.view as android.webkit.WebView else v as android.webkit.WebView
    }

    @Test
    fun opensAPageWithItsTitleAndUrl() {
        val url = server.baseUrl + "h5/phone"
        val web = openMallPage(url, "话费充值").get()
        assertEquals("话费充值", web.findViewById<TextView>(R.id.tv_title).text.toString())
        // The url passed to showMallWeb is loaded unchanged.
        assertEquals(url, shadowOf(engineOf(web)).lastLoadedUrl)
        web.findViewById<View>(R.id.iv_back).performClick()
        assertTrue(web.isFinishing)
    }

    @Test
    fun theBridgeHandsThePageTheTokenAndReturnsToTheMainScreen() {
        AppTest.signIn(server)
        val web = openMallPage(server.baseUrl + "h5/food", "外卖红包").get()
        // The object registered under the name android is the activity itself.
        val bridge = shadowOf(engineOf(web)).getJavascriptInterface("android") as WebMallAActivity
        // The bridge hands out the signed-in user's token as the server issued it.
        assertEquals(server.tokenOf(server.user("13800138000")!!), bridge.getToken())

        bridge.setTitle("领红包")
        assertEquals("领红包", web.findViewById<TextView>(R.id.tv_title).text.toString())

        bridge.pushMain()
        val next = shadowOf(web).nextStartedActivity
        assertEquals(MainActivity::class.java.name, next.component!!.className)
        // fromTag 1 and FLAG_ACTIVITY_CLEAR_TOP bring back the main screen with the screens above
        // it cleared.
        assertEquals(1, next.getIntExtra("fromTag", 0))
        assertTrue(next.flags and Intent.FLAG_ACTIVITY_CLEAR_TOP != 0)

        // a site the page's links lead to gets no token from the bridge, and opens nothing through it
        shadowOf(engineOf(web)).webViewClient!!.onPageStarted(engineOf(web), "https://elsewhere.example/page", null)
        assertEquals("", bridge.getToken())
        bridge.pushMain()
        assertNull(shadowOf(web).nextStartedActivity)
    }

    @Test
    fun browsingAnActivityPageForFiveSecondsFinishesTheBrowseTask() {
        val user = AppTest.signIn(server)
        val before = user.coin
        openMallPage(server.baseUrl + "h5/movie", "活动浏览", taskTip = true)
        // After four seconds, plus 300 ms for any request, no coins have been given.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4))
        AppTest.settle(300)
        assertEquals(before, user.coin)
        // The fifth second brings 50 coins and one finished task, so the reward is due at five
        // seconds of looper time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        AppTest.waitFor { user.coin == before + 50 }
        assertEquals(1, user.tasksDone.size)
    }

    @Test
    fun browsingSignedOutRecordsNoTask() {
        openMallPage(server.baseUrl + "h5/movie", "活动浏览", taskTip = true)
        // Five seconds pass while signed out. Signing in afterwards shows that nothing was
        // recorded for the user.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))
        AppTest.settle(600)
        val u = AppTest.signIn(server)
        assertTrue(u.tasksDone.isEmpty())
    }

    @Test
    fun thePagesAlertShowsTheTipDialogAndItsConfirmAnswersThePage() {
        val web = openMallPage(server.baseUrl + "h5/food", "外卖红包").get()
        val engine = engineOf(web)
        var answered: Boolean? = null
        // The callback stores the result once the dialog answers; confirm yields true.
        val result = android.webkit.JsResult { r -> answered = r.result }
        shadowOf(engine).webChromeClient!!.onJsAlert(engine, server.baseUrl + "h5/food", "红包已领取", result)
        shadowOf(Looper.getMainLooper()).idle()

        val dialog = web.supportFragmentManager.fragments.filterIsInstance<CDCommonTextTipDialog>().single()
        val view = dialog.requireView()
        assertEquals("红包已领取", view.findViewById<TextView>(R.id.tv_message).text.toString())
        // An alert shows only confirm; the cancel view is hidden.
        assertEquals(View.GONE, view.findViewById<View>(R.id.tv_cancle).visibility)
        view.findViewById<View>(R.id.tv_confirm).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(true, answered)
        assertFalse(dialog.isAdded)
    }

    @Test
    fun appLinksGoToTheirAppAndTheRebateReturnLinkClosesThePage() {
        val web = openMallPage(server.baseUrl + "h5/food", "外卖红包").get()
        val engine = engineOf(web)
        val client = shadowOf(engine).webViewClient!!
        // The client takes the app-scheme url itself and starts an ACTION_VIEW with it, while the
        // page stays open.
        assertTrue(client.shouldOverrideUrlLoading(engine, "pinduoduo://com.xunmeng.pinduoduo/goods?id=1"))
        val app = shadowOf(web).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, app.action)
        assertEquals("pinduoduo://com.xunmeng.pinduoduo/goods?id=1", app.dataString)
        assertFalse(web.isFinishing)

        // The tkback url under tkunion closes the page.
        client.shouldOverrideUrlLoading(engine, server.baseUrl + "tkunion/v1/tb/goods/tkback?id=1")
        assertTrue(web.isFinishing)
    }

    @Test
    fun theSettingsOpenTheUserAgreementTheServerNames() {
        val settings = Robolectric.buildActivity(CDSettingActivity::class.java).setup().get()
        settings.findViewById<View>(R.id.rl_invite1).performClick()
        val next = shadowOf(settings).nextStartedActivity
        val page = Robolectric.buildActivity(WebCommonAActivity::class.java, next).setup().get()
        assertEquals("用户协议", page.findViewById<TextView>(R.id.tv_center_title).text.toString())
        // The url arrives from the server after the page opens, so the test waits for a load
        // before checking it.
        AppTest.waitFor { shadowOf(engineOf(page)).lastLoadedUrl != null }
        assertEquals(server.baseUrl + "h5/user-agreement", shadowOf(engineOf(page)).lastLoadedUrl)
    }

    @Test
    fun anAgreementPageWhoseConfigCallFailsShowsTheErrorPage() {
        // With the server stopped, the config call fails and the page loads the error address
        // instead of an agreement.
        server.stop()
        val page = Robolectric.buildActivity(WebCommonAActivity::class.java, Intent()
            .putExtra("url", "privacy_agreement").putExtra("title", "隐私协议").putExtra("type", 1)).setup().get()
        AppTest.waitFor { shadowOf(engineOf(page)).lastLoadedUrl != null }
        assertEquals("https://error/", shadowOf(engineOf(page)).lastLoadedUrl)
    }
}
