/*
 * Exercises MainActivity's default tab and a few screens reached from it, against the test server.
 * The tests cover banners, function tiles and goods, and the zero-buy block, which depends on the
 * user's zeroBuy task count. They also cover the red envelope behind remote option 38, the JD mall
 * list, and the first-run guide layer. The local texts helper lays the whole window out as a
 * 1080x1920 screen before collecting text, so lists and pagers that create children only on layout
 * are included. down() resets option 38 after each test.
 */
package com.cytaria.mallshop.economize.home

import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.config.remote.ApiFacade
import com.cytaria.mallshop.economize.AppTest
import com.cytaria.mallshop.economize.R
import com.cytaria.mallshop.economize.ui.MainActivity
import com.cytaria.mallshop.economize.ui.cash.CDGetCashEveryDayActivity
import com.cytaria.mallshop.economize.ui.enjoy.CDFastFoodActivity
import com.cytaria.mallshop.economize.ui.enjoy.CDMoviesEntertainmentActivity
import com.cytaria.mallshop.economize.ui.home.HomeFragment
import com.cytaria.mallshop.economize.ui.luckydraw.LuckDrawActiivty
import com.cytaria.mallshop.economize.ui.mall.CDJDMallActivity
import com.cytaria.mallshop.economize.ui.merchant.CDShopActivity
import com.cytaria.mallshop.economize.ui.splash.SplashActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The home tab (MainActivity's default tab), its function tiles and red envelope, and the goods lists of one platform and category. */
@RunWith(RobolectricTestRunner::class)
class HomeTabTest {
    @get:Rule val app = AppTest.ServerRule()
    private val server = app.server

    @After
    fun down() {
        ApiFacade.setOption(38, null)
    }

    private fun texts(root: View): List<String> {
        // lays the screen out as a 1080x1920 display would, so that lists and pagers fill their rows
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        root.layout(0, 0, 1080, 1920)
        return AppTest.texts(root)
    }

    @Test
    fun theHomeTabShowsBannersFunctionsAndGoods() {
        AppTest.signIn(server)
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // setup() has already added HomeFragment as the default tab, so first finds it without any
        // tap.
        val home = main.supportFragmentManager.fragments.first { it is HomeFragment } as HomeFragment
        // The finally block prints the rendered text whatever the wait's outcome, so a timeout
        // still leaves the screen's content in the log.
        try {
            AppTest.waitFor { texts(main.window.decorView).containsAll(listOf("淘宝", "京东", "女装", "美妆", "连衣裙 夏季 碎花")) }
        } finally {
            println("[home] " + texts(main.window.decorView).joinToString(" | "))
        }
        // The banners must come in the server's order, not just be present.
        assertEquals(listOf("首页精选", "好物推荐"), home.mTopBanners.map { it.activityName })
    }

    /** The 0元购 block shows a new user the zero-price goods, and stays away once the account has had its one zero-price buy. */
    @Test
    fun theZeroBuyBlockShowsUntilTheOfferIsTaken() {
        val u = AppTest.signIn(server)
        val first = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // The block's visibility alone is not enough. The wait also needs a zero-price item in its
        // list, proving the data arrived.
        AppTest.waitFor { first.findViewById<View>(R.id.rly_lyg).visibility == View.VISIBLE && texts(first.findViewById(R.id.ry_lyg)).contains("保湿面霜 50g") }

        u.tasksDone["zeroBuy"] = 1      // taken (ZeroBuyTest takes it through the app)
        AppTest.signIn(server)          // the user bean as the next sign-in fetches it
        val later = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        AppTest.waitFor { texts(later.window.decorView).contains("女装") }
        // The settle gives the block time to appear if it were going to. The ?. lets a missing
        // view count as not visible.
        AppTest.settle(1000)
        assertNotEquals(View.VISIBLE, later.findViewById<View>(R.id.rly_lyg)?.visibility)
    }

    @Test
    fun theFunctionTilesOpenTheLuckyDrawTheShopsFastFoodAndFilms() {
        AppTest.signIn(server)
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val screens = mapOf("抽奖" to LuckDrawActiivty::class.java, "商家" to CDShopActivity::class.java,
            "快餐" to CDFastFoodActivity::class.java, "电影" to CDMoviesEntertainmentActivity::class.java)
        AppTest.waitFor { texts(main.window.decorView).containsAll(screens.keys) }
        for ((name, screen) in screens) {
            // find returns the view holding the tile's text. The loop climbs to the direct child
            // of the RecyclerView, the row that handles the click.
            var tile = AppTest.find(main.findViewById(R.id.ry_function), name)!!
            while (tile.parent !is RecyclerView) tile = tile.parent as View
            tile.performClick()
            // The tile name is the assertion message, so a failure names the tile that opened the
            // wrong screen.
            assertEquals(name, screen.name, shadowOf(main).nextStartedActivity.component!!.className)
        }
    }

    /** The server's "getRedEnvelope" switch shows the red envelope (in a tagged app, remote option 38); it opens the every-day cash. */
    @Test
    fun theRedEnvelopeOpensTheEveryDayCash() {
        // Option 38 goes on before the activity starts, because the envelope only shows in a
        // tagged app.
        ApiFacade.setOption(38, true)
        AppTest.signIn(server)
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // fl_cash_red becomes visible only once the server's switch has been read.
        AppTest.waitFor { main.findViewById<View>(R.id.fl_cash_red).visibility == View.VISIBLE }
        main.findViewById<View>(R.id.cash_red_gif).performClick()
        assertEquals(CDGetCashEveryDayActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
    }

    @Test
    fun theJdMallListsTheGoodsOfItsFirstCategory() {
        val jd = Robolectric.buildActivity(CDJDMallActivity::class.java).setup().get()
        AppTest.waitFor { texts(jd.window.decorView).containsAll(listOf("电饭煲 4L 智能预约", "电热水壶 1.7L")) }
    }

    /** The dim layer over the home tab is its first-run guide: a tap removes it, and later runs (after the launcher) skip it. */
    @Test
    fun theFirstRunGuideGoesOnATapAndLaterRunsSkipIt() {
        // Guide layers are children of the decor view whose background is a ColorDrawable of
        // exactly this colour. Other overlays do not count.
        fun guides(a: MainActivity): List<View> {
            val decor = a.window.decorView as ViewGroup
            return (0 until decor.childCount).map { decor.getChildAt(it) }
                .filter { (it.background as? ColorDrawable)?.color == 0x99000000.toInt() }
        }
        val first = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // A first run shows exactly one guide layer, and one tap on it removes it.
        assertEquals(1, guides(first).size)
        guides(first)[0].performClick()
        assertEquals(0, guides(first).size)

        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        // The second MainActivity is built from the intent SplashActivity starts, so it runs the
        // launcher path that skips the guide.
        val later = Robolectric.buildActivity(MainActivity::class.java, shadowOf(splash).nextStartedActivity).setup().get()
        assertEquals(0, guides(later).size)
    }
}
