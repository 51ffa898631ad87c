/*
 * Suspend lambda that posts the referenced map through reportEventSecond, ignoring the result and
 * any exception.
 */
package app.activation

import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.CoroutineScope
import app.network.cookie.CookieJarConfigurer

class ReqReportSecondLambda(
    private val map: AtomicReference<MutableMap<String, Any?>?>
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        try {
            val s = CookieJarConfigurer(5)
            val api = s.getService()
            // A null map triggers the !! throw, which is caught and dropped along with other
            // failures.
            api.reportEventSecond(map.get()!!)
        } catch (e: Exception) {
            // report failures are ignored
        }
    }
}
