/*
 * Passes a feedback field map to the remote data source from inside a coroutine.
 */
package app.cash.repository

import com.cytaria.mallshop.economize.bean.base.ResultData
import app.util.RemoteDataSource

class FeedbackRepository(val feedbackRemoteDataSource: RemoteDataSource) {
    suspend fun feedback(map: Map<String, Any?>) : ResultData<String>{
        var result = feedbackRemoteDataSource.feedback(map)
        if (result is ResultData.Success) {
        }
        // Success and failure alike reach the caller unchanged.
        return result
    }
}
