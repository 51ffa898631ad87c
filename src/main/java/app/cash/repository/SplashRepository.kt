/*
 * Fetches a user token by passing a request map to the remote data source from a coroutine.
 */
package app.cash.repository

import com.cytaria.mallshop.economize.bean.UserBean
import com.cytaria.mallshop.economize.bean.base.ResultData
import app.util.RemoteDataSource

class SplashRepository(val splashRemoteDataSource: RemoteDataSource) {
    suspend fun getToken(map: Map<String, Any?>): ResultData<UserBean>? {
        var result = splashRemoteDataSource.getToken(map)
        if (result is ResultData.Success) {
        }

        // Returned unchanged, whatever its outcome.
        return result
    }
}
