/*
 * Checks the mall tab of MainActivity and the platform mall screens it opens, under Robolectric
 * against the rule's server. mallTab switches MainActivity to the mall tab and returns a lambda
 * that looks the function grid up again on each call. Tiles are tapped, and the intent each tap
 * starts is used to build the mall screen. Expected tab names and category codes come from
 * categories. For most mall classes it reads the server's seed; for CDPDDMallActivity it falls
 * back to a fixed list.
 */
package com.cytaria.mallshop.economize.mall

import android.app.Activity
import android.content.Intent
import android.net.ConnectivityManager
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.cytaria.mallshop.economize.AppTest
import com.cytaria.mallshop.economize.R
import com.cytaria.mallshop.economize.ui.MainActivity
import com.cytaria.mallshop.economize.ui.cash.CDGetCashEveryDayActivity
import com.cytaria.mallshop.economize.ui.cash.CDHourCoinActivity
import com.cytaria.mallshop.economize.ui.mall.CDJDMallActivity
import com.cytaria.mallshop.economize.ui.mall.CDKLMallActivity
import com.cytaria.mallshop.economize.ui.mall.CDPDDMallActivity
import com.cytaria.mallshop.economize.ui.mall.CDTBMallActivity
import com.cytaria.mallshop.economize.ui.mall.CDWPHMallActivity
import com.cytaria.mallshop.economize.ui.mall.GoodListFragment
import com.cytaria.mallshop.economize.ui.mall.MallFragment
import com.cytaria.mallshop.economize.ui.wb.WebMallAActivity
import com.google.android.material.tabs.TabLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The mall tab of MainActivity: its function grid opens each platform mall, whose category tabs switch the goods page; its banners and the malls' activities. */
@RunWith(RobolectricTestRunner::class)
class MallTabTest {
    @get:Rule val app = AppTest.ServerRule()
    private val server = app.server


    @Test
    fun eachPlatformMallOpensFromTheMallTabAndSwitchesItsCategories() {
        AppTest.signIn(server)
        val (main, grid) = mallTab()
        // The grid holds the five malls from the server's mall page.
        assertEquals(5, grid().adapter!!.itemCount)
        // the grid shows the server's mall page, in its order
        val malls = mapOf("拼多多" to CDPDDMallActivity::class.java, "唯品会" to CDWPHMallActivity::class.java,
            "淘宝" to CDTBMallActivity::class.java, "京东" to CDJDMallActivity::class.java, "考拉海购" to CDKLMallActivity::class.java)
        // Tiles are visited by position, and the name read from each tile picks the expected
        // screen. A name missing from malls fails at the !! lookup.
        for (i in 0 until 5) {
            val tile = row(grid(), i)
            val name = tile.findViewById<android.widget.TextView>(R.id.tv_content).text.toString()
            tile.findViewById<View>(R.id.fl_container).performClick()
            val next = shadowOf(main).nextStartedActivity
            assertEquals(name, malls[name]!!.name, next.component!!.className)
            switchCategories(malls[name]!!, next)
        }
    }

    @Test
    fun signedOutATileAsksForTheLoginInstead() {
        val (main, grid) = mallTab()
        // Signed out, the first tile starts a screen whose class name contains Login instead of a
        // mall.
        row(grid(), 0).findViewById<View>(R.id.fl_container).performClick()
        assertTrue(shadowOf(main).nextStartedActivity.component!!.className.contains("Login"))
    }

    @Test
    fun theTopAndMiddleBannersOpenTheirActivities() {
        AppTest.signIn(server)
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.findViewById<View>(R.id.ll_mall).performClick()
        val mall = { main.supportFragmentManager.fragments.filterIsInstance<MallFragment>().single() }
        // Both banner lists must be filled from the server before the banners are clicked.
        AppTest.waitFor { mall().mTopBanners.isNotEmpty() && mall().mMidlleBanners.isNotEmpty() }
        for ((id, screen) in listOf(R.id.bv_banner to CDGetCashEveryDayActivity::class.java, R.id.bv_banner_middle to CDHourCoinActivity::class.java)) {
            val banner = mall().requireView().findViewById<View>(id)
            // The banner is measured and laid out by hand at 1080 by 400, so its page views are
            // created and the image view can be found and clicked.
            banner.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY))
            banner.layout(0, 0, 1080, 400)
            banner.findViewById<View>(R.id.banner_image).performClick()
            assertEquals(screen.name, shadowOf(main).nextStartedActivity.component!!.className)
        }
    }

    /** The Taobao, JD, PDD and Kaola malls list their activity, which opens its page. */
    @Test
    fun thePlatformMallsActivitiesOpenTheirPages() {
        AppTest.signIn(server)
        val (main, grid) = mallTab()
        val malls = listOf(Triple("淘宝", CDTBMallActivity::class.java, R.id.ry_tb_activity), Triple("京东", CDJDMallActivity::class.java, R.id.ry_jd_activity),
            Triple("拼多多", CDPDDMallActivity::class.java, R.id.ry_pdd_activity), Triple("考拉海购", CDKLMallActivity::class.java, R.id.ry_kl_activity))
        for ((name, cls, id) in malls) {
            tapTile(grid(), name)
            val shop = Robolectric.buildActivity(cls, shadowOf(main).nextStartedActivity).setup().get()
            val list = shop.findViewById<RecyclerView>(id)
            // Each of these malls lists exactly one activity.
            AppTest.waitFor { (list.adapter?.itemCount ?: 0) == 1 }
            row(list, 0).performClick()
            val page = shadowOf(shop).nextStartedActivity
            assertEquals(WebMallAActivity::class.java.name, page.component!!.className)
            // The url is the server's h5 page named by platform. platform has no entry for
            // CDPDDMallActivity, so that class falls back to pdd.
            assertEquals(name, server.baseUrl + "h5/${platform(cls) ?: "pdd"}-activity", page.getStringExtra("url"))
        }
    }

    @Test
    fun everyTabOfThePddAndKaolaMallsShowsGoods() {
        AppTest.signIn(server)
        val (main, grid) = mallTab()
        for ((cls, name) in listOf(CDPDDMallActivity::class.java to "拼多多", CDKLMallActivity::class.java to "考拉海购")) {
            tapTile(grid(), name)
            val screen = Robolectric.buildActivity(cls, shadowOf(main).nextStartedActivity).setup()
            val mall = screen.get()
            val pages = { mall.supportFragmentManager.fragments.filterIsInstance<GoodListFragment>() }
            // Waits for one page per category, with every page already holding goods.
            AppTest.waitFor { pages().size == categories(cls).size && pages().all { it.jdGoodListBean.isNotEmpty() } }
            if (cls == CDKLMallActivity::class.java) {   // its own 精选 tab: the selected goods
                // The category type 0 page holds only the selected goods.
                assertEquals(listOf("婴儿纸尿裤 L 码"), pages().single { it.goodCategoryType == "0" }.jdGoodListBean.map { it.goodsName })
                // turned while offline, it shows the categories its view model kept, with one 精选 still
                shadowOf(mall.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)
                val tabs = screen.recreate().get().findViewById<TabLayout>(R.id.tab_mainmenu)
                assertEquals(expectedTabs(cls), (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() })
            }
        }
    }

    /** MainActivity switched to the mall tab, and its function grid once it shows the server's five malls. */
    private fun mallTab(): Pair<MainActivity, () -> RecyclerView> {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.findViewById<View>(R.id.ll_mall).performClick()
        // A lambda, so every call finds the grid in the MallFragment's current view. The safe
        // calls in the wait cover the time before the grid exists.
        val grid = { main.supportFragmentManager.fragments.filterIsInstance<MallFragment>().single().requireView().findViewById<RecyclerView>(R.id.ry_function) }
        // At least five items, because tapTile and the tests search positions 0 to 4.
        AppTest.waitFor { (grid()?.adapter?.itemCount ?: 0) >= 5 }
        return main to grid
    }

    /** Taps the grid's tile named [name]. */
    private fun tapTile(grid: RecyclerView, name: String) =
        (0 until 5).map { row(grid, it) }.first { it.findViewById<android.widget.TextView>(R.id.tv_content).text.toString() == name }
            .findViewById<View>(R.id.fl_container).performClick()

    /** Opens the mall from [intent], waits for its category tabs and picks the second one. */
    private fun switchCategories(cls: Class<out AppCompatActivity>, intent: Intent) {
        val mall = Robolectric.buildActivity(cls, intent).setup().get()
        val tabs = mall.findViewById<TabLayout>(R.id.tab_mainmenu)
        AppTest.waitFor { tabs.tabCount >= 2 }
        val expected = expectedTabs(cls)
        assertEquals(expected, (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() })
        (tabs.getChildAt(0) as ViewGroup).getChildAt(1).performClick()
        // 200 ms lets the ViewPager move to the selected page.
        AppTest.settle(200)
        assertEquals(1, mall.findViewById<ViewPager>(R.id.vp_content).currentItem)
        assertTrue(tabs.getTabAt(1)!!.isSelected)
        // Only the page on show is resumed. Its goodCategoryType argument must equal the second
        // category's code.
        val page = mall.supportFragmentManager.fragments.filterIsInstance<GoodListFragment>().single { it.isResumed }
        assertEquals(categoryCode(cls), page.requireArguments().getString("goodCategoryType"))
    }

    /**
     * Returns null for CDPDDMallActivity, which categories and the activity url check both use to
     * pick the PDD defaults.
     */
    private fun platform(cls: Class<*>) = mapOf(CDTBMallActivity::class.java to "tb", CDJDMallActivity::class.java to "jd",
        CDWPHMallActivity::class.java to "wph", CDKLMallActivity::class.java to "kl")[cls]

    /** The server's categories of the mall's platform; the Kaola mall puts its own "精选" first, the PDD mall has fixed tabs. */
    private fun categories(cls: Class<*>): List<Pair<String, String>> = platform(cls)?.let { p ->
        (if (p == "kl") listOf("0" to "精选") else emptyList()) +
            server.seed.getAsJsonObject("categories").getAsJsonArray(p).map { it.asJsonObject.let { c -> c.get("id").asString to c.get("name").asString } }
    } ?: listOf("4" to "推荐商品", "0" to "日用百货", "1" to "美妆个护", "2" to "吃货专属", "3" to "鞋包配饰")

    private fun expectedTabs(cls: Class<*>) = categories(cls).map { it.second }

    /**
     * The code of the second tab, the one switchCategories selects.
     */
    private fun categoryCode(cls: Class<*>) = categories(cls)[1].first

}
