/*
 * Records a user's video count through the repository and publishes the reply.
 */
package com.cytaria.mallshop.economize.vm2

/**
 * @desc 记录视频数量
 */
class AddVideoCountSuspendLambda(
    private val viewModel: CDGetCashEveryDayViewModel,
    private val uid: String
) : suspend () -> Unit {
    override suspend fun invoke() {
        val response = viewModel.async { viewModel.repository.recordVideoCount(uid) }.await()
        // The reply is set even when it is null.
        viewModel.resultLiveData.value = response
    }
}
