/*
 * Shared helpers for the app's screens: login and membership checks read from UserInfoStore, and a
 * login gate that sends guests to the one-click or phone login screen. It also provides an MD5
 * request signature, a blacklisted-device dialog, and small input, keyboard and toast utilities.
 * Every state check calls UserInfoStore.getInstance() afresh, so it reflects whatever bean, flag
 * and token the store holds at that moment.
 */
package app.core2

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import androidx.fragment.app.FragmentManager
import app.settings.UserInfoStore
import cn.jiguang.verifysdk.api.JVerificationInterface
import com.cytaria.mallshop.economize.dialog.BlackDialog
import com.cytaria.mallshop.economize.ui.login.CDLoginActivity
import com.cytaria.mallshop.economize.ui.login.CDLoginPhoneActivity
import com.cytaria.mallshop.economize.util.CDMD5Utils
import com.cytaria.mallshop.economize.util.CDMmkvUtil
import com.cytaria.mallshop.economize.util.CDNumberFormatUnit
import com.cytaria.mallshop.economize.util.ToastUtils
import com.talrevo.base.YSky

/**
 * Login state and the login gate, request signing and small checks shared by the screens.
 */
object OneClickLoginHelper {

    /**
     * MD5 of the header values joined as sorted key=value pairs, so the server can rebuild it
     * from the same headers.
     */
    fun buildSignature(
        brand: String, timestamp: Long, appSource: String, versionCode: Int,
        deviceId: String, channel: String, os: Int
    ): String {
        // The keys are in alphabetical order: appSource, appVer (which carries versionCode),
        // brand, channel, deviceId, os, timestamp. Any change to a name, the order or the
        // separators changes the digest.
        val text = "appSource=$appSource&appVer=$versionCode&brand=$brand&channel=$channel" +
                "&deviceId=$deviceId&os=$os&timestamp=$timestamp"
        return CDMD5Utils.stringToMD5(text)
    }

    fun isLoggedIn(): Boolean = UserInfoStore.getInstance().isLoggedIn

    fun hasUserBean(): Boolean = UserInfoStore.getInstance().userBean != null

    /**
     * A missing bean reads as not VIP; only the value 1 counts.
     */
    fun isVip(): Boolean = UserInfoStore.getInstance().userBean?.vip == 1

    /**
     * True when the user's Taobao relation id is known, which rebate links need.
     */
    fun hasSpecialId(): Boolean = !UserInfoStore.getInstance().userBean?.specialId.isNullOrEmpty()

    /**
     * True once the user has taken the new-user 0-yuan purchase, so that offer is not shown again.
     */
    fun isTaobaoBound(): Boolean = UserInfoStore.getInstance().userBean?.zeroYuanBuy == 1

    /**
     * The login gate: true when logged in. Otherwise it opens a login screen (one-click login
     * when the SDK offers it, else phone and SMS code) carrying fromTag, and returns false.
     */
    fun checkLogin(activity: Activity?, fromTag: Int): Boolean {
        // A logged-in user passes at once, and no screen is opened.
        if (isLoggedIn()) return true
        // Without an activity nothing can be started, so a guest gets false and no UI.
        if (activity == null) return false
        // One-click login is offered only when the verification SDK has initialised and reports
        // that verification is available for this activity.
        val oneClick = JVerificationInterface.isInitSuccess()
                && JVerificationInterface.checkVerifyEnable(activity)
        if (oneClick) {
            // The pre-login has a 5000 ms timeout and its result is ignored. The login screen
            // opens straight away without waiting for it.
            JVerificationInterface.preLogin(activity, 5 * 1000) { _, _ -> }
        }
        val intent = Intent(
            activity,
            if (oneClick) CDLoginActivity::class.java else CDLoginPhoneActivity::class.java
        )
        // fromTag tells the login screen which caller sent the user there.
        intent.putExtra("fromTag", fromTag)
        activity.startActivity(intent)
        return false
    }

    /**
     * This and the next four functions are plain aliases of checkLogin, with identical results and
     * side effects.
     */
    fun startLogin(activity: Activity?, fromTag: Int): Boolean = checkLogin(activity, fromTag)

    fun startOneClickLogin(activity: Activity?, fromTag: Int): Boolean = checkLogin(activity, fromTag)

    fun checkLoginState(activity: Activity?, fromTag: Int): Boolean = checkLogin(activity, fromTag)

    fun preLoginAndAuth(activity: Activity?, fromTag: Int): Boolean = checkLogin(activity, fromTag)

    fun logoView(activity: Activity?, fromTag: Int): Boolean = checkLogin(activity, fromTag)

    /**
     * Shows the blacklisted-device dialog when the last device check marked this device.
     */
    fun checkDeviceBlack(fm: FragmentManager) {
        if (CDMmkvUtil.getBoolean(YSky.IS_BLACK_DEVICE)) {
            // A new dialog instance is shown on every call for as long as the flag stays set.
            BlackDialog.newInstance().show(fm)
        }
    }

    /**
     * Null, empty and any value that reads as the number 0 ("0", "0.00") count as empty.
     */
    fun isEmptyOrZero(value: String?): Boolean {
        if (value.isNullOrEmpty()) return true
        // Text that is not a number, such as "abc", gives null here and so does not count as
        // empty.
        return value.toDoubleOrNull() == 0.0
    }

    fun isNumeric(str: String): Boolean = CDNumberFormatUnit.isNumeric(str)

    /**
     * A mainland mobile number: 11 digits starting with 1 and a second digit from 3 to 9.
     */
    fun isValidPhone(phone: String?): Boolean =
        phone != null && Regex("^1[3-9]\\d{9}$").matches(phone)

    fun hideKeyboard(activity: Activity, editText: EditText) {
        val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(editText.windowToken, 0)
        // Focus is cleared after the keyboard is hidden, so the field no longer holds the cursor.
        editText.clearFocus()
    }

    fun showLongToast(msg: String) = ToastUtils.showLong(msg)

    fun showShortToast(msg: String) = ToastUtils.showShort(msg)
}
