/*
 * Exercises the lucky draw end to end under Robolectric: buying codes with coins, the refusals,
 * login expiry, the entries, results and review tabs, the prize exchange forms and posting a
 * review with a picture. Server state is set either directly on the server's periods, users and
 * posts, or through grab, which posts to the same getLuckyCode route the app uses. win calls grab
 * with the server clock set a day back, so the earphone period closes with this user as winner.
 * Screens are reached through open and fragment, and every wait goes through until, which runs
 * frames on the choreographer paused in up.
 */
package com.cytaria.mallshop.economize.luckydraw

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import app.config.remote.ApiFacade
import app.core2.openActivityLink
import com.blankj.utilcode.util.SPUtils
import com.cytaria.mallshop.economize.AppTest
import com.cytaria.mallshop.economize.AppTest.find
import com.cytaria.mallshop.economize.AppTest.texts
import com.cytaria.mallshop.economize.AppTest.toast
import com.cytaria.mallshop.economize.R
import com.cytaria.mallshop.economize.dialog.CDWinningPopDialog
import com.cytaria.mallshop.economize.ui.MainActivity
import com.cytaria.mallshop.economize.ui.home.HomeFragment
import com.cytaria.mallshop.economize.ui.luckydraw.CommontPreviewActivity
import com.cytaria.mallshop.economize.ui.luckydraw.EvaluationOrderFragment
import com.cytaria.mallshop.economize.ui.luckydraw.ExchangeLotteryActivity
import com.cytaria.mallshop.economize.ui.luckydraw.ExchangeLotteryTipActivity
import com.cytaria.mallshop.economize.ui.luckydraw.LuckDrawActiivty
import com.cytaria.mallshop.economize.ui.luckydraw.MineParticpateFragment
import com.cytaria.mallshop.economize.ui.luckydraw.RunLotteryFragment
import com.cytaria.mallshop.economize.ui.luckydraw.SnapUpFragment
import com.cytaria.mallshop.economize.ui.luckydraw.SubmitSunOrdereActivity
import com.cytaria.mallshop.economize.ui.luckydraw.SunOrderTipActivity
import com.cytaria.mallshop.economize.ui.splash.SplashActivity
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import stubs.server.SunPost
import stubs.server.User
import java.io.File
import java.time.Clock
import java.time.Duration

/** The lucky draw, my entries, the results with the prize exchange, and the reviews. */
@RunWith(RobolectricTestRunner::class)
class LuckyDrawTest {
    @get:Rule val app = AppTest.ServerRule()
    private val server = app.server
    /**
     * Set in up by signIn, so every test starts signed in, and the token stored in SPUtils belongs
     * to this user.
     */
    private lateinit var user: User

    @Before
    fun up() {
        // Views that redraw on every frame (the winners' bullet comments, the main screen's banners) run
        // their frames as the looper's clock moves on
        ShadowChoreographer.setPaused(true)
        // While the choreographer is paused, frame callbacks fire only as the looper clock is
        // advanced, one every 16 ms of that clock.
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16))
        user = AppTest.signIn(server)
    }

    @After
    fun down() {
        // Option 38 is set through ApiFacade by aRewardedVideoGivesAnotherCode. Clearing it after
        // every test keeps it out of the next test.
        ApiFacade.setOption(38, null)
    }

    @Test
    fun getALuckyCodeForAnItem() {
        val list = snapUp()
        row(list, "蓝牙耳机").findViewById<View>(R.id.rlLotteryAgain).performClick()
        until { server.periods["lp1"]!!.codes.isNotEmpty() }
        val code = server.periods["lp1"]!!.codes.single()
        assertEquals(user.id, code.userId)
        // One code of lp1 costs 100 coins (win's five codes are 500), so 400 left means the user
        // started with 500.
        assertEquals(400, user.coin)
        until { shown(R.id.tv_code_1) != null }
        // codeShown joins the seven digit views, so the dialog must show every character of the
        // server's code in order.
        assertEquals(code.code, codeShown())
    }

    @Test
    fun aRewardedVideoGivesAnotherCode() {
        ApiFacade.setOption(38, true) // the remote config of a tagged app: rewarded videos are offered
        val list = snapUp()
        row(list, "蓝牙耳机").findViewById<View>(R.id.rlLotteryAgain).performClick()
        until { shown(R.id.tv_code_1) != null }
        val dialog = shown(R.id.tv_code_1)!!
        assertEquals("看视频免费拿抽奖码", dialog.findViewById<TextView>(R.id.tv_confirm).text.toString())
        dialog.findViewById<View>(R.id.tv_confirm).performClick()
        until { server.periods["lp1"]!!.codes.size == 2 }
        until { shown(R.id.tv_code_1) != null && codeShown() == server.periods["lp1"]!!.codes[1].code }
        // Two codes at 100 each take the coins from 500 to 300, so the code earned by the video is
        // charged like the first one.
        assertEquals(300, user.coin)
        assertNull(shown(R.id.tvMessage)) // the "请稍候…" shown while the video loads is gone
        // a second video on the same screen shows its own "请稍候…" while it loads
        shown(R.id.tv_code_1)!!.findViewById<View>(R.id.tv_confirm).performClick()
        until { server.periods["lp1"]!!.codes.size == 3 }
        // getShownDialogs also keeps dialogs already dismissed. A count of 2 therefore means the
        // second video made a new wait dialog rather than reusing the first.
        assertEquals(2, ShadowDialog.getShownDialogs().count { it.findViewById<View>(R.id.tvMessage) != null })
    }

    @Test
    fun aFourthItemInASessionIsRefused() {
        // One code in each of lp1, lp2 and lp3 fills the session's three items before a fourth
        // item, lp4, is tried.
        listOf("lp1", "lp2", "lp3").forEach { grab(it, 1) }
        val list = snapUp()
        (find(list.requireView(), "食品")!!.parent as View).performClick() // the tab of the snacks' class
        until { find(list.requireView(), "零食大礼包") != null }
        row(list, "零食大礼包").findViewById<View>(R.id.rlLotteryAgain).performClick()
        until { shown(R.id.tv_title_tip)?.findViewById<TextView>(R.id.tv_title_tip)?.text?.isNotEmpty() == true }
        assertEquals("亲！同一场次最多只能抢购三个商品", shown(R.id.tv_title_tip)!!.findViewById<TextView>(R.id.tv_title_tip).text.toString())
        // The refusal leaves lp4 with no code at all.
        assertTrue(server.periods["lp4"]!!.codes.isEmpty())
    }

    @Test
    fun tooFewCoinsAreRefused() {
        // 50 coins is below the 100 that one code costs.
        user.coin = 50
        val list = snapUp()
        row(list, "蓝牙耳机").findViewById<View>(R.id.rlLotteryAgain).performClick()
        until { shown(R.id.tv_title_tip)?.findViewById<TextView>(R.id.tv_title_tip)?.text?.isNotEmpty() == true }
        assertEquals("您的金币不足，快去赚取吧", shown(R.id.tv_title_tip)!!.findViewById<TextView>(R.id.tv_title_tip).text.toString())
        assertTrue(server.periods["lp1"]!!.codes.isEmpty())
        // The refused attempt charges nothing.
        assertEquals(50, user.coin)
    }

    @Test
    fun anExpiredLoginSignsOut() {
        val list = snapUp()
        // Moving the stored token from the valid set to the expired set makes the server answer
        // the next request as an expired login.
        val token = SPUtils.getInstance().getString("token")
        server.tokens.remove(token)
        server.expiredTokens.add(token)
        row(list, "蓝牙耳机").findViewById<View>(R.id.rlLotteryAgain).performClick()
        until { toast() == "登录失效，请重新登录" }
        // Sign-out clears the stored token, and the lucky-draw screen finishes.
        assertEquals("", SPUtils.getInstance().getString("token"))
        assertTrue(list.requireActivity().isFinishing)
    }

    @Test
    fun myEntriesShowTheirCodes() {
        // Two codes in lp3 for this user; their values are read back from the server to be matched
        // against the list.
        grab("lp3", 2)
        val codes = server.periods["lp3"]!!.codes.map { it.code }
        val act = open()
        val mine = fragment<MineParticpateFragment>(act).requireView()
        until { texts(mine).containsAll(codes) }
        assertTrue(texts(mine).contains("电动牙刷"))
    }

    @Test
    fun theResultsShowTheWinAndThePrizeIsExchanged() {
        win()
        val act = open()
        val results = fragment<RunLotteryFragment>(act).requireView()
        until { texts(results).contains("恭喜您中奖啦，快去兑换吧！") }
        // The winner's phone number is shown with its middle digits masked.
        assertEquals("中奖用户：138****8000", results.findViewById<TextView>(R.id.tv_lottery_user).text.toString())
        row(results, "恭喜您中奖啦，快去兑换吧！").findViewById<View>(R.id.mIvTag).performClick()
        // The tag on the winning row starts the exchange screen. That intent is reused to build
        // the screen, so the screen gets the extras the row set.
        val next = shadowOf(act).nextStartedActivity
        assertEquals(ExchangeLotteryActivity::class.java.name, next.component!!.className)

        val form = Robolectric.buildActivity(ExchangeLotteryActivity::class.java, next).setup().get()
        // A click on a view with no listener does nothing, so the test waits for submit to get its
        // listener before filling the form.
        until { form.findViewById<View>(R.id.tv_submit).hasOnClickListeners() }
        form.findViewById<EditText>(R.id.tv_adree_name).setText("张三")
        form.findViewById<EditText>(R.id.et_address_phone).setText("13900001111")
        form.findViewById<View>(R.id.et_address).performClick()
        // The city picker is found among the showing dialogs by its title text. Confirming it
        // without scrolling writes the picker's default province, city and district, joined by
        // dashes, into the address field.
        until { ShadowDialog.getShownDialogs().any { it.isShowing && find(it.window!!.decorView, "城市选择") != null } }
        button(ShadowDialog.getShownDialogs().last { it.isShowing && find(it.window!!.decorView, "城市选择") != null }.window!!.decorView, "确定").performClick()
        assertEquals("北京市-北京市-东城区", form.findViewById<TextView>(R.id.et_address).text.toString())
        form.findViewById<EditText>(R.id.et_address_detal).setText("长安街 1 号")
        form.findViewById<View>(R.id.tv_submit).performClick()
        until { form.isFinishing }
        assertEquals(ExchangeLotteryTipActivity::class.java.name, shadowOf(form).nextStartedActivity.component!!.className)
        // The last closed period's delivery map is what the submit sent, keyed by the form's
        // fields.
        val d = server.closedPeriods.last().delivery!!
        assertEquals(listOf("张三", "13900001111", "北京市-北京市-东城区", "长安街 1 号"), listOf(d["name"], d["phone"], d["to"], d["detailedAddress"]))
    }

    @Test
    fun anEmptyExchangeFormIsRefused() {
        win()
        // A hand-built intent carrying the extras the exchange screen reads: type 0, the closed
        // period's number and the product id.
        val form = Robolectric.buildActivity(ExchangeLotteryActivity::class.java, Intent(RuntimeEnvironment.getApplication(), ExchangeLotteryActivity::class.java)
            .putExtra("type", 0).putExtra("periodsNumber", server.closedPeriods.last().number).putExtra("productId", "lp1")).setup().get()
        until { form.findViewById<View>(R.id.tv_submit).hasOnClickListeners() }
        form.findViewById<View>(R.id.tv_submit).performClick()
        // 600 frames give a submit time to reach the server. The toast, the open screen and the
        // empty delivery together show the empty form was stopped.
        AppTest.frames(600)
        assertEquals("请输入收货人详细地址", toast())
        assertFalse(form.isFinishing)
        assertNull(server.closedPeriods.last().delivery)
    }

    @Test
    fun aVirtualPrizeIsExchangedOnlyWithItsAccountAndInfo() {
        // The grab runs with the clock a day back, so the period is dated yesterday. Once the
        // clock is restored, that period counts as closed.
        server.clock = Clock.offset(Clock.systemDefaultZone(), Duration.ofDays(-1))
        grab("lp2", 3)      // every code of the phone credit, a virtual prize
        server.clock = Clock.systemDefaultZone()
        val form = Robolectric.buildActivity(ExchangeLotteryActivity::class.java, Intent(RuntimeEnvironment.getApplication(), ExchangeLotteryActivity::class.java)
            .putExtra("type", 0).putExtra("periodsNumber", server.closedPeriods.last().number).putExtra("productId", "lp2")).setup().get()
        val submit = form.findViewById<View>(R.id.tv_submit)
        until { submit.hasOnClickListeners() }
        submit.performClick()
        AppTest.frames(600)
        // With the account fields empty, the form stays open and stores no delivery.
        assertFalse(form.isFinishing)
        assertNull(server.closedPeriods.last().delivery)

        form.findViewById<EditText>(R.id.et_phone_two).setText("13900001111")
        form.findViewById<EditText>(R.id.et_exchange_lottery_info).setText("话费充值")
        submit.performClick()
        until { form.isFinishing }
        // A virtual prize's delivery holds only the account and the prize info, with none of the
        // address keys.
        assertEquals(mapOf("accountNumber" to "13900001111", "prizeInfo" to "话费充值"), server.closedPeriods.last().delivery)
    }

    /** On a later run the home tab shows a winner the winning pop-up, which leads to posting a review. */
    @Test
    fun theWinningPopUpLeadsToTheReview() {
        win()
        // The splash screen is built first so that MainActivity is built from the intent the
        // splash starts, as on a later run.
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        val main = Robolectric.buildActivity(MainActivity::class.java, shadowOf(splash).nextStartedActivity).setup().get()
        val home = fragment<HomeFragment>(main)
        // The pop-up is a dialog fragment in the home fragment's child manager. The safe call on
        // dialog covers the time before its dialog exists.
        until { home.childFragmentManager.fragments.filterIsInstance<CDWinningPopDialog>().any { it.dialog?.isShowing == true } }
        home.childFragmentManager.fragments.filterIsInstance<CDWinningPopDialog>().single().requireView().findViewById<View>(R.id.iv_activity).performClick()
        val next = shadowOf(main).nextStartedActivity
        assertEquals(SubmitSunOrdereActivity::class.java.name, next.component!!.className)
        // The review screen receives the closed period's id as oid, and the product id.
        assertEquals(listOf(server.closedPeriods.last().id, "lp1"), listOf(next.getStringExtra("oid"), next.getStringExtra("productId")))
    }

    @Test
    fun aReviewWithPicturesIsPosted() {
        win()
        // A delivery already set makes the winning row's tag lead to the review instead of the
        // exchange, as the next assertion checks.
        server.closedPeriods.last().delivery = mapOf("name" to "张三", "phone" to "13900001111", "detailedAddress" to "长安街 1 号")
        val act = open()
        val results = fragment<RunLotteryFragment>(act).requireView()
        until { texts(results).contains("恭喜您中奖啦，快去兑换吧！") }
        row(results, "恭喜您中奖啦，快去兑换吧！").findViewById<View>(R.id.mIvTag).performClick()
        val next = shadowOf(act).nextStartedActivity
        assertEquals(SubmitSunOrdereActivity::class.java.name, next.component!!.className)

        // Storage permissions are granted first, so tapping the picture tile goes straight to the
        // picker.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
        val post = Robolectric.buildActivity(SubmitSunOrdereActivity::class.java, next).setup().get()
        post.findViewById<EditText>(R.id.et_sun_order_content).setText("耳机音质很好")
        val grid = post.findViewById<RecyclerView>(R.id.ry_img_content)
        until { grid.findViewHolderForAdapterPosition(0) != null }
        // The picture view of the grid's first tile starts the picker for a result.
        grid.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.iv_pic).performClick()
        AppTest.frames(300)
        // The picker's result is sent back under REQ_PICTURE, with picList holding the temp file's
        // path.
        val picker = shadowOf(post).nextStartedActivityForResult
        // Three known bytes, so the upload can be recognised among the server's uploads.
        val photo = File.createTempFile("sun", ".jpg").apply { writeBytes(byteArrayOf(1, 2, 3)); deleteOnExit() }
        shadowOf(post).receiveResult(picker.intent, post.REQ_PICTURE, Intent().putStringArrayListExtra("picList", arrayListOf(photo.path)))
        post.findViewById<View>(R.id.tv_submit).performClick()
        until { server.sunPosts.isNotEmpty() }
        val s = server.sunPosts.single()
        assertEquals("耳机音质很好", s.content)
        // The stored image URL lies under the server's sunorder upload path, and the uploaded
        // bytes match the file.
        assertTrue(s.image.startsWith(server.baseUrl + "oss/sunorder/"))
        assertTrue(server.uploads.values.any { it.contentEquals(byteArrayOf(1, 2, 3)) })
        until { post.isFinishing }
        assertEquals(SunOrderTipActivity::class.java.name, shadowOf(post).nextStartedActivity.component!!.className)
    }

    @Test
    fun aReviewWithoutTextIsRefused() {
        win()
        // Only oid is passed; with the content left empty, the submit is stopped before anything
        // is sent.
        val post = Robolectric.buildActivity(SubmitSunOrdereActivity::class.java, Intent(RuntimeEnvironment.getApplication(), SubmitSunOrdereActivity::class.java)
            .putExtra("oid", server.closedPeriods.last().id)).setup().get()
        post.findViewById<View>(R.id.tv_submit).performClick()
        // 50 frames let the toast appear; 600 more show that no post arrives late.
        AppTest.frames(50)
        assertEquals("请输入晒单内容", toast())
        AppTest.frames(600)
        assertTrue(server.sunPosts.isEmpty())
    }

    @Test
    fun theReviewSquareShowsTheReviews() {
        win()
        val p = server.closedPeriods.last()
        // A post is added directly and the period marked as posted, so the review square lists it
        // without going through the app.
        server.sunPosts.add(SunPost(user, p, "包装完好", server.baseUrl + "img/sun1.png"))
        p.sunPosted = true
        val act = open()
        val square = fragment<EvaluationOrderFragment>(act).requireView()
        until { texts(square).contains("包装完好") }
        assertTrue(texts(square).contains("蓝牙耳机"))
        val pics = row(square, "包装完好").findViewById<RecyclerView>(R.id.rc)
        until { pics.findViewHolderForAdapterPosition(0) != null }
        pics.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.img).performClick()
        val next = shadowOf(act).nextStartedActivity
        assertEquals(CommontPreviewActivity::class.java.name, next.component!!.className)
        // The preview receives the tapped picture's url under ossUrl.
        assertEquals(server.baseUrl + "img/sun1.png", next.getStringExtra("ossUrl"))
    }

    /** The lucky draw as the program opens it (MallNavKt's "csj" link). */
    private fun open(): LuckDrawActiivty {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        openActivityLink(main, "csj", false)
        val next = shadowOf(main).nextStartedActivity
        assertEquals(LuckDrawActiivty::class.java.name, next.component!!.className)
        return Robolectric.buildActivity(LuckDrawActiivty::class.java, next).setup().get()
    }

    /** The lucky-draw tab once its items are listed: the fragment holding the list. */
    private fun snapUp(): Fragment {
        val act = open()
        val root = fragment<SnapUpFragment>(act).requireView()
        until { texts(root).contains("蓝牙耳机") }
        return fragment<SnapUpFragment>(act)
    }

    /**
     * Waits until a fragment of type T is attached; single() then fails if more than one is
     * attached.
     */
    private inline fun <reified T : Fragment> fragment(act: FragmentActivity): T {
        until { act.supportFragmentManager.fragments.filterIsInstance<T>().isNotEmpty() }
        return act.supportFragmentManager.fragments.filterIsInstance<T>().single()
    }

    /** Codes for this user through the server's own route (as a code grabbed earlier). */
    private fun grab(productId: String, times: Int) = repeat(times) {
        // The request carries the stored token, so the code goes to the signed-in user.
        val req = Request.Builder().url(server.baseUrl + "tkActivity/v1/LuckDraw/getLuckyCode")
            .header("token", SPUtils.getInstance().getString("token"))
            .post(FormBody.Builder().add("drawProductId", productId).build()).build()
        // A new OkHttpClient per call, run synchronously on the test thread. use closes the
        // response, and the body must contain code 200 or the test fails.
        OkHttpClient().newCall(req).execute().use { assertTrue(it.body!!.string().contains("\"code\":200")) }
    }

    /** Yesterday this user took every code of the earphones (500 coins) and so won their draw. */
    private fun win() {
        // Five grabs take every code of lp1, which closes that period with a draw dated yesterday.
        // The clock is restored afterwards.
        server.clock = Clock.offset(Clock.systemDefaultZone(), Duration.ofDays(-1))
        grab("lp1", 5)
        server.clock = Clock.systemDefaultZone()
        // Fails right away if the closed period's winner is not this user.
        assertEquals(user.id, server.closedPeriods.last().winner!!.userId)
    }

    /** The dialog on screen holding the view [id]. */
    private fun shown(id: Int) = ShadowDialog.getShownDialogs().lastOrNull { it.isShowing && it.findViewById<View>(id) != null }

    /**
     * The seven digit views are joined in order, so a code spread across them reads as one string.
     */
    private fun codeShown(): String {
        val d = shown(R.id.tv_code_1)!!
        return listOf(R.id.tv_code_1, R.id.tv_code_2, R.id.tv_code_3, R.id.tv_code_4, R.id.tv_code_5, R.id.tv_code_6, R.id.tv_code_7)
            .joinToString("") { d.findViewById<TextView>(it).text.toString() }
    }

    /** Runs the main looper, its clock too (so lists lay out), until [cond] holds. */
    private fun until(cond: () -> Boolean) = AppTest.untilFrames(8000, cond = cond)

    /**
     * Fails with a null error if no view under root shows text.
     */
    private fun button(root: View, text: String): View = find(root, text)!!

    /** The list row (a RecyclerView's item) showing [text]. */
    private fun row(f: Fragment, text: String): View = row(f.requireView(), text)

    /**
     * Climbs from the view showing text until its parent is the RecyclerView, so the result is the
     * item view itself. Text outside any list fails on a cast once the top of the tree is reached.
     */
    private fun row(root: View, text: String): View {
        var v: View = find(root, text)!!
        while (v.parent !is RecyclerView) v = v.parent as View
        return v
    }
}
