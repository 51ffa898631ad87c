/*
 * Checks the footprint screen's clear-all confirmation and its progress dialog under Robolectric,
 * against the rule's server. The first test seeds one footprint for a signed-in user and builds
 * CDMyFootprintActivity. It then opens the tip dialog twice through ask: once to cancel, once to
 * confirm. The two asks must be spaced more than a second apart in real time. The second test
 * calls showProgressDialog twice before any frame runs, then checks that a progress fragment is
 * still attached.
 */
package com.cytaria.mallshop.economize.dialog

import android.os.Looper
import android.view.View
import android.widget.TextView
import com.cytaria.mallshop.economize.AppTest
import com.cytaria.mallshop.economize.R
import com.cytaria.mallshop.economize.ui.ProgressDialogFragment
import com.cytaria.mallshop.economize.ui.mine.CDMyFootprintActivity
import com.google.gson.JsonObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.server.Footprint
import java.time.LocalDateTime

/** The common tip dialog as the footprint screen asks with it: cancel keeps the footprints, confirm clears them; and a screen's wait dialog. */
@RunWith(RobolectricTestRunner::class)
class CommonTipDialogTest {
    /**
     * The server is taken from the rule when the test instance is built, so each test talks to the
     * rule's own server.
     */
    @get:Rule val app = AppTest.ServerRule()
    private val server = app.server

    /**
     * The dialog fragment arrives through a fragment transaction, so the main looper is idled
     * before looking for it. single() fails if no tip dialog is attached, or more than one, so the
     * previous dialog must be gone before ask is called again.
     */
    private fun ask(screen: CDMyFootprintActivity): View {
        screen.findViewById<View>(R.id.tv_right_title).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val dialog = screen.supportFragmentManager.fragments.filterIsInstance<CDCommonTextTipDialog>().single()
        return dialog.requireView()
    }

    @Test
    fun cancelKeepsTheFootprintsAndConfirmClearsThem() {
        val user = AppTest.signIn(server)
        // One footprint is placed straight into the user's server-side list. This gives the screen
        // something to clear, and lets cancel be checked by the count staying at 1.
        user.footprints.add(Footprint(LocalDateTime.now(), "g1", JsonObject().apply { addProperty("goodsId", "g1"); addProperty("goodsName", "抽纸") }))
        val screen = Robolectric.buildActivity(CDMyFootprintActivity::class.java).setup().get()
        AppTest.settle()

        var tip = ask(screen)
        assertEquals("您确定要清空所有足迹吗？", tip.findViewById<TextView>(R.id.tv_title).text.toString())
        // The question is carried by the title alone; the message view is hidden.
        assertEquals(View.GONE, tip.findViewById<View>(R.id.tv_message).visibility)
        tip.findViewById<View>(R.id.tv_cancle).performClick()
        AppTest.settle()
        // The check is on added tip dialogs only, so cancel must remove the dialog, not just hide
        // its view.
        assertFalse(screen.supportFragmentManager.fragments.any { it is CDCommonTextTipDialog && it.isAdded })
        assertEquals(1, user.footprints.size)

        AppTest.settle(1100) // the tap throttle (CDRxUtils) counts real time
        tip = ask(screen)
        assertEquals("确认", tip.findViewById<TextView>(R.id.tv_confirm).text.toString())
        tip.findViewById<View>(R.id.tv_confirm).performClick()
        // Clearing goes through the server, so both the server list and the screen's empty view
        // are polled rather than read at once.
        AppTest.waitFor { user.footprints.isEmpty() }
        AppTest.waitFor { screen.findViewById<View>(R.id.ry_empty).visibility == View.VISIBLE }
    }

    @Test
    fun theWaitAskedForTwiceAtOnceStaysUp() {
        val screen = Robolectric.buildActivity(CDMyFootprintActivity::class.java).setup().get()
        // Both calls come before any frame. The check after 200 frames shows the second call
        // leaves a progress fragment attached.
        screen.showProgressDialog(R.string.str_please_wait)
        screen.showProgressDialog(R.string.str_please_wait)
        AppTest.frames(200)
        assertTrue(screen.supportFragmentManager.fragments.any { it is ProgressDialogFragment && it.isAdded })
    }
}
