package com.cytaria.mallshop.economize.vm2

/**
 * Loads the rob-coin list in the background and publishes the result to the view model.
 */
class U9b1au9b1au9dd9u8c9cu7c72Closure2(
    val viewModel: CDHourCoinViewModel,
    val userId: String
) : suspend () -> Unit {
    /**
     * If getRobCoinList throws, await rethrows here and robCoinList keeps its previous value.
     */
    override suspend fun invoke() {
        val deferred = viewModel.async(RobCoinListBeanTask(this))
        viewModel.robCoinList.value = deferred.await() as List<com.cytaria.mallshop.economize.bean.RobCoinBean>?
    }
}
