/*
 * Builds maps of app and device identifiers for network requests, each builder filling a fresh
 * ConcurrentHashMap held in an AtomicReference. Every builder writes the app config fields first
 * and then posts a UserAgentTask holding that same reference to the UI thread with ThreadUtils.
 * All builders except buildMinimalParams keep adding keys after the post, so which keys the task
 * sees when it runs depends on thread timing. Identifiers are mostly MD5 hashed through the shared
 * helpers getimei, md5Oaid, getAndroidId and getDeviceId. When no fingerprint is stored, the
 * builders that use one call YSky.getFingerprint and leave that key out of the returned map.
 */
package app.core.net.useragent

import android.content.ContentResolver
import android.provider.Settings
import app.core.net.permission.CDHourCoinViewModel
import appbase.util.misc.DeviceIdHelper
import com.talrevo.base.YSky
import com.talrevo.base.ybase.YBastApp
import com.blankj.utilcode.util.DeviceUtils
import com.blankj.utilcode.util.ObjectUtils
import com.blankj.utilcode.util.ThreadUtils
import com.talrevo.base.yuts.YMmkvUtils
import app.cache.factory.AppPrefs
import com.cytaria.mallshop.economize.util.CDMD5Utils
import java.util.Locale
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicReference

/**
 * 设备参数构建工具类
 */
object DeviceParams {

    /**
     * 构建完整的设备参数列表
     */
    fun buildFullParams(oaid: String, imei: String?, mbsdkInfoEncode: String?): Map<String, Any> {
        // The map is wrapped in an AtomicReference so the UserAgentTask posted to the UI thread
        // and this method share the same map; later steps keep writing into it after the post, so
        // it is a concurrent map, as in every builder here.
        val params = AtomicReference<MutableMap<String, Any>?>(ConcurrentHashMap())

        // AppInfo相关参数
        params.get()!!["appSource"] = AppPrefs.AppConfig.instance.appSource
        params.get()!!["channel"] = AppPrefs.AppConfig.instance.appChannel
        params.get()!!["appver"] = AppPrefs.AppConfig.instance.appVersion

        // Device相关参数
        if (!ObjectUtils.isEmpty(imei)) {
            // The raw imei argument goes under "type" unhashed, and only when it is non-empty; the
            // "imei" key written later holds getimei's hash instead.
            params.get()!!["type"] = imei!!
        }
        if (!ObjectUtils.isEmpty(mbsdkInfoEncode)) {
            // blackBox is stored exactly as passed and skipped when null or empty.
            params.get()!!["blackBox"] = mbsdkInfoEncode!!
        }

        val fingerprint = AppPrefs.AppConfig.instance.fingerprint
        // With no stored fingerprint, the map returned from this call has no "fingerprint" key;
        // this code fires the request but never writes its result into the map.
        if (fingerprint.isNullOrEmpty()) {
            YSky.getFingerprint(EmptyCallback5())
        } else {
            params.get()!!["fingerprint"] = AppPrefs.AppConfig.instance.fingerprint
        }

        // Posted before oaid, mac, androidid, imei and ml are written, so the task may run before
        // or after those puts; the concurrent map keeps the cross-thread writes and reads
        // consistent.
        ThreadUtils.runOnUiThread(
            UserAgentTask2(
                params
            )
        )


        // md5Oaid hashes a non-empty oaid and leaves an empty one as "".
        params.get()!!["oaid"] = md5Oaid(oaid)

        val mac = DeviceUtils.getMacAddress()
        // An empty address and the fixed value 02:00:00:00:00:00 both give an empty string rather
        // than a hash.
        val macMd5 = if (mac.isNullOrEmpty() || "02:00:00:00:00:00".equals(mac)) {
            ""
        } else {
            // Example: aa:bb:cc:dd:ee:ff becomes AABBCCDDEEFF before hashing, so the hash does not
            // depend on separators or letter case.
            val rawMac = mac.replace(":", "").uppercase(Locale.getDefault())
            CDMD5Utils.stringToMD5(rawMac)
        }
        params.get()!!["mac"] = macMd5

        val androidId = getAndroidId()
        // A null or empty Android ID gives "" here, unlike the builders that hash the literal
        // "android_id" in that case.
        params.get()!!["androidid"] = if (androidId.isNullOrEmpty()) "" else CDMD5Utils.stringToMD5(androidId)

        params.get()!!["imei"] = getimei()
        params.get()!!["ml"] = DeviceUtils.getModel()

        // Returns the live map, which the posted task still holds by reference.
        return params.get()!!
    }

    /**
     * 构建基础设备参数
     * 包含：appSource, channel, appver, od, azidm, azem, os, ts, ml, mc, muid, brand, uid, fingerprint
     */
    fun buildOdParams(oaid: String): Map<String, Any> {
        val params = AtomicReference<MutableMap<String, Any>?>(ConcurrentHashMap())

        params.get()!!["appSource"] = AppPrefs.AppConfig.instance.appSource
        params.get()!!["channel"] = AppPrefs.AppConfig.instance.appChannel
        params.get()!!["appver"] = AppPrefs.AppConfig.instance.appVersion
        params.get()!!["od"] = md5Oaid(oaid)

        // A null ID falls back to the literal "android_id", so azidm is then the hash of that
        // word; an empty but non-null ID is hashed as it is.
        val androidId = getAndroidId() ?: "android_id"
        params.get()!!["azidm"] = CDMD5Utils.stringToMD5(androidId)
        params.get()!!["azem"] = getimei()
        params.get()!!["os"] = "0"
        ThreadUtils.runOnUiThread(
            UserAgentTask4(
                params
            )
        )

        // The timestamp is in milliseconds and is taken after the post, so the task may not see
        // it.
        params.get()!!["ts"] = System.currentTimeMillis()
        params.get()!!["ml"] = DeviceUtils.getModel()

        val macAddress = DeviceUtils.getMacAddress()
        // Unlike buildFullParams and buildMinimalParams, the address is hashed without the empty
        // or fixed-value check, so mc always holds a hash.
        val mac = macAddress.replace(":", "").uppercase(Locale.getDefault())
        params.get()!!["mc"] = CDMD5Utils.stringToMD5(mac)
        params.get()!!["muid"] = getDeviceId()

        params.get()!!["brand"] = DeviceUtils.getManufacturer().lowercase(Locale.getDefault())

        // uid 参数
        if (!AppPrefs.AppConfig.instance.appUid.isNullOrEmpty()) {
            // uid is added only when the stored appUid is non-empty; otherwise the key is absent,
            // not empty.
            params.get()!!["uid"] = AppPrefs.AppConfig.instance.appUid
        }

        if (AppPrefs.AppConfig.instance.fingerprint.isNullOrEmpty()) {
            YSky.getFingerprint(EmptyCallback7())
        } else {
            params.get()!!["fingerprint"] = AppPrefs.AppConfig.instance.fingerprint
        }

        return params.get()!!
    }

    /**
     * 构建品牌相关参数
     * 包含：appSource, channel, appver, brand, os, od, azidm, azem, ml, mcm, did, uid
     */
    fun buildBrandParams(oaid: String): Map<String, Any> {
        val params = AtomicReference<MutableMap<String, Any>?>(ConcurrentHashMap())

        params.get()!!["appSource"] = AppPrefs.AppConfig.instance.appSource
        params.get()!!["channel"] = AppPrefs.AppConfig.instance.appChannel
        params.get()!!["appver"] = AppPrefs.AppConfig.instance.appVersion
        params.get()!!["brand"] = DeviceUtils.getManufacturer().lowercase(Locale.getDefault())
        params.get()!!["os"] = "0"
        params.get()!!["od"] = md5Oaid(oaid)

        val androidId = getAndroidId() ?: "android_id"
        params.get()!!["azidm"] = CDMD5Utils.stringToMD5(androidId)
        params.get()!!["azem"] = getimei()
        // Posted before ml, mcm and did are added; this builder never sets fingerprint or ts.
        ThreadUtils.runOnUiThread(
            UserAgentTask3(
                params
            )
        )

        params.get()!!["ml"] = DeviceUtils.getModel()

        val macAddress = DeviceUtils.getMacAddress()
        val mac = macAddress.replace(":", "").uppercase(Locale.getDefault())
        params.get()!!["mcm"] = CDMD5Utils.stringToMD5(mac)
        params.get()!!["did"] = getDeviceId()

        // uid 参数
        if (!AppPrefs.AppConfig.instance.appUid.isNullOrEmpty()) {
            params.get()!!["uid"] = AppPrefs.AppConfig.instance.appUid
        }

        return params.get()!!
    }

    /**
     * 构建azid相关参数
     * 包含：appSource, channel, appver, od, azid, azem, os, ts, ml, mc, muid, uid, fingerprint
     */
    fun buildAzidParams(oaid: String): Map<String, Any> {
        val params = AtomicReference<MutableMap<String, Any>?>(ConcurrentHashMap())

        params.get()!!["appSource"] = AppPrefs.AppConfig.instance.appSource
        params.get()!!["channel"] = AppPrefs.AppConfig.instance.appChannel
        params.get()!!["appver"] = AppPrefs.AppConfig.instance.appVersion
        // Here od is the oaid exactly as passed, not run through md5Oaid, and the hashed Android
        // ID goes under azid rather than azidm.
        params.get()!!["od"] = oaid

        val androidId = getAndroidId() ?: "android_id"
        params.get()!!["azid"] = CDMD5Utils.stringToMD5(androidId)
        params.get()!!["azem"] = getimei()
        params.get()!!["os"] = "0"
        ThreadUtils.runOnUiThread(
            UserAgentTask10(
                params
            )
        )

        params.get()!!["ts"] = System.currentTimeMillis()
        params.get()!!["ml"] = DeviceUtils.getModel()

        val macAddress = DeviceUtils.getMacAddress()
        val mac = macAddress.replace(":", "").uppercase(Locale.getDefault())
        params.get()!!["mc"] = CDMD5Utils.stringToMD5(mac)
        params.get()!!["muid"] = getDeviceId()

        // uid 参数
        if (!AppPrefs.AppConfig.instance.appUid.isNullOrEmpty()) {
            params.get()!!["uid"] = AppPrefs.AppConfig.instance.appUid
        }

        if (AppPrefs.AppConfig.instance.fingerprint.isNullOrEmpty()) {
            YSky.getFingerprint(EmptyCallback8())
        } else {
            params.get()!!["fingerprint"] = AppPrefs.AppConfig.instance.fingerprint
        }

        return params.get()!!
    }

    /**
     * 构建简单的设备参数
     * 包含：appSource, channel, appver, os, azem, od, azidm, mcm, brand, ml
     */
    fun buildMinimalParams(oaid: String): Map<String, Any> {
        val params = AtomicReference<MutableMap<String, Any>?>(ConcurrentHashMap())

        params.get()!!["appSource"] = AppPrefs.AppConfig.instance.appSource
        params.get()!!["channel"] = AppPrefs.AppConfig.instance.appChannel
        params.get()!!["appver"] = AppPrefs.AppConfig.instance.appVersion
        params.get()!!["os"] = "0"
        params.get()!!["azem"] = getimei()
        params.get()!!["od"] = md5Oaid(oaid)

        val androidId = getAndroidId()
        params.get()!!["azidm"] = if (androidId.isNullOrEmpty()) "" else {
            CDMD5Utils.stringToMD5(androidId)
        }

        val macAddress = DeviceUtils.getMacAddress()
        params.get()!!["mcm"] = if (macAddress.isNullOrEmpty() || "02:00:00:00:00:00".equals(macAddress)) {
            ""
        } else {
            val mac = macAddress.replace(":", "").uppercase(Locale.getDefault())
            CDMD5Utils.stringToMD5(mac)
        }

        params.get()!!["brand"] = DeviceUtils.getManufacturer().lowercase(Locale.getDefault())
        params.get()!!["ml"] = DeviceUtils.getModel()
        // The post comes after every key is written, so all keys are already in place when the
        // task is queued.
        ThreadUtils.runOnUiThread(
            UserAgentTask1(
                params
            )
        )

        return params.get()!!
    }

    /**
     * 构建包含osver的完整设备参数
     * 包含：app_source, channel, appver, brand, os, osver, azem, od, azidm, did, mcm, ml, ts, uid, fingerprint, aid
     */
    fun buildAppSourceParams(oaid: String): Map<String, Any> {
        val params = AtomicReference<MutableMap<String, Any>?>(ConcurrentHashMap())

        // The key here is app_source, not appSource as in the other builders.
        params.get()!!["app_source"] = AppPrefs.AppConfig.instance.appSource
        params.get()!!["channel"] = AppPrefs.AppConfig.instance.appChannel
        params.get()!!["appver"] = AppPrefs.AppConfig.instance.appVersion
        params.get()!!["brand"] = DeviceUtils.getManufacturer().lowercase(Locale.getDefault())
        params.get()!!["os"] = "0"
        params.get()!!["osver"] = DeviceUtils.getSDKVersionName()
        params.get()!!["azem"] = getimei()
        params.get()!!["od"] = md5Oaid(oaid)

        val androidId = getAndroidId() ?: "android_id"
        params.get()!!["azidm"] = CDMD5Utils.stringToMD5(androidId)
        params.get()!!["did"] = getDeviceId()

        val macAddress = DeviceUtils.getMacAddress()
        val mac = macAddress.replace(":", "").uppercase(Locale.getDefault())
        params.get()!!["mcm"] = CDMD5Utils.stringToMD5(mac)
        params.get()!!["ml"] = DeviceUtils.getModel()

        params.get()!!["ts"] = System.currentTimeMillis()
        // Posted after ts but before uid, fingerprint and aid are written.
        ThreadUtils.runOnUiThread(
            UserAgentTask6(
                params
            )
        )

        // uid 参数
        if (!AppPrefs.AppConfig.instance.appUid.isNullOrEmpty()) {
            params.get()!!["uid"] = AppPrefs.AppConfig.instance.appUid
        }

        if (AppPrefs.AppConfig.instance.fingerprint.isNullOrEmpty()) {
            YSky.getFingerprint(EmptyCallback9())
        } else {
            params.get()!!["fingerprint"] = AppPrefs.AppConfig.instance.fingerprint
        }

        // aid is read from MMKV under ji_hua_aid with an empty default and set only when the
        // stored value is non-empty.
        YMmkvUtils.getString("ji_hua_aid", "")?.takeUnless { it.isNullOrEmpty() }?.let {
            params.get()!!["aid"] = it
        }

        return params.get()!!
    }

    /**
     * 获取设备唯一标识
     */
    fun getDeviceId(): String {
        // Lower-cased with the default locale before being used as did or muid.
        val deviceId = DeviceUtils.getUniqueDeviceId()
        return deviceId.lowercase(Locale.getDefault())
    }

    /**
     * 获取IMEI的MD5（无权限或为空时返回空串）
     */
    fun getimei(): String {
        // The permission flag and a non-empty device ID are both required; if either is missing,
        // the result is "", so azem and imei are empty rather than absent.
        // DeviceIdHelper.getDeviceId is called twice, once to test it and once to hash it.
        return if (CDHourCoinViewModel.isPermissionGranted && !DeviceIdHelper.getDeviceId().isNullOrEmpty()) {
            CDMD5Utils.stringToMD5(DeviceIdHelper.getDeviceId())
        } else {
            ""
        }
    }

    /**
     * OAID的MD5加密
     */
    fun md5Oaid(oaid: String): String {
        // Example: "" stays "", and any other oaid maps to its MD5 through CDMD5Utils.
        return if (oaid.isEmpty()) {
            ""
        } else {
            CDMD5Utils.stringToMD5(oaid)
        }
    }

    fun getAndroidId(): String? {
        // Reads through the app-wide context YBastApp.wdContext; the result may be null, and each
        // caller handles that differently, either with an empty string or with the "android_id"
        // fallback.
        val resolver: ContentResolver = YBastApp.wdContext.getContentResolver()
        return Settings.System.getString(resolver, Settings.Secure.ANDROID_ID)
    }
}
