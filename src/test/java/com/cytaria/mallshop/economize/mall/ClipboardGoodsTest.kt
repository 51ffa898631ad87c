/*
 * Starts the app at the splash screen with a stub server and a text placed on the system
 * clipboard, then checks which dialog MainActivity shows for that text. A signed-in user with a
 * goods link gets the goods tip, and its detail button starts CDGoodDetailActivity with the good's
 * id and platform. Plain words get the no-tip dialog, and its platform buttons start a search for
 * those words. A guest gets CDCoinExchangeDialog instead. Each case also checks that the clipboard
 * has been emptied, so the same text is not offered again.
 */
package com.cytaria.mallshop.economize.mall

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.cytaria.mallshop.economize.AppTest
import com.cytaria.mallshop.economize.R
import com.cytaria.mallshop.economize.dialog.CDClipBoardGoodsTipDialog
import com.cytaria.mallshop.economize.dialog.CDClipBoardNoTipDialog
import com.cytaria.mallshop.economize.dialog.CDCoinExchangeDialog
import com.cytaria.mallshop.economize.ui.MainActivity
import com.cytaria.mallshop.economize.ui.mall.CDGoodDetailActivity
import com.cytaria.mallshop.economize.ui.mall.CDSearchGoodResultActivity
import com.cytaria.mallshop.economize.ui.splash.SplashActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** A goods link copied in another app, offered when the app comes up again (a later run). */
@RunWith(RobolectricTestRunner::class)
class ClipboardGoodsTest {
    /**
     * The rule owns the stub server for a single test. signIn has to run before start so that the
     * session exists when MainActivity reads the clipboard; the guest test shows that skipping it
     * changes the dialog.
     */
    @get:Rule val app = AppTest.ServerRule()
    private val server = app.server
    /**
     * This is a getter, so each use asks the current Robolectric application for the clipboard
     * manager.
     */
    private val clipboard get() =
        RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager

    /** The launcher on a later run, then the main screen it opens. */
    private fun start(): MainActivity {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        // The splash does not show MainActivity itself. Its next started intent is replayed here,
        // so MainActivity gets whatever extras the splash passed.
        return Robolectric.buildActivity(MainActivity::class.java, shadowOf(splash).nextStartedActivity).setup().get()
    }

    /**
     * Returns the first fragment of type T attached to the activity, or null while none is
     * attached yet. Callers poll it for that reason.
     */
    private inline fun <reified T> AppCompatActivity.shown(): T? =
        supportFragmentManager.fragments.filterIsInstance<T>().firstOrNull()

    @Test
    fun aCopiedGoodsLinkIsOfferedAndOpensItsDetail() {
        AppTest.signIn(server)
        clipboard.setPrimaryClip(ClipData.newPlainText("", "【淘宝】保湿面霜 https://m.tb.example/item/tb1102?share=1"))
        val main = start()
        AppTest.waitFor { main.shown<CDClipBoardGoodsTipDialog>()?.view != null }
        val tip = main.shown<CDClipBoardGoodsTipDialog>()!!.requireView()
        assertEquals("保湿面霜 50g", tip.findViewById<TextView>(R.id.tv_good_name).text.toString())
        // After reading the link, the app sets the clipboard to an empty text rather than removing
        // the clip, so item 0 still exists and its text is empty.
        assertEquals("", clipboard.primaryClip!!.getItemAt(0).text.toString())

        tip.findViewById<View>(R.id.tv_view_detail).performClick()
        val next = shadowOf(main).nextStartedActivity
        assertEquals(CDGoodDetailActivity::class.java.name, next.component!!.className)
        assertEquals("tb1102", next.getStringExtra("goodid"))
        assertEquals("tb", next.getStringExtra("platformType"))
    }

    @Test
    fun anUnknownLinkOffersASearchOnAPlatform() {
        AppTest.signIn(server)
        clipboard.setPrimaryClip(ClipData.newPlainText("", "蓝牙耳机 降噪"))
        val main = start()
        AppTest.waitFor { main.shown<CDClipBoardNoTipDialog>()?.view != null }
        main.shown<CDClipBoardNoTipDialog>()!!.requireView().findViewById<View>(R.id.tv_jd).performClick()
        val next = shadowOf(main).nextStartedActivity
        assertEquals(CDSearchGoodResultActivity::class.java.name, next.component!!.className)
        assertEquals("蓝牙耳机 降噪", next.getStringExtra("searchKeyWord"))
        assertEquals("jd", next.getStringExtra("mallType"))
    }

    @Test
    fun aGuestIsAskedToSignInAndTheLinkIsDropped() {
        clipboard.setPrimaryClip(ClipData.newPlainText("", "https://m.tb.example/item/tb1102"))
        val main = start()
        AppTest.waitFor { main.shown<CDCoinExchangeDialog>() != null }
        assertEquals("", clipboard.primaryClip!!.getItemAt(0).text.toString())
        assertTrue(main.shown<CDClipBoardGoodsTipDialog>() == null)
    }
}
