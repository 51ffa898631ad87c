package com.cytaria.mallshop.economize.home

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.cytaria.mallshop.economize.AppTest
import com.cytaria.mallshop.economize.ui.MainActivity
import com.cytaria.mallshop.economize.ui.home.HomeFragment
import com.cytaria.mallshop.economize.ui.mall.CDJDMallActivity
import com.cytaria.mallshop.economize.ui.mall.CDPDDMallActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import stubs.server.AppServer

/** The home tab (MainActivity's default tab) and the goods lists of one platform and category. */
@RunWith(RobolectricTestRunner::class)
class HomeTabTest {
    private lateinit var server: AppServer

    @Before
    fun up() {
        server = AppServer().start()
        AppTest.reset()
    }

    @After
    fun down() = server.stop()

    private fun texts(root: View): List<String> {
        val out = ArrayList<String>()
        fun walk(v: View) {
            if (v.visibility != View.VISIBLE) return
            if (v is TextView && v.text.isNotBlank()) out.add(v.text.toString())
            if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        walk(root)
        return out
    }

    @Test
    fun theHomeTabShowsBannersFunctionsAndGoods() {
        AppTest.signIn(server)
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val home = main.supportFragmentManager.fragments.first { it is HomeFragment } as HomeFragment
        try {
            AppTest.waitFor { texts(main.window.decorView).containsAll(listOf("淘宝", "京东", "女装", "美妆", "连衣裙 夏季 碎花")) }
        } finally {
            println("[home] " + texts(main.window.decorView).joinToString(" | "))
        }
        assertEquals(listOf("首页精选", "好物推荐"), home.mTopBanners.map { it.activityName })
        // the first category's goods only
        assertFalse(texts(main.window.decorView).contains("保湿面霜 50g"))
    }

    @Test
    fun theJdAndPddMallsListTheirPlatformsGoods() {
        val jd = Robolectric.buildActivity(CDJDMallActivity::class.java).setup().get()
        AppTest.waitFor { texts(jd.window.decorView).containsAll(listOf("电饭煲 4L 智能预约", "电热水壶 1.7L")) }
        val pdd = Robolectric.buildActivity(CDPDDMallActivity::class.java).setup().get()
        AppTest.waitFor { texts(pdd.window.decorView).contains("赣南脐橙 5斤装") }
    }
}
