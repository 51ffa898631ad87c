/*
 * Tests the zero-price list, its rules dialog and CDTB0BuyDetailActivity against the stub server.
 * Expected names and prices are taken from the seed's goods flagged zeroBuy, so the tests follow
 * the seed rather than fixed strings. A buy is confirmed by the web page intent and by a zeroBuy
 * entry in the user's tasksDone. The same entry, set beforehand, blocks a second buy.
 */
package com.cytaria.mallshop.economize.mall

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.cytaria.mallshop.economize.AppTest
import com.cytaria.mallshop.economize.R
import com.cytaria.mallshop.economize.ui.mall.CDTB0BuyActivity
import com.cytaria.mallshop.economize.ui.mall.CDTB0BuyDetailActivity
import com.cytaria.mallshop.economize.ui.wb.WebMallAActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** Zero-price buys: the list (CDTB0BuyActivity, opened by the home and earn tabs for members), its rules, one good's page and its buy link. */
@RunWith(RobolectricTestRunner::class)
class ZeroBuyTest {
    @get:Rule val app = AppTest.ServerRule()
    private val server = app.server

    @Test
    fun browseTheZeroPriceGoodsOpenOneAndBuyIt() {
        val u = AppTest.signIn(server)
        val list = Robolectric.buildActivity(CDTB0BuyActivity::class.java).setup().get()
        val rv = list.findViewById<RecyclerView>(R.id.ry_0buy)
        // At least two rows are required, because row 1 is used below.
        AppTest.waitFor { rv.adapter!!.itemCount >= 2 }
        val zero = server.goods.filter { it.get("zeroBuy")?.asBoolean == true }
        // List rows follow the seed's zeroBuy goods in order, so row i shows zero[i]'s name.
        assertEquals(zero.map { it.get("goodsName").asString }, (0 until zero.size).map { text(row(rv, it), R.id.tv_good_name) })
        assertEquals("0元抢", text(row(rv, 1), R.id.tv_buy))

        row(rv, 1).performClick()
        val open = shadowOf(list).nextStartedActivity
        assertEquals(CDTB0BuyDetailActivity::class.java.name, open.component!!.className)
        val good = zero[1]
        assertEquals(good.get("goodsId").asString, open.getStringExtra("goodid"))
        val detail = Robolectric.buildActivity(CDTB0BuyDetailActivity::class.java, open).setup().get()
        AppTest.waitFor { detail.findViewById<TextView>(R.id.tv_goodsName).text.isNotEmpty() }
        assertEquals(good.get("goodsName").asString, detail.findViewById<TextView>(R.id.tv_goodsName).text.toString())
        val pay = good.get("channelPrice").asBigDecimal - good.get("couponAmount").asBigDecimal
        assertTrue(detail.findViewById<TextView>(R.id.tv_rebateAmount).text.toString().startsWith("¥" + pay.toDouble()))

        // screenView picks the screen's own tv_buy, not a same-id view inside a list row.
        screenView(detail.window.decorView, R.id.tv_buy).performClick()
        // Polls with peek so the intent is not consumed before it is read below.
        AppTest.waitFor { shadowOf(detail).peekNextStartedActivity() != null }
        val web = shadowOf(detail).nextStartedActivity
        assertEquals(WebMallAActivity::class.java.name, web.component!!.className)
        // The link carries the good's id and the signed-in user's id.
        assertTrue(web.getStringExtra("url")!!.contains("go/tb/${good.get("goodsId").asString}?uid=${u.id}"))
        // The buy itself records zeroBuy among the user's finished tasks.
        assertTrue("zeroBuy" in u.tasksDone)
    }

    @Test
    fun theRulesShowAndASecondZeroPriceBuyOpensNothing() {
        val u = AppTest.signIn(server)
        val list = Robolectric.buildActivity(CDTB0BuyActivity::class.java).setup().get()
        list.findViewById<View>(R.id.tv_rule).performClick()
        AppTest.settle(100)
        val rules = ShadowDialog.getLatestDialog()
        assertEquals(list.getString(R.string.o_buy_activi_rule_content), rules.findViewById<TextView>(R.id.tv_message).text.toString())

        // Marks the account as having used its zero-price buy before the detail screen opens.
        u.tasksDone["zeroBuy"] = 1      // this account already had its one zero-price buy
        val intent = android.content.Intent(list, CDTB0BuyDetailActivity::class.java).putExtra("goodid", "tb1101")
        val detail = Robolectric.buildActivity(CDTB0BuyDetailActivity::class.java, intent).setup().get()
        AppTest.waitFor { detail.findViewById<TextView>(R.id.tv_goodsName).text.isNotEmpty() }
        screenView(detail.window.decorView, R.id.tv_buy).performClick()
        // A fixed wait and then no started activity: the second buy opens no page.
        AppTest.settle(1500)
        assertNull(shadowOf(detail).nextStartedActivity)
    }

    private fun text(v: View, id: Int) = v.findViewById<TextView>(id).text.toString()

}
