/*
 * Fetches a fingerprint using the map held in the shared reference. A non-empty result is saved in
 * MMKV under "fingerprint". Either success or error is called, and finish always follows.
 */
package app.activation

import app.network.cookie.CookieJarConfigurer
import com.talrevo.base.yok.YOkCallBack
import com.talrevo.base.yuts.YMmkvUtils
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.CoroutineScope

/**
 * 拉取指纹
 * 请求成功且返回的指纹不为空时保存到本地
 */
class FingerprintLoader(
    private val map: AtomicReference<Map<String, Any>?>,
    private val callback: YOkCallBack
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        try {
            // The reference must be set before invoke; a null map throws inside the try and ends
            // in error.
            val response = CookieJarConfigurer(6).getService().fetchFingerprint(map.get()!!)
            if (response.code == 200 && response.data != null) {
                // Success still fires when data is present but the fingerprint is empty; only
                // saving is skipped.
                if (!response.data?.fingerprint.isNullOrEmpty()) {
                    YMmkvUtils.set("fingerprint", response.data?.fingerprint!!)
                }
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
