/*
 * Exercises the VIP flow against the stub server: the VIP tab's two forms, the confirm page that
 * creates an order, and the pay answers that close that page. Two pieces of process-wide state are
 * involved. ApiFacade option 44 is set by nativeVipTab to get the native tab, and
 * ChannelConfig.payer is set by one test to mark orders paid; down resets both after every test.
 * openConfirmPage builds on nativeVipTab and waits for the price and pay config, so paying tests
 * start from a loaded page. installApp and AppTest.installWeChat register the pay app the page
 * needs before it will create an order.
 */
package com.cytaria.mallshop.economize.vip

import android.content.pm.PackageInfo
import android.view.KeyEvent
import android.view.View
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import app.config.remote.ApiFacade
import com.cytaria.mallshop.economize.AppTest
import com.cytaria.mallshop.economize.R
import com.cytaria.mallshop.economize.dialog.CDHRetainVipDialog
import com.cytaria.mallshop.economize.dialog.CDVipPrivilegeTipDialog
import com.cytaria.mallshop.economize.ui.MainActivity
import com.cytaria.mallshop.economize.ui.login.CDLoginPhoneActivity
import com.cytaria.mallshop.economize.ui.vip.CDConfirmOpenVipActivity
import com.cytaria.mallshop.economize.ui.vip.MemberBenefitsFragment
import com.cytaria.mallshop.economize.ui.vip.VipFragment
import com.cytaria.mallshop.economize.ui.wb.WebVipAActivity
import com.cytaria.mallshop.economize.wxapi.WXPayEntryActivity
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelpay.PayResp
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import pay.sdk.core.base.channel.ChannelConfig
import stubs.server.AppServer
import java.util.function.Predicate

/** The VIP tab (native benefits or the web page, as the pay channel says), opening VIP and its tips. */
@RunWith(RobolectricTestRunner::class)
class VipTest {
    @get:Rule val app = AppTest.ServerRule()
    private val server = app.server

    @After
    fun down() {
        // Both values outlive a test. Null option 44 brings back the web VipFragment tab, and a
        // null payer means nothing marks orders paid on its own.
        ApiFacade.setOption(44, null)
        ChannelConfig.payer = null
    }

    /** The remote config's pay channel (YSky.isYPayChannelNative) set to native, then the VIP tab opened. */
    private fun nativeVipTab(): Pair<MainActivity, MemberBenefitsFragment> {
        // The option is set before MainActivity is built, so that the VIP tab opens
        // MemberBenefitsFragment.
        ApiFacade.setOption(44, true)
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.findViewById<View>(R.id.ll_vip).performClick()
        AppTest.settle(100)
        // single fails if the tab added the benefits fragment more than once or not at all.
        return main to main.supportFragmentManager.fragments.filterIsInstance<MemberBenefitsFragment>().single()
    }

    @Test
    fun nativeVipTabShowsThePriceAndABenefitsTip() {
        AppTest.signIn(server)
        val (_, tab) = nativeVipTab()
        // The price loads asynchronously from the server, so the test polls until the confirm text
        // contains it.
        AppTest.waitFor { tab.requireView().findViewById<TextView>(R.id.confirm_tv).text.contains("19.90元") }

        tab.requireView().findViewById<View>(R.id.vip_type_second_iv).performClick()
        AppTest.settle(100)
        // The tip is a child fragment of the tab, not of the activity.
        val tip = tab.childFragmentManager.fragments.filterIsInstance<CDVipPrivilegeTipDialog>().single()
        assertEquals("200+特权会员专属", tip.requireView().findViewById<TextView>(R.id.tv_dialog_title).text.toString())

        tip.requireView().findViewById<View>(R.id.tv_open_vip).performClick()
        AppTest.settle(100)
        // The tip's open button leads to the confirm page.
        assertEquals(CDConfirmOpenVipActivity::class.java.name, shadowOf(tab.requireActivity()).nextStartedActivity.component!!.className)
    }

    @Test
    fun webVipTabLoadsTheVipPageWithTheToken() {
        AppTest.signIn(server)
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.findViewById<View>(R.id.ll_vip).performClick()
        AppTest.settle(100)
        // With option 44 unset, the VIP tab is the web VipFragment.
        val tab = main.supportFragmentManager.fragments.filterIsInstance<VipFragment>().single()
        assertTrue(tab.isVisible)

        // the page's JS bridge: a non-member taps "open"
        tab.openVip()
        val next = shadowOf(main).nextStartedActivity
        assertEquals(WebVipAActivity::class.java.name, next.component!!.className)
        // The page url ends with the signed-in user's token as its final parameter.
        assertTrue(next.getStringExtra("url")!!.endsWith("token=" + server.tokenOf(server.user("13800138000")!!)))
    }

    @Test
    fun openingVipCreatesAnUnpaidOrderAndLeavingAsksToStay() {
        val user = AppTest.signIn(server)
        // Without an installed pay app no order is created, as withoutThePayAppNoOrderIsMade
        // shows.
        installApp("com.eg.android.AlipayGphone")
        val page = openConfirmPage()

        page.findViewById<View>(R.id.confirm_payment_bt).performClick()
        // Order creation is asynchronous, so the test waits for the order before calling single.
        AppTest.waitFor { server.orders.values.any { it.userId == user.id } }
        val order = server.orders.values.single { it.userId == user.id }
        assertEquals("vip", order.kind)
        // The unpaid order is of kind vip for product 1, and the page stays open while it is
        // unpaid.
        assertEquals("1", order.productId)
        assertFalse(order.paid)
        assertFalse(page.isFinishing)

        // Back on the confirm page shows the retain dialog instead of leaving at once. Closing
        // that dialog finishes the page, and the order stays unpaid.
        page.onKeyDown(KeyEvent.KEYCODE_BACK, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        AppTest.settle(100)
        val retain = page.supportFragmentManager.fragments.filterIsInstance<CDHRetainVipDialog>().single()
        assertTrue(retain.dialog!!.isShowing)
        retain.requireView().findViewById<View>(R.id.iv_close).performClick()
        assertTrue(page.isFinishing)
        assertFalse(server.orders.getValue(order.orderNo).paid)
    }

    @Test
    fun aPaidOrderClosesTheConfirmPage() {
        val user = AppTest.signIn(server)
        installApp("com.eg.android.AlipayGphone")
        // Alipay confirms the order it is given, as AppServer.markPaid does
        ChannelConfig.payer = Predicate { form -> server.markPaid(Regex("out_trade_no=(\\w+)").find(form)!!.groupValues[1]) }
        val page = openConfirmPage()
        page.findViewById<View>(R.id.confirm_payment_bt).performClick()
        AppTest.waitFor { page.isFinishing }
        assertTrue(server.orders.values.single { it.userId == user.id }.paid)
        // A paid order ends the page with RESULT_OK.
        assertEquals(android.app.Activity.RESULT_OK, shadowOf(page).resultCode)
    }

    @Test
    fun weChatsPayAnswerClosesTheConfirmPageOnlyOnceTheServerHasTheOrderPaid() {
        val user = AppTest.signIn(server)
        AppTest.installWeChat()
        val page = openConfirmPage()
        // wx_rl selects WeChat as the pay method before confirming.
        page.findViewById<View>(R.id.wx_rl).performClick()
        page.findViewById<View>(R.id.confirm_payment_bt).performClick()
        AppTest.waitFor { server.orders.values.any { it.userId == user.id } }
        // Delivers a PayResp carrying the given code through WXPayEntryActivity, then settles so
        // the page can react to it.
        fun weChatAnswers(errCode: Int) {
            AppTest.weChatAnswers(WXPayEntryActivity::class.java, PayResp().also { it.errCode = errCode })
            AppTest.settle()
        }

        weChatAnswers(BaseResp.ErrCode.ERR_USER_CANCEL)
        assertEquals("支付取消", AppTest.toast())
        weChatAnswers(BaseResp.ErrCode.ERR_OK)   // WeChat's word alone: the server's order is still unpaid
        assertFalse(page.isFinishing)
        // The order is marked paid on the server, and markPaid must report success; only after
        // this does the next ERR_OK close the page.
        assertTrue(server.markPaid(server.orders.values.single { it.userId == user.id }.orderNo))
        weChatAnswers(BaseResp.ErrCode.ERR_OK)
        AppTest.waitFor { page.isFinishing }
        assertTrue(server.orders.values.single { it.userId == user.id }.paid)
        assertEquals(android.app.Activity.RESULT_OK, shadowOf(page).resultCode)
    }

    @Test
    fun withoutThePayAppNoOrderIsMade() {
        val user = AppTest.signIn(server)
        val page = openConfirmPage()
        page.findViewById<View>(R.id.confirm_payment_bt).performClick()
        // Waits long enough for a toast or an order to appear, so the absence checks below are
        // meaningful.
        AppTest.settle(300)
        assertEquals("未安装支付宝，请先安装支付宝！", ShadowToast.getTextOfLatestToast())
        assertTrue(server.orders.values.none { it.userId == user.id })
    }

    @Test
    fun signedOutOpeningVipAsksToSignIn() {
        val (main, tab) = nativeVipTab()
        // While signed out, the open button goes to phone login instead of the confirm page.
        tab.requireView().findViewById<View>(R.id.confirm_bt).performClick()
        assertEquals(CDLoginPhoneActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
    }

    /** From the native VIP tab's open button to the confirm page, its price and pay config loaded. */
    private fun openConfirmPage(): CDConfirmOpenVipActivity {
        val (main, tab) = nativeVipTab()
        tab.requireView().findViewById<View>(R.id.confirm_bt).performClick()
        // The confirm page is built from the intent the tab started.
        val page = Robolectric.buildActivity(CDConfirmOpenVipActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        // Waits for both the price item and the pay config, which arrive from the server
        // asynchronously.
        AppTest.waitFor { page.vipPriceBeanItem != null && page.payConfigInfo != null }
        // The page shows the same price text as the native tab.
        assertEquals("19.90元", page.findViewById<TextView>(R.id.vip_price_tv).text.toString())
        return page
    }

    private fun installApp(pkg: String) {
        val app = org.robolectric.RuntimeEnvironment.getApplication()
        // Only the package name is registered, which is enough for the package manager to list the
        // app as installed.
        shadowOf(app.packageManager).installPackage(PackageInfo().apply { packageName = pkg })
    }
}
