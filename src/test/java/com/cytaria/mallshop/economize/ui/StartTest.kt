/*
 * Checks the launch flow, with AgreementConfig's consent flag as the shared state. up resets the
 * flag to false before every test, and each test sets it as needed before building SplashActivity
 * or MainActivity. SplashActivity shows the consent dialog while the flag is false; agreeing
 * stores true and starts MainActivity, while declining finishes without storing anything.
 * MainActivity's tab bar keeps one visible page fragment at a time, and a signed-in VIP user gets
 * a different tab set. showTheStart renders both screens to PNG files under target/ and prints
 * their visible texts.
 */
package com.cytaria.mallshop.economize.ui

import android.os.Looper
import android.view.View
import app.settings.AgreementConfig
import androidx.fragment.app.DialogFragment
import com.cytaria.mallshop.economize.AppTest
import com.cytaria.mallshop.economize.R
import com.cytaria.mallshop.economize.ui.cash.CDCashFragment
import com.cytaria.mallshop.economize.ui.enjoy.EnjoyFragment
import com.cytaria.mallshop.economize.ui.mall.MallFragment
import com.cytaria.mallshop.economize.ui.vip.VipFragment
import com.cytaria.mallshop.economize.ui.home.HomeFragment
import com.cytaria.mallshop.economize.ui.mine.MineFragment
import com.cytaria.mallshop.economize.ui.splash.SplashActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import android.graphics.Bitmap
import android.graphics.Canvas
import java.io.File

/** The program's start: the launcher with the consent dialog, then MainActivity and its tab bar. */
@RunWith(RobolectricTestRunner::class)
class StartTest {
    @get:Rule val app = AppTest.ServerRule()
    private val server = app.server

    @Before
    fun up() {
        // a first run: no consent recorded yet
        AgreementConfig.setAgreementStatus(false)
    }

    @Test
    fun firstRunAsksConsentAndAgreeingOpensTheHomeTab() {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        // The consent dialog is expected to be showing straight after setup, with no looper
        // idling.
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        dialog.findViewById<View>(R.id.tv_agree).performClick()

        // Agreeing stores consent before MainActivity is started.
        assertTrue(AgreementConfig.getAgreementStatus())
        val next = shadowOf(splash).nextStartedActivity
        assertEquals(MainActivity::class.java.name, next.component!!.className)
        // MainActivity is built from the exact intent the splash started, so any extras it carries
        // reach it.
        val main = Robolectric.buildActivity(MainActivity::class.java, next).setup().get()
        // Idling lets fragment transactions commit before the tab state is read.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(main.findViewById<View>(R.id.ll_home).isSelected)
        // Home is the default tab, so its fragment is the visible one.
        assertTrue(main.supportFragmentManager.fragments.any { it is HomeFragment && it.isVisible })
    }

    @Test
    fun decliningLeavesAndLaterRunsSkipTheDialog() {
        val declined = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_cancel).performClick()
        // Declining finishes the splash and leaves consent false, so the next launch asks again.
        assertTrue(declined.isFinishing)
        assertFalse(AgreementConfig.getAgreementStatus())

        // On a later run with consent already stored, the splash skips the dialog and starts
        // MainActivity at once.
        AgreementConfig.setAgreementStatus(true)
        val again = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        assertEquals(MainActivity::class.java.name, shadowOf(again).nextStartedActivity.component!!.className)
    }

    @Test
    fun eachTabOpensFromTheTabBarAndBackTwiceLeaves() {
        AgreementConfig.setAgreementStatus(true)
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Home comes last, so every tab is entered from another one, including the switch back to
        // the default.
        val tabs = listOf(R.id.ll_mall to MallFragment::class.java, R.id.ll_cash to CDCashFragment::class.java,
            R.id.ll_vip to VipFragment::class.java, R.id.ll_mine to MineFragment::class.java, R.id.ll_home to HomeFragment::class.java)
        for ((tab, page) in tabs) {
            assertEquals(View.VISIBLE, main.findViewById<View>(tab).visibility)
            main.findViewById<View>(tab).performClick()
            shadowOf(Looper.getMainLooper()).idle()
            assertTrue(main.findViewById<View>(tab).isSelected)
            // single fails if choosing a tab created a second instance of its page or none at all.
            assertTrue(main.supportFragmentManager.fragments.single { page.isInstance(it) }.isVisible)
            // Exactly one non-dialog fragment is visible after each switch. Dialog fragments are
            // left out of the count because they can show over any tab.
            assertEquals(1, main.supportFragmentManager.fragments.count { it.isVisible && it !is DialogFragment })
        }
        // The first back press leaves the activity open; only the second one finishes it.
        main.onBackPressed()
        assertFalse(main.isFinishing)
        main.onBackPressed()
        assertTrue(main.isFinishing)
    }

    @Test
    fun aVipUserGetsTheLifeTabInsteadOfTheVipTab() {
        AgreementConfig.setAgreementStatus(true)
        // The first sign-in returns the user, whose vipEnd is set 30 days past the server's clock.
        // The second sign-in comes after that, so the session the client holds belongs to a VIP
        // user.
        AppTest.signIn(server).vipEnd = server.now().plusDays(30)
        AppTest.signIn(server)
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // For a VIP user the VIP tab is gone, and ll_life opens EnjoyFragment in its place.
        assertEquals(View.GONE, main.findViewById<View>(R.id.ll_vip).visibility)
        main.findViewById<View>(R.id.ll_life).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(main.supportFragmentManager.fragments.single { it is EnjoyFragment }.isVisible)
    }

    /** The README's start command: what a device shows at the start, printed and saved under target/. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    fun showTheStart() {
        // The xxhdpi 360x640dp qualifiers give a 1080x1920 px screen, the same size as show's
        // fallback. NATIVE graphics mode makes draw produce real pixels.
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(show("consent", dialog.window!!.decorView).contains("同意"))
        dialog.findViewById<View>(R.id.tv_agree).performClick()
        val main = Robolectric.buildActivity(MainActivity::class.java, shadowOf(splash).nextStartedActivity).setup().get()
        // settle(1500) gives MainActivity's start-up work time to finish before its texts are
        // read.
        AppTest.settle(1500)
        // All five tab labels must be on screen.
        assertTrue(show("main", main.window.decorView).containsAll(listOf("首页", "商城", "赚钱", "会员", "我的")))
    }

    /**
     * Returns the visible texts for the caller's assertions. Writing the PNG is a side effect,
     * with the path taken relative to the working directory.
     */
    private fun show(name: String, root: View): List<String> {
        val texts = AppTest.texts(root)
        println("[$name] " + texts.joinToString(" | "))
        // A view not yet laid out has zero size, and createBitmap throws on a zero width or
        // height, so 1080x1920 is used instead.
        val w = if (root.width > 0) root.width else 1080
        val h = if (root.height > 0) root.height else 1920
        val bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bmp))
        // The target directory must already exist under the working directory, or outputStream
        // throws.
        File("target/start-$name.png").outputStream().use { bmp.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return texts
    }
}
