/*
 * Builds a device info map when an OAID arrives through ResultCallback and posts it from a
 * coroutine on the main dispatcher. onResult returns before the request finishes. The response
 * code is ignored, and only exceptions are logged.
 */
package app.activation

import android.util.Log
import app.cache.factory.AppPrefs
import app.core.net.useragent.DeviceParams
import com.cytaria.mallshop.economize.util.CDMD5Utils
import app.network.cookie.CookieJarConfigurer
import app.reward.callback.ResultCallback
import com.blankj.utilcode.util.DeviceUtils
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * 设备信息上报
 * 收到OAID后，收集设备信息并上报
 */
class DeviceInfoReporter : ResultCallback {

    override fun onResult(oaid: String) {
        val map = HashMap<String, Any>()

        map["appSource"] = AppPrefs.getInstance().getAppSource()
        // The brand is lowercased with the default locale, so the text can differ between device
        // locales.
        map["brand"] = DeviceUtils.getManufacturer().lowercase(Locale.getDefault()) // 设备品牌
        map["did"] = DeviceParams.getDeviceId()
        map["azem"] = DeviceParams.getImei()
        map["od"] = DeviceParams.md5Oaid(oaid)
        // Colons are removed and the MAC is uppercased before hashing, so "aa:bb:cc:dd:ee:ff" is
        // hashed as "AABBCCDDEEFF".
        map["mcm"] = CDMD5Utils.stringToMD5(
            DeviceUtils.getMacAddress().replace(":", "").uppercase(Locale.getDefault())
        )

        // 启动协程上报
        CoroutineScope(Dispatchers.Main).launch {
            //网络请求
            try {
                // Each onResult call starts its own CoroutineScope, which nothing keeps or
                // cancels, so repeated OAID callbacks send repeated reports.
                val response = CookieJarConfigurer(5).getService().postDeviceInfo(map)
                if (response != null) {
                    when (response.code) {
                        200 -> {}
                        else -> {}
                    }
                }
            } catch (e: Exception) {
                Log.e("error", e.toString())
            }
        }
    }
}
