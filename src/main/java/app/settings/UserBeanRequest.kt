/*
 * Refreshes the stored user once fetchRequestParams has supplied the common request parameters. A
 * coroutine on the main dispatcher calls getToken through CDRetrofitClient(2). On success it saves
 * the token in SPUtils and the bean in UserInfoStore, and then it runs done.
 */
package app.settings

import app.core2.fetchRequestParams
import app.core2.RequestParamsCallback
import com.blankj.utilcode.util.SPUtils
import com.cytaria.mallshop.economize.api.CDRetrofitClient
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Asks the server for the user bean with the common request parameters; a 200 with data replaces
 * the stored bean and token. done runs afterwards on the main thread, whatever the outcome.
 */
fun requestUserBean(done: Runnable) {
    fetchRequestParams(object : RequestParamsCallback {
        override fun getRequestParams(requestParams: MutableMap<String, Any>) {
            // Each call builds its own scope, which nothing cancels, so done still runs after the
            // calling screen is gone.
            CoroutineScope(Dispatchers.Main).launch {
                try {
                    val result = CDRetrofitClient(2).service.getToken(requestParams)
                    if (result.code == 200 && result.data != null) {
                        // The token is saved before the bean. setUserBean then sets the login
                        // flag, and from that point isLoggedIn, which needs both, reports true.
                        SPUtils.getInstance().put("token", result.data?.token)
                        UserInfoStore.getInstance().userBean = result.data
                    }
                } catch (e: Exception) {
                }
                // This runs after the success path and after a swallowed exception alike, so done
                // cannot tell which happened.
                done.run()
            }
        }
    })
}
