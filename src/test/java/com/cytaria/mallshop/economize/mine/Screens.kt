/*
 * Shared helpers for the mine-area tests: open the mine tab, bring up screens from recorded
 * intents, tap what is visible, and wait. Every tap and every open ends with idle, which runs the
 * main looper 50 ms ahead so posted and delayed work lands before the next check. open consumes
 * the launching activity's started intents and remembers the one it used in lastIntent, so a test
 * can return a result to the screen that asked. Text lookups skip invisible views: tap and rowOf
 * act only on what a user could see.
 */
package com.cytaria.mallshop.economize.mine

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.cytaria.mallshop.economize.AppTest
import com.cytaria.mallshop.economize.R
import com.cytaria.mallshop.economize.dialog.CDCommonTextTipDialog
import com.cytaria.mallshop.economize.ui.MainActivity
import com.cytaria.mallshop.economize.ui.mine.MineFragment
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** What the mine-area tests share: the mine tab, the screens it opens, taps on what the user sees, waiting. */
internal object Screens {
    /** The intent that [open] found last (to hand a result back to the screen that asked for it). */
    var lastIntent: Intent? = null

    /** Runs the main looper a frame ahead (layout passes and posted work). */
    fun idle() {
        // 50 ms covers a frame and short delayed posts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
    }

    /** AppTest.waitFor, a frame ahead each time round (the screens post delayed work). */
    fun until(cond: () -> Boolean) = AppTest.waitFor { idle(); cond() }

    /** Lets calls that should change nothing finish. */
    fun settle(ms: Long = 800) = AppTest.frames(ms, 50)

    /** The texts on screen under [root], shown ones only. */
    fun texts(root: View): List<String> = AppTest.texts(root)

    fun texts(a: Activity) = texts(a.window.decorView)
    /**
     * A substring match, so a label with a prefix or suffix still counts.
     */
    fun shows(a: Activity, text: String) = texts(a).any { it.contains(text) }

    /** Taps the shown text [text] under [root], as a finger on it would (the nearest view that takes clicks). */
    fun tap(root: View, text: String) {
        // Depth-first search that skips invisible subtrees and needs an exact text match, unlike
        // shows.
        fun find(v: View): View? {
            if (v.visibility != View.VISIBLE) return null
            if (v is TextView && v.text.toString() == text) return v
            if (v is ViewGroup) for (i in 0 until v.childCount) find(v.getChildAt(i))?.let { return it }
            return null
        }
        var v: View = find(root) ?: throw AssertionError("'$text' not shown in ${texts(root)}")
        // Climbs to the nearest ancestor with a click listener; if it reaches the top of the tree,
        // the tap is reported as impossible.
        while (!v.hasOnClickListeners()) v = v.parent as? View ?: throw AssertionError("'$text' takes no tap")
        v.performClick()
        idle()
    }

    /** The list row that shows [text]. */
    fun rowOf(list: RecyclerView, text: String): View =
        (0 until list.childCount).map { list.getChildAt(it) }.firstOrNull { r -> texts(r).any { it.contains(text) } }
            ?: throw AssertionError("no row with '$text' in ${texts(list)}")

    /** The screen [from] started last of class [cls], brought up as the system would. */
    fun <T : Activity> open(from: Activity, cls: Class<T>): T {
        val s = shadowOf(from)
        var i = s.nextStartedActivity
        // Intents of other classes are consumed and dropped on the way, so a later open cannot
        // find them.
        while (i != null && i.component?.className != cls.name) i = s.nextStartedActivity
        lastIntent = i ?: throw AssertionError("${cls.simpleName} was not started")
        // Runs the looper once after setup so the new screen's first posted work runs.
        return Robolectric.buildActivity(cls, i).setup().get().also { idle() }
    }

    /** The launcher's main screen switched to the mine tab. */
    fun mineTab(): Pair<MainActivity, MineFragment> {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.findViewById<View>(R.id.ll_mine).performClick()
        idle()
        // Takes the first MineFragment among the main screen's fragments.
        return main to main.supportFragmentManager.fragments.filterIsInstance<MineFragment>().first()
    }

    /** Confirms the app's two-button tip dialog shown on [a]. */
    fun confirmTip(a: FragmentActivity) {
        // last picks the most recently added tip dialog.
        a.supportFragmentManager.fragments.filterIsInstance<CDCommonTextTipDialog>().last()
            .requireView().findViewById<View>(R.id.tv_confirm).performClick()
        idle()
    }
}
