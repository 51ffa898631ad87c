/*
 * Tests the flash-sale screen against the stub server. Its clock is moved one day ahead in up,
 * before each test. SeckillActivity shows sessions as tabs with one SeckillFragment per session.
 * session returns the page that is currently resumed, and its rows carry a remind button. A
 * reminder is checked on the server's user record under a session|goodsId key. The refusal cases
 * check that no user ends up with any reminder.
 */
package com.cytaria.mallshop.economize.mall

import android.app.NotificationManager
import android.content.Context
import android.provider.Settings
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.cytaria.mallshop.economize.AppTest
import com.cytaria.mallshop.economize.R
import com.cytaria.mallshop.economize.dialog.SubscribeNewsDialog
import com.cytaria.mallshop.economize.ui.mall.SeckillActivity
import com.cytaria.mallshop.economize.ui.mall.SeckillFragment
import com.cytaria.mallshop.economize.ui.mall.SeckillGoodDetailActivity
import com.google.android.material.tabs.TabLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.time.Clock
import java.time.Duration

/**
 * Flash sales (SeckillActivity, opened from the home tab's flash-sale block): the sessions as tabs, the goods of
 * one session, and "remind me". The server's day is tomorrow, so every session is still to come.
 */
@RunWith(RobolectricTestRunner::class)
class SeckillTest {
    @get:Rule val app = AppTest.ServerRule()
    private val server = app.server

    @Before fun up() {
        // Moving the server's clock a day ahead puts every session in the future, which is where
        // the 即将开始 label and the remind buttons come from.
        server.clock = Clock.offset(Clock.systemDefaultZone(), Duration.ofDays(1))
    }

    @Test
    fun seeTheSessionsAndSetAReminderForAnItem() {
        val u = AppTest.signIn(server)
        val act = Robolectric.buildActivity(SeckillActivity::class.java).setup().get()
        val tabs = act.findViewById<TabLayout>(R.id.tab_mainmenu)
        // Three sessions come from the seed, and each is shown as a custom tab view.
        AppTest.waitFor { tabs.tabCount == 3 }
        val first = tabs.getTabAt(0)!!.customView!!
        assertEquals("即将开始", first.findViewById<TextView>(R.id.tv_msType).text.toString())
        assertEquals("00:00", first.findViewById<TextView>(R.id.tv_msTime).text.toString())

        // A lambda, so each poll reads the list of whichever session page is resumed at that
        // moment. It is null until that page has a view.
        val rv = { session(act)?.view?.findViewById<RecyclerView>(R.id.ry_seckill_good) }
        AppTest.waitFor { rv()?.adapter?.itemCount ?: 0 >= 2 }
        val item = row(rv()!!, 0)
        assertEquals("连衣裙 夏季 碎花", item.findViewById<TextView>(R.id.tv_sk_name).text.toString())
        assertEquals("00:00开抢 提醒我", item.findViewById<TextView>(R.id.tv_sk_btn).text.toString())

        item.findViewById<View>(R.id.consDetatled).performClick()
        // The key is the session id, a bar, then the goodsId. ms1|tb1101 is row 0 of session ms1.
        AppTest.waitFor { "ms1|tb1101" in u.reminders }
        // Row 0 is looked up again rather than reusing item, so a rebound row is still the one
        // read.
        AppTest.waitFor { row(rv()!!, 0).findViewById<TextView>(R.id.tv_sk_btn).text.toString() == "已设置提醒" }
        assertEquals("设置提醒成功，将在活动开抢前三分钟提醒您", AppTest.toast())
    }

    @Test
    fun theItemPageSetsAReminderToo() {
        val u = AppTest.signIn(server)
        val act = Robolectric.buildActivity(SeckillActivity::class.java).setup().get()
        val rv = { session(act)?.view?.findViewById<RecyclerView>(R.id.ry_seckill_good) }
        AppTest.waitFor { rv()?.adapter?.itemCount ?: 0 >= 2 }
        row(rv()!!, 1).performClick()
        val open = shadowOf(act).nextStartedActivity
        assertEquals(SeckillGoodDetailActivity::class.java.name, open.component!!.className)
        val detail = Robolectric.buildActivity(SeckillGoodDetailActivity::class.java, open).setup().get()
        assertEquals("保湿面霜 50g", detail.findViewById<TextView>(R.id.tv_goodsName).text.toString())
        val buy = detail.findViewById<TextView>(R.id.tv_buy)
        assertEquals("提醒我", buy.text.toString())
        buy.performClick()
        AppTest.waitFor { "ms1|tb1102" in u.reminders }
        // The button ends up disabled once the reminder is stored.
        AppTest.waitFor { !buy.isEnabled }
    }

    @Test
    fun withNotificationsOffOrSignedOutNoReminderIsSet() {
        // No signIn yet, so the first tap is made while signed out.
        val act = Robolectric.buildActivity(SeckillActivity::class.java).setup().get()
        val rv = { session(act)?.view?.findViewById<RecyclerView>(R.id.ry_seckill_good) }
        AppTest.waitFor { rv()?.adapter?.itemCount ?: 0 >= 2 }

        // signed out: the server refuses it
        row(rv()!!, 0).findViewById<View>(R.id.consDetatled).performClick()
        // The request is sent while signed out. The server refuses it, and the refusal shows only
        // as a toast.
        AppTest.waitFor { AppTest.toast() == "订阅失败" }

        // notifications off: the dialog sends the user to the settings instead
        val nm = RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // The shadow notification manager now reports notifications as off, so the next tap shows
        // SubscribeNewsDialog and no reminder is sent.
        shadowOf(nm).setNotificationsEnabled(false)
        AppTest.signIn(server)
        row(rv()!!, 1).findViewById<View>(R.id.consDetatled).performClick()
        AppTest.settle(300)
        // closed with back, the dialog shows again at the next tap
        session(act)!!.childFragmentManager.fragments.filterIsInstance<SubscribeNewsDialog>().single().dialog!!.cancel()
        AppTest.settle(1100)    // the tap throttle (CDRxUtils) counts real time
        row(rv()!!, 1).findViewById<View>(R.id.consDetatled).performClick()
        AppTest.settle(300)
        // single shows that exactly one dialog is attached: the new one, not the cancelled one.
        val dialog = session(act)!!.childFragmentManager.fragments.filterIsInstance<SubscribeNewsDialog>().single()
        assertEquals("订阅失败，请打开您的消息推送", dialog.requireView().findViewById<TextView>(R.id.tv_content_tip).text.toString())
        dialog.requireView().findViewById<View>(R.id.tv_confirm).performClick()
        // Confirm starts the system's notification settings screen for the app.
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, shadowOf(act).nextStartedActivity.action)
        // Neither refused path stored a reminder on any user.
        assertTrue(server.users.values.all { it.reminders.isEmpty() })
    }

    /**
     * Only the page the ViewPager shows is resumed. The result is null before the pager has one.
     */
    private fun session(act: SeckillActivity) = act.supportFragmentManager.fragments.filterIsInstance<SeckillFragment>().firstOrNull { it.isResumed }

}
