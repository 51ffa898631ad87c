/*
 * Suspend lambda that sends the referenced map through reqBj, saves the returned data via
 * bjHelper, and tells the callback success or error, then finish.
 */
package app.activation

import app.config.remote.drawad.CDHourCoinViewModel
import com.talrevo.base.yok.YOkCallBack
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.CoroutineScope
import app.network.cookie.CookieJarConfigurer

class ReqBjLambda(
    private val map: AtomicReference<MutableMap<String, Any?>?>,
    private val callback: YOkCallBack
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        try {
            val s = CookieJarConfigurer(5)
            val api = s.getService()
            val result = api.reqBj(map.get()!!)
            // Success needs both code 200 and non-null data, so a 200 with null data counts as an
            // error.
            if (result.code == 200 && result.data != null) {
                CDHourCoinViewModel.bjHelper.saveBj(result.data!!)
                callback.success()
            } else {
                callback.error()
            }
        } catch (e: Exception) {
            // A null map also ends up here.
            callback.error()
        }
        callback.finish()
    }
}
