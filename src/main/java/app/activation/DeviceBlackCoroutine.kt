/*
 * Suspend block that posts the map's current value to the device-black endpoint and caches the
 * returned black flag on success. The callback gets success or error, then finish, including when
 * the request throws an Exception.
 */
package app.activation

import app.network.cookie.CookieJarConfigurer
import com.talrevo.base.YSky
import com.talrevo.base.yok.YOkCallBack
import com.talrevo.base.yuts.YMmkvUtils
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.CoroutineScope

class DeviceBlackCoroutine(
    private val map: AtomicReference<Map<out Any?, Any?>?>,
    private val callback: YOkCallBack,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        try {
            // 获取 Service 实例
            val apiService = CookieJarConfigurer(5).getService()

            // 调用 suspend 接口
            val response = apiService.requestDeviceBlack(map.get())

            // 处理结果
            if (response.code == 200 && response.data != null) {
                // Only reached on code 200 with non-null data, so a failed call leaves any earlier
                // stored flag unchanged.
                YMmkvUtils.set(YSky.IS_BLACK_DEVICE, response.data.black)
                callback.success()
            } else {
                callback.error()
            }
        } catch (e: Exception) {
            callback.error()
        }
        callback.finish()
    }
}
