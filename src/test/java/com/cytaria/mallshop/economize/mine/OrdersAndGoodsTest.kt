/*
 * Covers the mine area's order and saved-goods screens: rebate orders per platform and state,
 * footprints, favourites and equity orders, including paging. Tests seed the stub server (reported
 * platform orders, footprints, favourites, vip orders), open each screen from the mine tab through
 * Screens, and check both the texts shown and the server's lists after edits. The goods come from
 * the server's catalogue by id, so their names in the assertions are that catalogue's entries. The
 * last test reads a private SmartRefreshLayout flag by reflection and calls the screen's load-more
 * handler directly.
 */
package com.cytaria.mallshop.economize.mine

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.cytaria.mallshop.economize.AppTest
import com.cytaria.mallshop.economize.R
import com.cytaria.mallshop.economize.mine.Screens.confirmTip
import com.cytaria.mallshop.economize.mine.Screens.idle
import com.cytaria.mallshop.economize.mine.Screens.open
import com.cytaria.mallshop.economize.mine.Screens.rowOf
import com.cytaria.mallshop.economize.mine.Screens.shows
import com.cytaria.mallshop.economize.mine.Screens.tap
import com.cytaria.mallshop.economize.mine.Screens.until
import com.cytaria.mallshop.economize.ui.mine.CDEquityOrderActivity
import com.cytaria.mallshop.economize.ui.mine.CDMineCollectionGoodActivity
import com.cytaria.mallshop.economize.ui.mine.CDMineMallOrderActivity
import com.cytaria.mallshop.economize.ui.mine.CDMyFootprintActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import java.math.BigDecimal
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import stubs.server.Favourite
import stubs.server.Footprint
import stubs.server.Order

/** The rebate orders per platform, and the goods the user kept: footprints and favourites. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h1400dp")
class OrdersAndGoodsTest {
    @get:Rule val app = AppTest.ServerRule()
    private val server = app.server
    private val phone = "13800138000"

    @Test
    fun theRebateOrdersListPerPlatformAndState() {
        AppTest.signIn(server, phone)
        // Reports one order under each of the two goods ids, which the server attaches to this
        // phone's user.
        server.reportPlatformOrder(phone, "tb1101")
        server.reportPlatformOrder(phone, "jd1001")
        val (main, mine) = Screens.mineTab()

        tap(mine.requireView(), "待返佣")
        val orders = open(main, CDMineMallOrderActivity::class.java)
        until { shows(orders, "连衣裙 夏季 碎花") }
        // The first platform tab lists only the tb order, not the jd one.
        assertTrue(!shows(orders, "电饭煲"))

        // Taps the platform's tab inside the type list, not a text elsewhere on screen.
        tap(orders.findViewById(R.id.ry_platform_type), "京东")
        until { shows(orders, "电饭煲 4L 智能预约") && !shows(orders, "连衣裙") }
        // The jd order also shows its commission amount.
        assertTrue(shows(orders, "12.50元"))

        orders.findViewById<View>(R.id.tv_have_account).performClick()   // settled ones: none yet
        until { !shows(orders, "电饭煲") }
    }

    @Test
    fun footprintsShowAndAreCleared() {
        val u = AppTest.signIn(server, phone)
        // The footprint carries the server's own good record for jd1002.
        u.footprints.add(Footprint(server.now(), "jd1002", server.good("jd1002")!!))
        val (main, mine) = Screens.mineTab()

        tap(mine.requireView(), "我的足迹")
        val footprints = open(main, CDMyFootprintActivity::class.java)
        until { shows(footprints, "电热水壶 1.7L") }

        // The right title button clears the history; it first asks for confirmation in a tip
        // dialog.
        footprints.findViewById<View>(R.id.tv_right_title).performClick()
        idle()
        confirmTip(footprints)
        // Clearing must empty the server's list and show the empty view.
        until { u.footprints.isEmpty() && footprints.findViewById<View>(R.id.ry_empty).visibility == View.VISIBLE }
    }

    @Test
    fun favouritesAreEditedAndSomeDeletedInABatch() {
        val u = AppTest.signIn(server, phone)
        // Favourite ids 1 and 2; only the second is deleted below.
        u.favourites.add(Favourite(1L, "kl1401", "kl", server.good("kl1401")!!))
        u.favourites.add(Favourite(2L, "pdd1201", "pdd", server.good("pdd1201")!!))
        val (main, mine) = Screens.mineTab()

        tap(mine.requireView(), "收藏")
        val kept = open(main, CDMineCollectionGoodActivity::class.java)
        until { shows(kept, "婴儿纸尿裤 L 码") && shows(kept, "赣南脐橙 5斤装") }

        kept.findViewById<View>(R.id.tv_right_title).performClick()          // 编辑
        idle()
        val list = kept.findViewById<RecyclerView>(R.id.ry_collection_good_list)
        rowOf(list, "赣南脐橙 5斤装").findViewById<View>(R.id.iv_collection_selector).performClick()
        // The counter shows how many rows are selected.
        assertEquals("1", kept.findViewById<TextView>(R.id.tv_number).text.toString())

        // The remove button deletes only the selected rows in one batch.
        kept.findViewById<View>(R.id.iv_remove_collection).performClick()
        until { u.favourites.size == 1 && shows(kept, "婴儿纸尿裤 L 码") && !shows(kept, "赣南脐橙") }
        assertEquals("kl1401", u.favourites.single().goodsId)
    }

    @Test
    fun theEquityOrdersShowTheirStateAndExpiry() {
        val u = AppTest.signIn(server, phone)
        val at = server.now()
        // Two vip orders made at the same moment; only V1 is marked paid.
        listOf("V1", "V2").forEach { server.orders[it] = Order(it, u.id, "vip", "1", BigDecimal("19.90"), at) }
        server.markPaid("V1")
        val (main, mine) = Screens.mineTab()

        tap(mine.requireView(), "权益订单")
        val orders = open(main, CDEquityOrderActivity::class.java)
        val list = orders.findViewById<RecyclerView>(R.id.rcv_order)
        until { shows(orders, "购买成功") && shows(orders, "充值中") }
        // The expiry is 30 days after the order time, in server.fmt's format with dashes turned
        // into dots.
        assertTrue(Screens.texts(rowOf(list, "V1")).containsAll(listOf("购买成功", "到期时间：" + server.fmt(at.plusDays(30)).replace("-", "."))))
        assertTrue(Screens.texts(rowOf(list, "V2")).contains("充值中"))
    }

    @Test
    fun theEquityOrdersLoadTheirNextPage() {
        val u = AppTest.signIn(server, phone)
        // Eleven orders, V0 to V10: one more than a page.
        repeat(11) { server.orders["V$it"] = Order("V$it", u.id, "vip", "1", BigDecimal("19.90"), server.now()) }
        val screen = Robolectric.buildActivity(CDEquityOrderActivity::class.java).setup().get()
        val list = screen.findViewById<RecyclerView>(R.id.rcv_order)
        val refresh = screen.findViewById<SmartRefreshLayout>(R.id.refreshLayout)
        // The first page holds ten.
        until { list.adapter!!.itemCount == 10 }
        // a full page of ten leaves load-more on
        assertTrue(SmartRefreshLayout::class.java.getDeclaredField("mEnableLoadMore").apply { isAccessible = true }.getBoolean(refresh))
        // Calls the handler directly instead of scrolling, and the eleventh order arrives.
        screen.onLoadMore(refresh)
        until { list.adapter!!.itemCount == 11 }
    }
}
