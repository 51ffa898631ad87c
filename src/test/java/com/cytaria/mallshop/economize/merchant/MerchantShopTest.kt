/*
 * Drives the merchant shop flow in Robolectric against the stub server. The path runs from the
 * main screen's shop link to the shop list, a shop's goods, a good's detail page, the order and
 * pay screen, the address form and the shop order list. Each screen is built from the intent its
 * predecessor recorded as started, so the extras are the ones the app itself sent. The helpers
 * chain as payScreen, then addAddress, which calls fill, to reach an order screen with an address
 * set. Tests read the server's orders directly, and down clears the LoginHub.payer hook one test
 * installs.
 */
package com.cytaria.mallshop.economize.merchant

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.core2.openActivityLink
import com.cytaria.mallshop.economize.AppTest
import com.cytaria.mallshop.economize.AppTest.find
import com.cytaria.mallshop.economize.AppTest.texts
import com.cytaria.mallshop.economize.AppTest.toast
import com.cytaria.mallshop.economize.R
import com.cytaria.mallshop.economize.ui.MainActivity
import com.cytaria.mallshop.economize.ui.merchant.CDShopActivity
import com.cytaria.mallshop.economize.ui.merchant.CDShopAddAddressActivity
import com.cytaria.mallshop.economize.ui.merchant.CDShopGoodDetailActivity
import com.cytaria.mallshop.economize.ui.merchant.CDShopGoodsListActivity
import com.cytaria.mallshop.economize.ui.merchant.CDShopOrderActivity
import com.cytaria.mallshop.economize.ui.merchant.CDShopOrderPayActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import sdk.auth.core.base.api.LoginHub
import stubs.server.AppServer
import stubs.server.User
import java.time.Duration

/** The merchant shops, their goods, a delivery address and an order. */
@RunWith(RobolectricTestRunner::class)
class MerchantShopTest {
    /**
     * The rule supplies the stub server; server copies it when the test instance is built, before
     * up runs.
     */
    @get:Rule val app = AppTest.ServerRule()
    private val server = app.server
    /**
     * Signed in afresh in up, so every test starts logged in.
     */
    private lateinit var user: User

    @Before
    fun up() {
        // Views that redraw on every frame (the main screen's banners) run their frames as the looper's clock moves on
        ShadowChoreographer.setPaused(true)
        // With the choreographer paused, frames fire only as the looper clock advances, one every
        // 16 ms.
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16))
        user = AppTest.signIn(server)
    }

    @After
    fun down() {
        // Clears the payment hook so no later test inherits a confirming payer.
        LoginHub.payer = null
    }

    @Test
    fun browseTheShopsAndAShopsGoods() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // The link only records a started intent; the next lines check that it targets the shop
        // list and build that screen from it.
        openActivityLink(main, main.getString(R.string.shop), false)
        val next = shadowOf(main).nextStartedActivity
        assertEquals(CDShopActivity::class.java.name, next.component!!.className)
        val shops = Robolectric.buildActivity(CDShopActivity::class.java, next).setup().get()
        // The shop rows come from the server, so the test waits for the shop's name to appear.
        until { texts(shops.window.decorView).contains("好物小铺") }
        // row climbs from the matching text to its RecyclerView item, which is the view that holds
        // the click.
        row(shops.window.decorView, "好物小铺").performClick()

        // The goods list is built from the intent the shop tap started, so its title and merchant
        // extras come from the shop list.
        val goods = Robolectric.buildActivity(CDShopGoodsListActivity::class.java, shadowOf(shops).nextStartedActivity).setup().get()
        until { texts(goods.window.decorView).containsAll(listOf("收纳盒 三件套", "保温杯 500ml")) }
        // The title bar shows the shop name passed in the intent's title extra.
        assertEquals("好物小铺", goods.findViewById<TextView>(R.id.tv_left_title).text.toString())
        assertTrue(texts(goods.window.decorView).contains("已售150+"))
    }

    @Test
    fun openAGood() {
        // Builds the goods list directly, with the extras a shop tap would pass: title and
        // merchantId m1.
        val goods = Robolectric.buildActivity(CDShopGoodsListActivity::class.java, Intent(RuntimeEnvironment.getApplication(), CDShopGoodsListActivity::class.java)
            .putExtra("title", "好物小铺").putExtra("merchantId", "m1")).setup().get()
        until { texts(goods.window.decorView).contains("保温杯 500ml") }
        row(goods.window.decorView, "保温杯 500ml").performClick()
        val next = shadowOf(goods).nextStartedActivity
        assertEquals(CDShopGoodDetailActivity::class.java.name, next.component!!.className)

        val detail = Robolectric.buildActivity(CDShopGoodDetailActivity::class.java, next).setup().get()
        // Waits for the name because the detail fields fill in only once the server answers.
        until { detail.findViewById<TextView>(R.id.tv_goodsName).text.toString() == "保温杯 500ml" }
        assertEquals("69", detail.findViewById<TextView>(R.id.tv_price).text.toString())
        assertEquals("45", detail.findViewById<TextView>(R.id.tv_tkVipPrice).text.toString())
        assertEquals("已售150件", detail.findViewById<TextView>(R.id.tv_sale_num).text.toString())
        assertEquals("规格    黑色", detail.findViewById<TextView>(R.id.tv_specification).text.toString())
    }

    @Test
    fun addADeliveryAddress() {
        // payScreen then addAddress leaves the order screen holding the saved address.
        val pay = payScreen()
        addAddress(pay)
        assertEquals(View.VISIBLE, pay.findViewById<View>(R.id.ll_address).visibility)
        assertEquals("李四", pay.findViewById<TextView>(R.id.tv_name).text.toString())
        assertEquals("13700002222", pay.findViewById<TextView>(R.id.tv_phone).text.toString())
        // The picker's region and the typed detail are joined: "北京市-北京市-东城区" followed by "西湖边 8
        // 号".
        assertEquals("北京市-北京市-东城区西湖边 8 号", pay.findViewById<TextView>(R.id.tv_address).text.toString())
    }

    @Test
    fun emptyAddressFieldsAreRefused() {
        val form = Robolectric.buildActivity(CDShopAddAddressActivity::class.java).setup().get()
        val save = form.findViewById<View>(R.id.tv_save)
        // Order matters: each tap reports the first empty field, and filling that field makes the
        // next tap report the one after it.
        val steps = listOf(
            R.id.et_name to "请输入收货人姓名", R.id.et_phone to "请输入收货人手机号码",
            R.id.et_address to "请选择收货人所在地区", R.id.et_detail_address to "请输入收货人详细地址")
        for ((field, message) in steps) {
            save.performClick()
            // The toast is posted, so frames are run before it is read.
            AppTest.frames(50)
            assertEquals(message, toast())
            // A refused save keeps the form open.
            assertFalse(form.isFinishing)
            // The region field is set as text here, without going through the picker, just to make
            // it non-empty.
            form.findViewById<EditText>(field).setText("x")
            Thread.sleep(1100) // the save button takes one tap a second
        }
    }

    @Test
    fun placeAnOrderPayItAndSeeTheOrders() {
        val pay = payScreen()
        addAddress(pay)
        // The first tap runs with no payer hook, so the order is created but never confirmed.
        pay.findViewById<View>(R.id.tv_pay).performClick()
        // Order creation is asynchronous, so the test waits for a shop order to reach the server.
        until { server.orders.values.any { it.kind == "shop" } }
        val unpaid = server.orders.values.single { it.kind == "shop" }
        // The product id is sg2, the goodsId that payScreen opened the detail page with.
        assertEquals("sg2", unpaid.productId)
        assertEquals("49.00", stubs.server.money(unpaid.amount))
        assertEquals(listOf("李四", "13700002222", "北京市-北京市-东城区西湖边 8 号", "黑色"),
            listOf(unpaid.extra["name"], unpaid.extra["phone"], unpaid.extra["detailedAddress"], unpaid.extra["goodsSpecs"]))
        // Gives a payment callback time to arrive, to prove that none does.
        AppTest.frames(300)
        assertFalse(unpaid.paid)
        assertFalse(pay.isFinishing) // unpaid: the payment never confirms, so the pay screen stays

        // the payment provider confirms the next pay request's order, as AppServer.markPaid does
        LoginHub.payer = { request -> server.markPaid(Regex("out_trade_no=(\\w+)").find(request)!!.groupValues[1]) }
        Thread.sleep(1100) // the pay button takes one tap a second
        pay.findViewById<View>(R.id.tv_pay).performClick()
        until { pay.isFinishing }
        // The second tap creates a new order instead of reusing the unpaid one, so the check picks
        // the order that is not unpaid.
        assertTrue(server.orders.values.single { it.kind == "shop" && it !== unpaid }.paid)
        val next = shadowOf(pay).nextStartedActivity
        assertEquals(CDShopOrderActivity::class.java.name, next.component!!.className)
        val orders = Robolectric.buildActivity(CDShopOrderActivity::class.java, next).setup().get()
        // Both orders show the same good, so its name appears twice once the list has loaded.
        until { texts(orders.window.decorView).count { it == "保温杯 500ml" } == 2 }
        // Only the paid order is in the awaiting-shipment state.
        assertEquals(1, texts(orders.window.decorView).count { it == "待发货" })
        assertTrue(texts(orders.window.decorView).contains("规格：黑色"))
    }

    @Test
    fun payingWithoutAnAddressIsRefused() {
        val pay = payScreen()
        pay.findViewById<View>(R.id.tv_pay).performClick()
        AppTest.frames(50)
        // Without an address the tap shows this toast and sends nothing.
        assertEquals("请添加收获地址", toast())
        AppTest.frames(300)
        // After 300 ms of frames the server still has no order, so the refusal happened before any
        // request.
        assertTrue(server.orders.isEmpty())
    }

    /** The order screen of the 500ml cup, as its detail page's buy button opens it. */
    private fun payScreen(): CDShopOrderPayActivity {
        // goodsId sg2 is the 500ml cup, which the order test expects back as productId.
        val detail = Robolectric.buildActivity(CDShopGoodDetailActivity::class.java, Intent(RuntimeEnvironment.getApplication(), CDShopGoodDetailActivity::class.java)
            .putExtra("merchantId", "m1").putExtra("goodsId", "sg2")).setup().get()
        // Waits for the good's data before tapping buy.
        until { detail.data != null }
        detail.findViewById<View>(R.id.tv_buy).performClick()
        val next = shadowOf(detail).nextStartedActivity
        assertEquals(CDShopOrderPayActivity::class.java.name, next.component!!.className)
        val pay = Robolectric.buildActivity(CDShopOrderPayActivity::class.java, next).setup().get()
        assertEquals("保温杯 500ml", pay.findViewById<TextView>(R.id.tv_shop_name).text.toString())
        return pay
    }

    /** The address screen as the order screen opens it, filled in and saved; its result goes back to [pay]. */
    private fun addAddress(pay: CDShopOrderPayActivity) {
        pay.findViewById<View>(R.id.rl_address).performClick()
        // The ForResult variant keeps the request, which receiveResult needs to route the answer
        // back to pay.
        val next = shadowOf(pay).nextStartedActivityForResult
        assertEquals(CDShopAddAddressActivity::class.java.name, next.intent.component!!.className)
        val form = Robolectric.buildActivity(CDShopAddAddressActivity::class.java, next.intent).setup().get()
        fill(form, "李四", "13700002222", "西湖边 8 号")
        form.findViewById<View>(R.id.tv_save).performClick()
        assertTrue(form.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(form).resultCode)
        // The two screens are built separately, so the form's result intent is delivered to pay by
        // hand.
        shadowOf(pay).receiveResult(next.intent, Activity.RESULT_OK, shadowOf(form).resultIntent)
    }

    /** Fills the address form, the region through its picker (the first province, city and area). */
    private fun fill(form: CDShopAddAddressActivity, name: String, phone: String, detail: String) {
        form.findViewById<EditText>(R.id.et_name).setText(name)
        form.findViewById<EditText>(R.id.et_phone).setText(phone)
        // the region list loads on its own thread; until then the tap shows no picker (taps count once a second)
        until {
            form.findViewById<View>(R.id.et_address).performClick()
            // The picker is recognised by its title text among the dialogs shown so far.
            ShadowDialog.getShownDialogs().any { it.isShowing && find(it.window!!.decorView, "城市选择") != null }
        }
        // Taps confirm on the most recently shown picker, keeping its default selection.
        find(ShadowDialog.getShownDialogs().last { it.isShowing && find(it.window!!.decorView, "城市选择") != null }.window!!.decorView, "确定")!!.performClick()
        // The default selection is the first province, city and area, joined by dashes.
        assertEquals("北京市-北京市-东城区", form.findViewById<EditText>(R.id.et_address).text.toString())
        form.findViewById<EditText>(R.id.et_detail_address).setText(detail)
    }

    /** Runs the main looper, its clock too (so lists lay out), until [cond] holds. */
    private fun until(cond: () -> Boolean) = AppTest.untilFrames(8000, cond = cond)

    /** The list row (a RecyclerView's item) showing [text]. */
    private fun row(root: View, text: String): View {
        var v: View = find(root, text)!!
        // Climbs until the view is a direct child of the RecyclerView; with no such ancestor, the
        // cast fails at the top of the tree.
        while (v.parent !is RecyclerView) v = v.parent as View
        return v
    }
}
