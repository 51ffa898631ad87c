package com.cytaria.mallshop.economize.vm2

/**
 * Loads today's coin data in the background and publishes the result to the view model.
 */
class TodayCoinTask(
    val viewModel: CDHourCoinViewModel,
    val uid: String
) : suspend () -> Unit {
    /**
     * The value only reaches coinMessage after the fetch completes, so observers see no interim
     * value.
     */
    override suspend fun invoke() {
        val deferred = viewModel.async(TodayCoinBeanTask(this))
        viewModel.coinMessage.value = deferred.await() as String?
    }
}
