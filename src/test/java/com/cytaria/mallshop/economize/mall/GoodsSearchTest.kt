/*
 * Tests goods search against an AppServer seeded with extra shirts. The home tab's search box
 * opens CDSearchGoodFirstActivity, whose search button, history rows, hot-keyword hint and
 * hot-rank rows each start CDSearchGoodResultActivity with searchKeyWord and mallType extras. Each
 * test takes the intent the previous screen started and builds the next activity from it. Result
 * lists are read through CDGoodListAdapter. Favourites are checked on the server's record of the
 * user, not only on screen.
 */
package com.cytaria.mallshop.economize.mall

import android.content.Intent
import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.cytaria.mallshop.economize.AppTest
import com.cytaria.mallshop.economize.R
import com.cytaria.mallshop.economize.adapter.CDGoodListAdapter
import com.cytaria.mallshop.economize.ui.MainActivity
import com.cytaria.mallshop.economize.ui.home.HomeFragment
import com.cytaria.mallshop.economize.ui.mall.CDGoodDetailActivity
import com.cytaria.mallshop.economize.ui.mall.CDSearchGoodFirstActivity
import com.cytaria.mallshop.economize.ui.mall.CDSearchGoodResultActivity
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File
import stubs.server.AppServer

/** Goods search from the home tab's search box, the result pages, and a good's detail with its favourite. */
@RunWith(RobolectricTestRunner::class)
class GoodsSearchTest {
    /**
     * The rule gets a server built on the widened seed file, so every test here sees the 25 extra
     * shirts.
     */
    @get:Rule val app = AppTest.ServerRule(AppServer(shirts()))
    private val server = app.server

    /** The seed plus 25 shirts, so that a search for them fills more than one page of 20. */
    private fun shirts(): File {
        // The relative path is resolved against the process working directory.
        val seed = JsonParser.parseString(File("stubs/server/seed.json").readText()).asJsonObject
        // Shirt i (1 to 25) gets id 8000+i, goodsId tb80i and the name 纯棉T恤 款i. For example, i=3
        // gives id 8003, goodsId tb803, channelPrice 43 and saleNum 300.
        for (i in 1..25) seed.getAsJsonArray("goods").add(JsonObject().apply {
            addProperty("id", 8000 + i); addProperty("goodsId", "tb80$i"); addProperty("mallType", "tb")
            addProperty("categoryId", 11); addProperty("goodsName", "纯棉T恤 款$i"); addProperty("marketPrice", 99)
            addProperty("channelPrice", 40 + i); addProperty("couponAmount", 5); addProperty("rebateAmount", 2)
            addProperty("tkVipPrice", 38); addProperty("saleNum", 100 * i)
        })
        // The widened seed is written to a temp file that is deleted on JVM exit, so the shared
        // seed.json is never changed.
        return File.createTempFile("seed", ".json").apply { writeText(seed.toString()); deleteOnExit() }
    }

    private fun searchBox(): CDSearchGoodFirstActivity {
        // MainActivity opens on the home tab. Its ly_search view starts the search screen only for
        // a signed-in user, as theSearchBoxAsksAGuestToSignIn shows.
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val home = main.supportFragmentManager.fragments.first { it is HomeFragment }
        home.requireView().findViewById<View>(R.id.ly_search).performClick()
        val intent = shadowOf(main).nextStartedActivity
        return Robolectric.buildActivity(CDSearchGoodFirstActivity::class.java, intent).setup().get()
    }

    private fun results(intent: Intent): CDSearchGoodResultActivity =
        Robolectric.buildActivity(CDSearchGoodResultActivity::class.java, intent).setup().get()

    /**
     * Returns the names currently bound in the result list's adapter. Tests poll it because
     * results arrive asynchronously.
     */
    private fun names(a: CDSearchGoodResultActivity) =
        (a.findViewById<RecyclerView>(R.id.ry_search_good_list).adapter as CDGoodListAdapter).data.map { it.goodsName }

    @Test
    fun searchingAKeywordShowsTheMatchesAndTheNextPage() {
        AppTest.signIn(server)
        val first = searchBox()
        first.findViewById<EditText>(R.id.et_search_keymap).setText("T恤")
        first.findViewById<View>(R.id.tv_to_search).performClick()
        val found = results(shadowOf(first).nextStartedActivity)
        // The first page holds exactly 20 of the 25 shirts.
        AppTest.waitFor { names(found).size == 20 }
        assertTrue(names(found).all { it!!.startsWith("纯棉T恤") })

        val more = found.findViewById<SmartRefreshLayout>(R.id.refreshLayout)
        // Calls the activity's load-more callback directly instead of dragging the layout. The
        // next page adds the remaining 5, making 25. The set comparison ignores order.
        found.onLoadMore(more)
        AppTest.waitFor { names(found).size == 25 }
        assertEquals((1..25).map { "纯棉T恤 款$it" }.toSet(), names(found).toSet())
    }

    @Test
    fun theHistoryKeepsEachKeywordOnceAndItsTagsSearchThemAsTyped() {
        AppTest.signIn(server)
        val first = searchBox()
        for (word in listOf("T恤", "面霜", "T恤")) {
            first.findViewById<EditText>(R.id.et_search_keymap).setText(word)
            first.findViewById<View>(R.id.tv_to_search).performClick()
            assertEquals(word, shadowOf(first).nextStartedActivity.getStringExtra("searchKeyWord"))
            // Waits 1100 ms between taps on tv_to_search, the same gap SeckillTest uses to get
            // past the real-time tap throttle.
            AppTest.settle(1100)
        }
        // There are three searches but only two distinct words. The repeated T恤 appears once and
        // at the end, so a repeat is moved to the end rather than added again.
        assertEquals(listOf("面霜", "T恤"), first.getKeyWordHistoryList())
        // Row 1 matches index 1 of the history list, T恤. Tapping it searches the word unchanged.
        row(first.findViewById(R.id.ry_history), 1).performClick()
        assertEquals("T恤", shadowOf(first).nextStartedActivity.getStringExtra("searchKeyWord"))
    }

    @Test
    fun anEmptyBoxSearchesTheHotKeywordShownAsItsHint() {
        AppTest.signIn(server)
        val first = searchBox()
        val box = first.findViewById<EditText>(R.id.et_search_keymap)
        // With the box left empty, the hint shows the server's hot keyword once it loads. The
        // search then sends that hint as the keyword, with tb as the platform.
        AppTest.waitFor { box.hint == "电饭煲" }
        first.findViewById<View>(R.id.tv_to_search).performClick()
        val next = shadowOf(first).nextStartedActivity
        assertEquals("电饭煲", next.getStringExtra("searchKeyWord"))
        assertEquals("tb", next.getStringExtra("mallType"))
    }

    @Test
    fun aHotRankWordOpensItsSearch() {
        AppTest.signIn(server)
        val first = searchBox()
        val rank = first.findViewById<RecyclerView>(R.id.ry_hot_rank)
        AppTest.waitFor { (rank.adapter?.itemCount ?: 0) > 0 }
        // RecyclerView creates no view holders until it is measured and laid out. Without this,
        // findViewHolderForAdapterPosition returns null.
        rank.measure(0, 0); rank.layout(0, 0, 1080, 1920)
        rank.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val next = shadowOf(first).nextStartedActivity
        assertEquals(CDSearchGoodResultActivity::class.java.name, next.component!!.className)
        assertEquals("运动鞋", next.getStringExtra("searchKeyWord"))
    }

    @Test
    fun theSearchBoxAsksAGuestToSignIn() {
        // No signIn here, so the search box starts an activity from the .ui.login. package instead
        // of the search screen.
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val home = main.supportFragmentManager.fragments.first { it is HomeFragment }
        home.requireView().findViewById<View>(R.id.ly_search).performClick()
        assertTrue(shadowOf(main).nextStartedActivity.component!!.className.contains(".ui.login."))
    }

    @Test
    fun aResultOpensItsDetailAndMarkingItAFavouriteIsRecorded() {
        val user = AppTest.signIn(server)
        // Builds the result screen straight from an intent carrying the two extras the search
        // screen sends, skipping the search box.
        val found = results(Intent().putExtra("searchKeyWord", "面霜").putExtra("mallType", "tb"))
        AppTest.waitFor { names(found).isNotEmpty() }
        val list = found.findViewById<RecyclerView>(R.id.ry_search_good_list)
        list.measure(0, 0); list.layout(0, 0, 1080, 1920)
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val detail = Robolectric.buildActivity(CDGoodDetailActivity::class.java, shadowOf(found).nextStartedActivity).setup().get()
        val name = detail.findViewById<android.widget.TextView>(R.id.tv_good_name)
        AppTest.waitFor { name.text.toString() == "保湿面霜 50g" }

        val collect = detail.findViewById<android.widget.TextView>(R.id.tv_collect)
        assertEquals("收藏", collect.text.toString())
        collect.performClick()
        AppTest.waitFor { collect.text.toString() == "已收藏" }
        // The server's record for the user, looked up by phone, must list exactly tb1102. This
        // proves the request reached the server, not just that the label changed.
        assertEquals(listOf("tb1102"), server.user(user.phone)!!.favourites.map { it.goodsId })
    }

    @Test
    fun aResultOnAllPlatformsOpensItsDetail() {
        val user = AppTest.signIn(server)
        val found = results(Intent().putExtra("searchKeyWord", "面霜").putExtra("mallType", "tb"))
        AppTest.waitFor { names(found).isNotEmpty() }
        val platforms = found.findViewById<RecyclerView>(R.id.ry_platform_type)
        platforms.measure(0, 0); platforms.layout(0, 0, 1080, 300)
        // Platform tab 0 is labelled 全部. Clicking it sets mallType to all and reloads the list,
        // and the test waits for both.
        val all = platforms.findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals(listOf("全部"), AppTest.texts(all))
        all.performClick()
        AppTest.waitFor { found.mallType == "all" && names(found).isNotEmpty() }
        val list = found.findViewById<RecyclerView>(R.id.ry_search_good_list)
        list.measure(0, 0); list.layout(0, 0, 1080, 1920)
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val detail = Robolectric.buildActivity(CDGoodDetailActivity::class.java, shadowOf(found).nextStartedActivity).setup().get()
        AppTest.waitFor { detail.findViewById<android.widget.TextView>(R.id.tv_good_name).text.toString() == "保湿面霜 50g" }
        detail.findViewById<View>(R.id.tv_collect).performClick()
        AppTest.waitFor { server.user(user.phone)!!.favourites.map { it.goodsId } == listOf("tb1102") }
    }

    @Test
    fun anExpiredLoginRecordsNoFavourite() {
        val user = AppTest.signIn(server)
        val detail = Robolectric.buildActivity(CDGoodDetailActivity::class.java,
            Intent().putExtra("goodid", "jd1001").putExtra("categoryId", 1).putExtra("platformType", "jd")).setup().get()
        val collect = detail.findViewById<android.widget.TextView>(R.id.tv_collect)
        AppTest.waitFor { detail.findViewById<android.widget.TextView>(R.id.tv_good_name).text.isNotEmpty() }
        // Every live token moves to expiredTokens and tokens is emptied. The app still holds its
        // token, but the server now treats it as expired.
        server.expiredTokens.addAll(server.tokens.keys); server.tokens.clear()
        collect.performClick()
        // There is nothing to poll for when the expected result is no change, so a fixed 1.5 s
        // wait lets the rejected request finish before both checks.
        AppTest.settle(1500)
        assertEquals("收藏", collect.text.toString())
        assertTrue(server.user(user.phone)!!.favourites.isEmpty())
    }
}
