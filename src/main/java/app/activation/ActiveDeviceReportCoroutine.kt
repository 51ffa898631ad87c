/*
 * Sends the given map once as a device activation report when run as a suspend lambda. It logs on
 * a 200 code and ignores every other outcome.
 */
package app.activation

import android.util.Log
import app.network.cookie.CookieJarConfigurer
import kotlinx.coroutines.CoroutineScope

/**
 * 激活设备上报
 */
class ActiveDeviceReportCoroutine(
    private val map: Map<String, Any>
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        try {
            // The empty catch swallows any exception from building the service or from the
            // request, so a failed report is silent.
            val response = CookieJarConfigurer(5).getService().postActiveDevice(map)
            if (response != null) {
                when (response.code) {
                    200 -> {
                        Log.v("ADM:", "激活")
                    }

                    else -> {}
                }
            }
        } catch (e: Exception) {
        }
    }
}
