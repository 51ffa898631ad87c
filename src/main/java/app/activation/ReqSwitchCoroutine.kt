/*
 * Sends the map to the switch endpoint and saves the returned switch data into
 * DrawAdManager.switchStore on a 200 response with data. It then reports success or error, and
 * finally finish, to the callback.
 */
package app.activation

import app.config.remote.DrawAdManager
import app.network.cookie.CookieJarConfigurer
import com.talrevo.base.yok.YOkCallBack
import kotlinx.coroutines.CoroutineScope

class ReqSwitchCoroutine(
    private val map: MutableMap<out Any?, out Any?>?,
    private val callback: YOkCallBack?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        try {
            val service = CookieJarConfigurer(2)
                .getService()

            val response = service.requestSwitch(map)
            if (response.code == 200 && response.data != null) {
                // 缓存最新的开关配置
                DrawAdManager.switchStore.apply {
                    saveSwitchJson(response.data)
                }
                callback?.success()
            } else {
                callback?.error()
            }
        } catch (e: Exception) {
            callback?.error()
        }
        // Runs after either branch or a caught Exception; a null callback silences all reports.
        callback?.finish()
    }
}
