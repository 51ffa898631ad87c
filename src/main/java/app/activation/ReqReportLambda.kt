/*
 * Suspend lambda that posts the referenced map through reportEvent, discarding both the response
 * and any failure.
 */
package app.activation

import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.CoroutineScope
import app.network.cookie.CookieJarConfigurer

class ReqReportLambda(
    private val map: AtomicReference<MutableMap<String, Any?>?>
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        try {
            val s = CookieJarConfigurer(4)
            val api = s.getService()
            // The map is read when the lambda runs, so the latest one set is sent, and a null one
            // throws and is swallowed.
            api.reportEvent(map.get()!!)
        } catch (e: Exception) {
            // report failures are ignored
        }
    }
}
