/*
 * Helpers shared by Robolectric tests that run the app against a local AppServer, while OkHttp,
 * coroutine and Glide work runs on real background threads. ServerRule brackets each test: it
 * starts the server and calls reset before the test, and calls stop after it. Tests drive the main
 * looper with waitFor, settle, frames or untilFrames until background replies have been posted and
 * handled, and read the screen with texts, find and toast. signIn needs a started server;
 * installWeChat and weChatAnswers let the WeChat login and pay paths run without WeChat installed.
 */
package com.cytaria.mallshop.economize

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageInfo
import android.content.pm.Signature
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.settings.AgreementConfig
import app.settings.UserInfoStore
import com.blankj.utilcode.util.SPUtils
import com.tencent.mm.opensdk.constants.ConstantsAPI
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mmkv.MMKV
import org.greenrobot.eventbus.EventBus
import org.junit.rules.ExternalResource
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import stubs.server.AppServer
import stubs.server.User
import java.time.Duration
import com.tencent.mm.opensdk.channel.a.a as MMessageChecksum
import com.tencent.mm.opensdk.constants.Build as WXBuild

/** Shared by the tests: a fresh app state per test, a signed-in user, and waiting for the server's replies. */
object AppTest {
    /**
     * Clears what static caches keep between tests (SPUtils, MMKV, UserInfoStore hold the preferences of
     * the test before; EventBus its screens, never destroyed) and records the consent, as on a later run of the app.
     */
    fun reset() {
        // EventBus keeps its subscribers in a private map, read here by reflection; the keys are
        // copied to a list first because unregister removes entries from that map.
        val bus = EventBus.getDefault()
        (EventBus::class.java.getDeclaredField("typesBySubscriber").apply { isAccessible = true }.get(bus) as Map<*, *>)
            .keys.toList().forEach { bus.unregister(it) }
        // With true the clear is committed at once rather than applied later, so the next read
        // sees empty preferences.
        SPUtils.getInstance().clear(true)
        // Emptying MMKV's cached instances makes each test open its stores afresh, instead of
        // reusing one held from an earlier test.
        MMKV::class.java.getDeclaredField("instances").apply { isAccessible = true }.let { (it.get(null) as MutableMap<*, *>).clear() }
        MMKV::class.java.getDeclaredField("appContext").apply { isAccessible = true }.set(null, null)
        UserInfoStore.getInstance().userBean = null
        AgreementConfig.setAgreementStatus(true)
    }

    /** Signs [phone] in as the login screen leaves it after a valid SMS code: its token stored, then its user bean fetched. */
    fun signIn(server: AppServer, phone: String = "13800138000"): User {
        val u = server.login(phone)
        SPUtils.getInstance().put("token", server.tokenOf(u))
        var done = false
        UserInfoStore.requestUserBean { done = true }
        waitFor { done }
        return u
    }

    /**
     * Runs the main looper until [cond] holds (the app's calls reply on OkHttp's threads, then post to the main
     * thread); a [cond] that throws, as on views not there yet, counts as not yet.
     */
    fun waitFor(timeoutMs: Long = 30000, cond: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (true) {
            // idle runs every task already due on the main looper, including replies posted from
            // background threads since the last round.
            shadowOf(Looper.getMainLooper()).idle()
            // runCatching turns a throwing condition into a failure, which getOrDefault reads as
            // false.
            val last = runCatching(cond)
            if (last.getOrDefault(false)) return
            // The last exception from the condition, if any, becomes the cause, so a timeout shows
            // why the condition never held.
            if (System.currentTimeMillis() > end) throw AssertionError("timed out waiting", last.exceptionOrNull())
            // The sleep gives background threads real time to reply; with the 30000 ms default,
            // that is at most about 1500 rounds.
            Thread.sleep(20)
        }
    }

    /**
     * A test class's server stand-in, as a rule: before each test [server] starts and the app's caches are reset
     * ([reset]); after the class's own @After the test ends as [stop] ends it.
     */
    class ServerRule(val server: AppServer = AppServer()) : ExternalResource() {
        override fun before() {
            server.start()
            reset()
        }

        override fun after() = stop(server)
    }

    /**
     * Ends a test: stops [server], then lets the work still under way finish while the test's application is up.
     * Robolectric's next setup runs what is left on the main looper before it has an application, so a reply or a
     * Glide frame arriving late would fail the next test.
     */
    fun stop(server: AppServer) {
        server.stop()
        val workers = listOf("OkHttp http", "DefaultDispatcher-worker", "glide-")
        // Only RUNNABLE threads count, so pool threads parked while waiting for work do not hold
        // the loop.
        val working = { Thread.getAllStackTraces().keys.any { t -> t.state == Thread.State.RUNNABLE && workers.any { t.name.startsWith(it) } } }
        // Counts consecutive rounds with no worker running; three in a row, about 60 ms, end the
        // wait.
        var quiet = 0
        // The loop also ends after 10 s, so a thread that never stops cannot hang the test run.
        val end = System.currentTimeMillis() + 10000
        while (quiet < 3 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            quiet = if (working()) 0 else quiet + 1
            Thread.sleep(20)
        }
    }

    /** Lets pending calls finish: runs the main looper for [ms]. */
    fun settle(ms: Long = 600) {
        val end = System.currentTimeMillis() + ms
        while (System.currentTimeMillis() < end) {
            // idle does not move the looper's clock, so work posted with a delay stays queued
            // here; frames does move the clock.
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    /**
     * For screens whose views draw every frame (ShadowChoreographer paused): runs the main looper for about [ms],
     * moving its clock [stepMs] each time round, so that frames and delayed work run.
     */
    fun frames(ms: Long, stepMs: Long = 20) {
        val end = System.currentTimeMillis() + ms
        do {
            // Each round moves the looper clock by stepMs while about 20 ms of real time passes;
            // for example, frames(100) is about 5 rounds and 100 ms of looper time.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(stepMs))
            Thread.sleep(20)
        } while (System.currentTimeMillis() < end)
    }

    /** Runs [frames] a step at a time until [cond] holds. */
    fun untilFrames(timeoutMs: Long, stepMs: Long = 20, cond: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        // Unlike in waitFor, a condition that throws ends the wait with that exception.
        while (!cond()) {
            if (System.currentTimeMillis() > end) throw AssertionError("timed out waiting")
            frames(stepMs, stepMs)
        }
    }

    /** The texts shown under [root]: visible views only, blank ones left out. */
    fun texts(root: View): List<String> {
        val out = ArrayList<String>()
        fun walk(v: View) {
            // An invisible or gone view hides its whole subtree, because the walk stops there.
            if (v.visibility != View.VISIBLE) return
            if (v is TextView && v.text.isNotBlank()) out.add(v.text.toString())
            if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        walk(root)
        return out
    }

    /** The visible view under [root] that shows exactly [text], or null. */
    fun find(root: View, text: String): View? {
        if (root.visibility != View.VISIBLE) return null
        // The match is exact and case-sensitive on the full text, and the first match found depth
        // first is returned.
        if (root is TextView && root.text.toString() == text) return root
        if (root is ViewGroup) for (i in 0 until root.childCount) find(root.getChildAt(i), text)?.let { return it }
        return null
    }

    /** The text of the last toast (AndroidUtilCode's ToastUtils shows it in a view of its own). */
    fun toast(): String? {
        fun text(v: View?): String? = when (v) {
            is TextView -> v.text.toString()
            is ViewGroup -> (0 until v.childCount).firstNotNullOfOrNull { text(v.getChildAt(it)) }
            else -> null
        }
        // When the toast has no plain text (null or empty), the text of the first TextView found
        // in its view is used instead.
        return ShadowToast.getLatestToast()?.let { ShadowToast.getTextOfLatestToast()?.takeIf { t -> t.isNotEmpty() } ?: text(it.view) }
    }

    /** Puts WeChat on the device as the served OpenSDK checks it: com.tencent.mm, signed with WeChat's certificate (the SDK's copy). */
    fun installWeChat() {
        // Read from the SDK's own private constant, so the installed signature is the one the SDK
        // compares against.
        val cert = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm").getDeclaredField("WX_APP_SIGNATURE")
            .apply { isAccessible = true }.get(null) as String
        shadowOf(RuntimeEnvironment.getApplication().packageManager)
            .installPackage(PackageInfo().apply { packageName = "com.tencent.mm"; signatures = arrayOf(Signature(cert)) })
    }

    /** Starts the app's WeChat entry activity [entry] as WeChat does to hand back [resp], in the intent the OpenSDK's handleIntent reads. */
    fun <T : Activity> weChatAnswers(entry: Class<T>, resp: BaseResp): T {
        // The same content string is sent and checksummed, together with the SDK version and
        // package, so the SDK's check on the intent passes.
        val content = "weixin://sendresp"
        // resp.toBundle writes the response fields as extras, the form in which handleIntent reads
        // them back.
        val intent = Intent(RuntimeEnvironment.getApplication(), entry).putExtras(Bundle().also { resp.toBundle(it) })
            .putExtra(ConstantsAPI.Token.WX_TOKEN_KEY, ConstantsAPI.Token.WX_TOKEN_VALUE_MSG)
            .putExtra(ConstantsAPI.CONTENT, content).putExtra(ConstantsAPI.SDK_VERSION, WXBuild.SDK_INT)
            .putExtra(ConstantsAPI.APP_PACKAGE, "com.tencent.mm")
            .putExtra(ConstantsAPI.CHECK_SUM, MMessageChecksum.a(content, WXBuild.SDK_INT, "com.tencent.mm"))
        // create() runs onCreate, which handles the response and finishes, so the returned
        // activity is already finishing.
        return Robolectric.buildActivity(entry, intent).create().get()
    }
}
