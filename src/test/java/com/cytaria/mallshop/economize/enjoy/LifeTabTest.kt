/*
 * Covers the life tab and the screens reached from it, all fed by the test server's seeded
 * channels. Most tests follow one pattern: open a screen, wait for its lists to render, tap an
 * item, and check the intent started. That intent targets WebMallAActivity, with the server's
 * baseUrl plus an h5 path in "url" and the channel name in "title". Other tests check that search
 * filters the list, that the loading spinners end when the server is down, and that
 * BizChannelFragment works when given groups fetched directly through CDRetrofitClient.
 */
package com.cytaria.mallshop.economize.enjoy

import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.cytaria.mallshop.economize.AppTest
import com.cytaria.mallshop.economize.AppTest.texts
import com.cytaria.mallshop.economize.R
import com.cytaria.mallshop.economize.ui.MainActivity
import androidx.fragment.app.FragmentActivity
import com.cytaria.mallshop.economize.api.CDRetrofitClient
import com.cytaria.mallshop.economize.ui.enjoy.BizChannelFragment
import com.cytaria.mallshop.economize.ui.enjoy.CDFastFoodActivity
import com.cytaria.mallshop.economize.ui.enjoy.CDMoviesEntertainmentActivity
import com.cytaria.mallshop.economize.ui.enjoy.CDSearchEnjoyActivity
import com.cytaria.mallshop.economize.ui.enjoy.EnjoyFragment
import com.cytaria.mallshop.economize.ui.wb.WebMallAActivity
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The life tab: its channels and banner, fast food and films, and the local-services search. */
@RunWith(RobolectricTestRunner::class)
class LifeTabTest {
    @get:Rule val app = AppTest.ServerRule()
    private val server = app.server

    @Test
    fun lifeTabShowsTheChannelsAndOpensOne() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // ll_life is the life entry in MainActivity's tab bar.
        main.findViewById<View>(R.id.ll_life).performClick()
        // The wait is on a channel name, which appears only after the page data has arrived.
        AppTest.waitFor { texts(main.window.decorView).contains("电费缴纳") }

        val shown = texts(main.window.decorView)
        assertTrue(main.supportFragmentManager.fragments.any { it is EnjoyFragment && it.isVisible })
        assertTrue(shown.containsAll(listOf("考拉海购", "生活缴费", "话费充值")))
        // The inner list of the first group row is used. Position 1 is its second channel, and the
        // asserts expect the power-bill page.
        val group = main.findViewById<RecyclerView>(R.id.ry_enjoy_list).getChildAt(0).findViewById<RecyclerView>(R.id.rv_list)
        group.findViewHolderForAdapterPosition(1)!!.itemView.performClick()

        val next = shadowOf(main).nextStartedActivity
        assertEquals(WebMallAActivity::class.java.name, next.component!!.className)
        // Worked value: the url is the server's baseUrl followed by h5/power.
        assertEquals(server.baseUrl + "h5/power", next.getStringExtra("url"))
        assertEquals("电费缴纳", next.getStringExtra("title"))
    }

    @Test
    fun theBannerOpensItsPage() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.findViewById<View>(R.id.ll_life).performClick()
        // The lambda looks the fragment up again on every call. single() fails if the tab ever
        // holds more than one EnjoyFragment.
        val life = { main.supportFragmentManager.fragments.filterIsInstance<EnjoyFragment>().single() }
        // mTopBanners stays null or empty until the banner request returns.
        AppTest.waitFor { life().mTopBanners?.isNotEmpty() == true }
        val banner = life().requireView().findViewById<View>(R.id.bv_banner)
        // The banner is laid out explicitly at 1080x400 so that its pager creates the image view
        // to click.
        banner.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY))
        banner.layout(0, 0, 1080, 400)
        banner.findViewById<View>(R.id.banner_image).performClick()

        val next = shadowOf(main).nextStartedActivity
        assertEquals(WebMallAActivity::class.java.name, next.component!!.className)
        assertEquals(server.baseUrl + "h5/food", next.getStringExtra("url"))
        assertEquals("外卖红包", next.getStringExtra("title"))
    }

    @Test
    fun fastFoodShowsTwoBannersAndTheRestInTheGrid() {
        val food = Robolectric.buildActivity(CDFastFoodActivity::class.java).setup().get()
        // The adapter is set only once the channel data has arrived.
        AppTest.waitFor { food.fastFoodFunctionAdapter != null }
        assertEquals("外卖红包天天领", food.findViewById<TextView>(R.id.tv_title).text.toString())
        val grid = food.findViewById<RecyclerView>(R.id.rcv_fast_food)
        // The grid holds every aggregate5 channel except two. Six seeded aggregate5 channels, for
        // example, give four grid items.
        assertEquals(server.seed.getAsJsonArray("channels").count { it.asJsonObject.get("page").asString == "aggregate5" } - 2, grid.adapter!!.itemCount)
        // A MeasureSpec of 0 means unspecified with size 0. The explicit layout then gives the
        // grid room to create view holders.
        grid.measure(0, 0); grid.layout(0, 0, 1080, 1920)
        grid.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val next = shadowOf(food).nextStartedActivity
        assertEquals(WebMallAActivity::class.java.name, next.component!!.className)
        assertEquals(server.baseUrl + "h5/drinks", next.getStringExtra("url"))
    }

    @Test
    fun filmsListTheirChannels() {
        val films = Robolectric.buildActivity(CDMoviesEntertainmentActivity::class.java).setup().get()
        AppTest.waitFor { films.moviesFunctionAdapter != null }
        // A short settle lets the adapter's rows render before the text is read.
        AppTest.settle(100)
        assertTrue(texts(films.window.decorView).contains("电影票"))
    }

    @Test
    fun searchFindsLocalServicesByKeyword() {
        val search = Robolectric.buildActivity(CDSearchEnjoyActivity::class.java).setup().get()
        AppTest.waitFor { texts(search.window.decorView).contains("考拉海购") }

        search.findViewById<EditText>(R.id.et_search_keymap).setText("话费")
        search.findViewById<View>(R.id.tv_to_search).performClick()
        // The wait is for an unrelated channel to disappear, the sign that the search result has
        // replaced the full list.
        AppTest.waitFor { !texts(search.window.decorView).contains("考拉海购") }
        // Exactly one channel matches the keyword, and it is the only text in the result list.
        assertEquals(listOf("话费充值"), texts(search.findViewById(R.id.ry_search)))

        search.findViewById<RecyclerView>(R.id.ry_search).findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val next = shadowOf(search).nextStartedActivity
        assertEquals(server.baseUrl + "h5/phone", next.getStringExtra("url"))
    }

    @Test
    fun aSearchMatchingNothingHidesTheList() {
        val search = Robolectric.buildActivity(CDSearchEnjoyActivity::class.java).setup().get()
        AppTest.waitFor { search.findViewById<View>(R.id.ll_search).visibility == View.VISIBLE }
        search.findViewById<EditText>(R.id.et_search_keymap).setText("不存在的服务")
        search.findViewById<View>(R.id.tv_to_search).performClick()
        // A keyword that matches nothing hides the whole search container, not just the rows.
        AppTest.waitFor { search.findViewById<View>(R.id.ll_search).visibility == View.GONE }
    }

    @Test
    fun withTheServerDownTheLifeTabStillEndsItsLoading() {
        // The server stops before the screen opens, so every request the tab makes fails.
        server.stop()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.findViewById<View>(R.id.ll_life).performClick()
        // Both spinners must end. The ?. treats a missing view as not ended instead of throwing.
        AppTest.waitFor { main.findViewById<View>(R.id.progressBar_content_enjoy)?.visibility == View.GONE &&
            main.findViewById<View>(R.id.progressBar_head_middle_enjoy)?.visibility == View.GONE }
        assertFalse(texts(main.window.decorView).contains("话费充值"))
    }

    /** BizChannelFragment, which nothing creates yet: a group's channels from the life page, shown and tapped. */
    @Test
    fun aBusinessChannelPageOpensItsChannel() {
        // The page is fetched synchronously through the app's own client. The first group's
        // channel list is then handed to the fragment.
        val groups = runBlocking { CDRetrofitClient(2).service.getEnjoyPage() }.data!!
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        host.supportFragmentManager.beginTransaction()
            .add(android.R.id.content, BizChannelFragment.onNewInstance(groups[0].bizChannelList)).commitNow()
        AppTest.settle(100)
        assertTrue(texts(host.window.decorView).containsAll(listOf("话费充值", "电费缴纳")))

        host.findViewById<RecyclerView>(R.id.rv).findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        // Position 0 of the fragment's list is the phone-top-up channel, whose url ends in
        // h5/phone.
        assertEquals(server.baseUrl + "h5/phone", shadowOf(host).nextStartedActivity.getStringExtra("url"))
    }
}
