/*
 * Fire-and-forget suspend lambda that sends the referenced map through reportEvent and gives
 * nothing back to the caller.
 */
package app.activation

import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.CoroutineScope
import app.network.cookie.CookieJarConfigurer

class ReqReportActivityLambda(
    private val map: AtomicReference<MutableMap<String, Any?>?>
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        try {
            val s = CookieJarConfigurer(4)
            val api = s.getService()
            // A null map makes the !! throw, which the catch swallows like any failed request.
            api.reportEvent(map.get()!!)
        } catch (e: Exception) {
            // report failures are ignored
        }
    }
}
