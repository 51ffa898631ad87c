/*
 * Turns navigation requests, given as a numeric type plus a URL or link key, into activity
 * launches or web pages. It also maps platform keys to icons and names, ends sessions, reads and
 * clears the clipboard, and collects device parameters. navigateByType and navigateByLinkType pass
 * work to openActivityLink, openUrlInMall or a direct WebMallAActivity launch, and
 * openActivityLink may call openVipPage. The session lives in three places: the "token" in
 * SPUtils, "phone" in CDMmkvUtil and UserInfoStore's userBean. logout and handleAuthError both
 * clear all three. Server calls run in a fresh main-dispatcher coroutine, and any exception is
 * swallowed.
 */
package app.core2

import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.provider.Settings
import android.text.Html
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity

import com.talrevo.base.YSky
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.DeviceUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ThreadUtils
import com.cytaria.mallshop.economize.R
import com.cytaria.mallshop.economize.api.CDRetrofitClient
import com.cytaria.mallshop.economize.app.CDMyApplication
import com.cytaria.mallshop.economize.bean.MainTabMsg
import com.cytaria.mallshop.economize.bean.UserBeanMsg
import com.cytaria.mallshop.economize.ui.cash.CDGetCashEveryDayActivity
import com.cytaria.mallshop.economize.ui.cash.CDHourCoinActivity
import com.cytaria.mallshop.economize.ui.cash.CDNoviceIntroductionActivity
import com.cytaria.mallshop.economize.ui.luckydraw.LuckDrawActiivty
import com.cytaria.mallshop.economize.ui.mall.CDJDMallActivity
import com.cytaria.mallshop.economize.ui.mall.CDKLMallActivity
import com.cytaria.mallshop.economize.ui.mall.CDPDDMallActivity
import com.cytaria.mallshop.economize.ui.mall.CDTBMallActivity
import com.cytaria.mallshop.economize.ui.mall.CDWPHMallActivity
import com.cytaria.mallshop.economize.ui.merchant.CDShopActivity
import com.cytaria.mallshop.economize.ui.vip.CDConfirmOpenVipActivity
import com.cytaria.mallshop.economize.ui.wb.WebMallAActivity
import com.cytaria.mallshop.economize.ui.wb.WebVipAActivity
import com.cytaria.mallshop.economize.util.CDChannelUtil
import com.cytaria.mallshop.economize.util.CDClientInfoUtils
import com.cytaria.mallshop.economize.util.CDLoginUtils
import com.cytaria.mallshop.economize.util.CDMD5Utils
import com.cytaria.mallshop.economize.util.CDMmkvUtil
import com.cytaria.mallshop.economize.util.isInternetAvailable

import app.settings.UserInfoStore

import java.util.Locale

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko.internals.AnkoInternals

/**
 * Type 0 opens url as-is in WebMallAActivity with its title and taskTip. Type 1 treats url as a
 * link key for openActivityLink. Type 2 has the server resolve url first through openUrlInMall.
 * Type 3 appends the token and opens the page for a result. Any other value, including the default
 * -1 or null, does nothing. Types 1 and 2 need a non-null url, or the `!!` throws
 * NullPointerException.
 */
fun navigateByType(context: Context, type: Int? = -1, url: String? = null, title: String? = null, isAddFlag: Boolean = false, taskTip: Boolean = false) {
    when (type) {
        0 -> {
            val intent = Intent()
            intent.putExtra("url", url)
            intent.putExtra("title", title)
            if (isAddFlag) {
                // Starting an activity from a context that is not an Activity requires
                // FLAG_ACTIVITY_NEW_TASK, and only this flag adds it. CLEAR_TOP finishes any
                // activities stacked above an existing instance of the target.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            intent.putExtra("taskTip", taskTip)
            intent.setClass(context, WebMallAActivity::class.java)
            context.startActivity(intent)
        }
        1 -> {
            openActivityLink(context, url!!, isAddFlag, taskTip)
        }
        2 -> {
            openUrlInMall(context, url!!,title,isAddFlag)
        }
        3 -> {
            val intent = Intent()
            // This local shadows the url parameter. The token is always joined with "?", so url
            // "h5/task" with token "abc" becomes "h5/task?token=abc".
            val url = "$url?token=${SPUtils.getInstance().getString("token")}"
            intent.putExtra("url", url)
            intent.putExtra("goToFlag", false)
            if (isAddFlag) {
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            intent.setClass(context, WebMallAActivity::class.java)
            // Only an Activity can start for a result. Request code 100 lets its onActivityResult
            // recognise the return, while other contexts launch without a result.
            if (context is Activity) {
                context.startActivityForResult(intent, 100)
            } else {
                context.startActivity(intent)
            }
        }
    }


}

// Same targets as navigateByType, but with a different numbering of the types
fun navigateByLinkType(context: Context, type: Int? = -1, url: String? = null, title: String? = null, isAddFlag: Boolean = false, taskTip: Boolean = false) {
    // Here 2 opens the page directly, 1 goes to openActivityLink, 3 goes to openUrlInMall and 0
    // opens the token-appended page for result 100. Other values do nothing, and types 1 and 3
    // need a non-null url.
    when (type) {
        2 -> {
            val intent = Intent()
            intent.putExtra("url", url)
            intent.putExtra("title", title)
            intent.putExtra("taskTip", taskTip)
            if (isAddFlag) {
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            intent.setClass(context, WebMallAActivity::class.java)
            context.startActivity(intent)
        }
        1 -> {
            openActivityLink(context, url!!, isAddFlag, taskTip)
        }
        3 -> {
            openUrlInMall(context, url!!,title,isAddFlag)
        }
        0 -> {
            val intent = Intent()
            val url = "$url?token=${SPUtils.getInstance().getString("token")}"
            intent.putExtra("url", url)
            intent.putExtra("goToFlag", false)
            if (isAddFlag) {
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            intent.setClass(context, WebMallAActivity::class.java)
            if (context is Activity) {
                context.startActivityForResult(intent, 100)
            } else {
                context.startActivity(intent)
            }
        }
    }
}

/**
 * Does nothing but toast when offline. Otherwise it asks the server to turn url into a final page
 * address and opens the returned data in WebMallAActivity. A response code other than 200, or any
 * thrown exception, leaves the user with no screen and no message.
 */
fun openUrlInMall(context: Context,url: String,title: String?,isAddFlag: Boolean){
    if (com.cytaria.mallshop.economize.util.isInternetAvailable()) {
        // The coroutine runs on Dispatchers.Main, so the response block can call startActivity
        // directly.
        CoroutineScope(Dispatchers.Main).launch {

            try {
                val retrofitClint = CDRetrofitClient(2)
                val service = retrofitClint.service
                service
                    .getUrl(url)
                    .apply {

                        // apply runs the block with the response as its receiver, so code and data
                        // are the response's own fields.
                        if (code == 200) {
                            val intent = Intent()
                            intent.putExtra("url", data)
                            intent.putExtra("title",title)
                            intent.setClass(context, WebMallAActivity::class.java)
                            if (isAddFlag){
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK)
                            }
                            context.startActivity(intent)
                        }
                    }
            } catch (e: Exception) {

            }
        }
    } else {
        OneClickLoginHelper.showLongToast("网络连接失败")
    }
}

/**
 * Returns the text of the first clip item. It returns "" when there is no clip, the clip has no
 * items, or the first item carries no text (for example a URI-only item). On Android 10 and later,
 * primaryClip is null while the app lacks input focus, which also yields "".
 */
fun getClipboardText(context: Activity): String {
    val cm =
        context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
    // 检测剪贴板
    return if (cm.hasPrimaryClip() && cm.primaryClip != null && cm.primaryClip!!.itemCount > 0) {
        // 取出第一个
        val addedText = cm.primaryClip!!.getItemAt(0)
        // 获取文本
        val addedTextString = addedText.text
        if (null != addedTextString && addedTextString.isNotEmpty()) {
            val strSplit = addedTextString.toString()
            if (!TextUtils.isEmpty(strSplit)) {
                strSplit
            } else {
                ""
            }
        } else {
            ""
        }
    } else {
        ""
    }
}
/**
 * Checks keys in a fixed order against resource strings resolved on every call. The literal "tb0"
 * maps to the same icon as R.string.tb_mall. Any unmatched key, including an empty one, falls back
 * to R.mipmap.tb, so a valid drawable id always comes back.
 */
fun getPlatformIcon(mContext: Context, platformType: String): Int {
    if (platformType == mContext.resources.getString(R.string.tb_mall)) {
        return R.mipmap.tb
    }
    if (platformType == "tb0") {
        return R.mipmap.tb
    }
    if (platformType == mContext.resources.getString(R.string.jd_mall)) {
        return R.mipmap.jd
    }

    if (platformType == mContext.resources.getString(R.string.pdd_mall)) {
        return R.mipmap.pdd
    }
    if (platformType == mContext.resources.getString(R.string.wph_mall)) {
        return R.mipmap.wph
    }
    if (platformType == mContext.resources.getString(R.string.kl_mall)) {
        return R.mipmap.kl
    }

    return R.mipmap.tb
}


/**
 * Uses the same order, alias and fallback as getPlatformIcon. Adding a platform means changing
 * both functions so the icon and name agree.
 */
fun getPlatformName(mContext: Context, platformType: String): String {
    if (platformType == mContext.resources.getString(R.string.tb_mall)) {
        return mContext.resources.getString(R.string.platform_taobao)
    }
    if (platformType == "tb0") {
        return mContext.resources.getString(R.string.platform_taobao)
    }
    if (platformType == mContext.resources.getString(R.string.jd_mall)) {
        return mContext.resources.getString(R.string.platform_jd)
    }

    if (platformType == mContext.resources.getString(R.string.pdd_mall)) {
        return mContext.resources.getString(R.string.platform_pdd)
    }
    if (platformType == mContext.resources.getString(R.string.wph_mall)) {
        return mContext.resources.getString(R.string.platform_wph)
    }
    if (platformType == mContext.resources.getString(R.string.kl_mall)) {
        return mContext.resources.getString(R.string.platform_klhg)
    }
    return mContext.resources.getString(R.string.platform_taobao)
}

/**
 * YSky.isYPayChannelNative() chooses between the native confirmation screen and a web page. Both
 * paths start for result 101 when the context is an AppCompatActivity. isAddFlag is applied only
 * on the web path.
 */
fun openVipPage(context: Context, isAddFlag: Boolean) {
    if (YSky.isYPayChannelNative()) {//原生
        val intent = Intent(context, CDConfirmOpenVipActivity::class.java)
        if (context is AppCompatActivity) {
            context.startActivityForResult(intent, 101)
        }else{
            context.startActivity(intent)
        }
    } else {
        val intent = Intent(context, WebVipAActivity::class.java)
        if (isAddFlag) {
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        val brand = DeviceUtils.getManufacturer().lowercase(Locale.getDefault())
        // The version name loses its dots and is parsed as an Int, so "2.3.1" becomes 231. A name
        // with other characters, such as "2.3.1-beta", throws NumberFormatException, which nothing
        // here catches.
        val appVer = AppUtils.getAppVersionName().replace(".", "").toInt()
        val deviceId =DeviceUtils.getUniqueDeviceId().lowercase(Locale.getDefault())
        // The channel query parameter takes the value stored under "phone" in CDMmkvUtil. The
        // token comes from SPUtils, the same way as in navigateByType.
        val url =
            "https://pay.shop.example/hzx/#/?brand=$brand&appVer=$appVer&deviceId=$deviceId&channel=" + CDMmkvUtil.getString(
                "phone"
            ) + "&os=0&token=" + SPUtils.getInstance().getString(
                "token"
            )
        intent
            .putExtra(
                "url",
                url
            )
        intent.putExtra("title", "订单确认")
        intent.putExtra("hide_title", true)
        if(context is AppCompatActivity){
            context.startActivityForResult(intent, 101)
        }else{
            context.startActivity(intent)
        }
    }
}


/**
 * Inflates the custom toast layout with the application context. The title is placed inside an
 * HTML font tag, so any markup in it is parsed, and gold is shown as "+" followed by its value.
 * The no-argument Handler binds to the calling thread's Looper, so this must run on a thread that
 * has one, such as the main thread.
 */
fun showTaskToast(title: String, gold: String) {
    val handler = Handler()
    val view: View = LayoutInflater.from(CDMyApplication.CONTEXT)
        .inflate(R.layout.cd_toast_task, null)
    val tvContent: TextView = view.findViewById(R.id.tv_content)
    tvContent.text =
        Html.fromHtml("恭喜您完成<font color='#FF4C0C'>$title</font>任务")
    val valueCoinTv: TextView = view.findViewById(R.id.value_coin_tv)
    valueCoinTv.text = "+$gold"
    val toast = Toast(CDMyApplication.CONTEXT)
    toast.setGravity(Gravity.CENTER, 0, 0) // 居中显示
    toast.duration = Toast.LENGTH_SHORT // 设置显示时长
    toast.view = view // 设置自定义视图
    // The toast appears 1000 ms after the call rather than at once.
    handler.postDelayed({ toast.show() }, 1000)
}


/**
 * Clears the same three session values as handleAuthError, then posts MainTabMsg(1) and
 * UserBeanMsg(2) so subscribers can react. Clearing first means subscribers delivered during post
 * already see the logged-out state. A null activity still clears state and shows the toast; only
 * the finish is skipped.
 */
fun logout(activity: Activity?) {
    SPUtils.getInstance().put("token", "")
    CDMmkvUtil.set("phone", "")
    UserInfoStore.get().userBean = null
    EventBus.getDefault().post(MainTabMsg(1))
    EventBus.getDefault().post(UserBeanMsg(2))
    OneClickLoginHelper.showLongToast("登录失效，请重新登录")
    activity?.finish()

}

/**
 * Clears the session and returns true only for code 401 with one exact message, or code 400 with
 * another exact message. The same codes with any other message return false and leave the session
 * intact. Unlike logout, it posts no events and shows no toast, so the caller must act on the
 * result.
 */
fun handleAuthError(code:Int,msg:String):Boolean{
    if (code == 401
        && msg.isNotEmpty()
        && msg == "请求未授权"
    ) {
        SPUtils.getInstance().put("token", "")
        CDMmkvUtil.set("phone", "")
        UserInfoStore.get().userBean = null
       return true
    }else if (
        code == 400
        && msg.isNotEmpty()
        && msg == "用户凭证已过期"
    ) {
        SPUtils.getInstance().put("token", "")
        CDMmkvUtil.set("phone", "")
        UserInfoStore.get().userBean = null
        return true
    }
    return false
}


/**
 * The when branches are tested top to bottom, and the first match wins. Literal keys are checked
 * before resource strings, so a resource string equal to a literal would never be reached. Unknown
 * keys do nothing. taskTip reaches only the first two screens.
 */
fun openActivityLink(context: Context, activityLink: String, isAddFlag: Boolean, taskTip: Boolean = false){
    when (activityLink) {
        "robGoldCOINS" -> {
            val intent = Intent(context, CDHourCoinActivity::class.java)
            if (isAddFlag) {
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            intent.putExtra("taskTip", taskTip)
            context.startActivity(intent)
        }
        "getRedEnvelope" -> {
            val intent = Intent(context, CDGetCashEveryDayActivity::class.java)
            if (isAddFlag) {
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            intent.putExtra("taskTip", taskTip)
            context.startActivity(intent)
        }
        "newbieGuide" -> {
            val intent = Intent(context, CDNoviceIntroductionActivity::class.java)
            if (isAddFlag) {
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
        "openVip" -> {
            openVipPage(context, isAddFlag)
        }
        context.resources.getString(R.string.tb_mall) -> {
            // These mall screens open without extras and ignore isAddFlag.
            AnkoInternals.internalStartActivity(context, CDTBMallActivity::class.java, arrayOf())
        }
        context.resources.getString(R.string.jd_mall) -> {
            AnkoInternals.internalStartActivity(context, CDJDMallActivity::class.java, arrayOf())
        }
        context.resources.getString(R.string.kl_mall) -> {
            AnkoInternals.internalStartActivity(context, CDKLMallActivity::class.java, arrayOf())
        }
        context.resources.getString(R.string.pdd_mall) -> {
            AnkoInternals.internalStartActivity(context, CDPDDMallActivity::class.java, arrayOf())
        }
        context.resources.getString(R.string.wph_mall) -> {
            AnkoInternals.internalStartActivity(context, CDWPHMallActivity::class.java, arrayOf())
        }
        context.resources.getString(R.string.shop) -> {
            AnkoInternals.internalStartActivity(context, CDShopActivity::class.java, arrayOf())
        }
        context.resources.getString(R.string.glzs) -> {
            // Nothing is opened for this link
        }
        context.resources.getString(R.string.dUnion) -> {
            OneClickLoginHelper.showShortToast("敬请期待")
        }
        "csj" -> {
            // CDLoginUtils.clear() runs before either launch. From an AppCompatActivity,
            // LuckDrawActiivty opens for result 100 only if preLoginAndAuth(context, 1) returns
            // true. Any other context opens it directly with no such check.
            CDLoginUtils.clear()
            if (context is AppCompatActivity) {
                if (OneClickLoginHelper.preLoginAndAuth(context, 1)) {
                    context.startActivityForResult(
                        Intent(context, LuckDrawActiivty::class.java),
                        100
                    )
                }
            }else{
                context.startActivity(
                    Intent(context, LuckDrawActiivty::class.java),
                )
            }
        }
    }
}

/**
 * Reports the scan task to the server and shows the reward toast only when the code is 200 and
 * rewardValue parses to an Int above zero. For example, "5" shows "+5" and "0" shows nothing. A
 * null data or a non-numeric rewardValue throws, and the catch drops it silently.
 */
fun finishScanTask(){
    if (isInternetAvailable()) {
        CoroutineScope(Dispatchers.Main).launch {

            try {
                val retrofitClint = CDRetrofitClient(2)
                val service = retrofitClint.service
                service
                    .finisScanTask()
                    .apply {
                        if (code == 200 ) {
                            if (data!!.rewardValue.toInt()>0){
                                showTaskToast(
                                    "活动浏览",
                                    data!!.rewardValue
                                )
                            }
                        }
                    }
            } catch (e: Exception) {

            }
        }
    } else {
        OneClickLoginHelper.showLongToast("网络连接失败")
    }
}

/**
 * 清理剪切板
 */
fun clearClipboard(context: Activity) {
    val clipboardManager =
        context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
    try {
        // When no clip exists, the `!!` throws before anything is written. The catch only prints
        // the stack trace, so the clipboard is left untouched in that case.
        val clip = clipboardManager.primaryClip!!
        clipboardManager.setPrimaryClip(clip)
        // Replaces whatever was on the clipboard with an empty plain-text clip that has an empty
        // label.
        clipboardManager.setPrimaryClip(ClipData.newPlainText("", ""))
    } catch (e: Exception) {
        e.printStackTrace()
    }
}




/**
 * Builds the parameter map on the UI thread and passes it to callback. The keys are token,
 * channel, imeiMd5, oaid, androididMd5, macMd5 and ua. With a null callback the map is still
 * built, then discarded.
 */
fun fetchRequestParams(callback: RequestParamsCallback?) {
    // 在UI线程中执行操作
    ThreadUtils.runOnUiThread {
        val map = HashMap<String, Any>()

        // 从SPUtils获取token
        val tokenValue = SPUtils.getInstance().getString("token", "")
        map["token"] = tokenValue

        val channelValue = CDChannelUtil.getChannel(CDMyApplication.CONTEXT)
        map["channel"] = channelValue

        val imei = CDMD5Utils.stringToMD5(CDClientInfoUtils.getImei())
        map["imeiMd5"] = imei

        val oaid = ""
        map["oaid"] = oaid

        var androidId = android.provider.Settings.System.getString(
            CDMyApplication.CONTEXT.contentResolver,
            android.provider.Settings.Secure.ANDROID_ID
        )
        // If ANDROID_ID cannot be read, the key name constant itself is hashed instead, so this
        // field is never null.
        androidId = CDMD5Utils.stringToMD5(androidId?:Settings.Secure.ANDROID_ID)
        map["androididMd5"] = androidId

        var macAddress = DeviceUtils.getMacAddress()
        // Colons are removed and letters uppercased before hashing, so "aa:bb:cc:dd:ee:ff" becomes
        // "AABBCCDDEEFF" and then its MD5.
        macAddress = macAddress.replace(":", "").uppercase(Locale.getDefault())
        macAddress = CDMD5Utils.stringToMD5(macAddress)
        map["macMd5"] = macAddress

        // A WebView is created only to read its default user agent, and WebView must be created on
        // the main thread, which the enclosing runOnUiThread block provides.
        val ua = WebView(CDMyApplication.CONTEXT).settings.userAgentString
        map["ua"] = ua

        callback?.getRequestParams(map)
    }
}
