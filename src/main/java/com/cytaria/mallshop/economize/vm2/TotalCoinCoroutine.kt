/*
 * Fetches a user's total coin count through the view model's repository and stores the awaited
 * result in todayCoin.
 */
package com.cytaria.mallshop.economize.vm2

class TotalCoinCoroutine(
    private val viewModel: CDHourCoinViewModel,
    private val userId: String
) : suspend () -> Unit {

    override suspend fun invoke() {
        //合计金币数
        val totalCoinDfd = viewModel.async {
            viewModel.repository.getTotalCoin(userId)
        }
        // Suspends until the fetch completes; any exception it threw is rethrown here by await.
        viewModel.todayCoin.value = totalCoinDfd.await()
    }
}
