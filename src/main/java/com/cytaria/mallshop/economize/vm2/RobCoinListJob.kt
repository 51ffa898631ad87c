/*
 * A suspend () -> Unit that starts RobCoinListBeanTask through the view model's async, suspends
 * until that task finishes, and writes its reply to robCoinList.
 */
package com.cytaria.mallshop.economize.vm2

/**
 * Loads the rob-coin list in the background and publishes the result to the view model.
 */
class RobCoinListJob(
    val viewModel: CDHourCoinViewModel,
    val userId: String
) : suspend () -> Unit {
    /**
     * If getRobCoinList throws, await rethrows here and robCoinList keeps its previous value.
     */
    override suspend fun invoke() {
        val deferred = viewModel.async(RobCoinListBeanTask(this))
        // The cast checks only that the reply is a List or null, not its elements; any other type
        // throws ClassCastException before the value is set.
        viewModel.robCoinList.value = deferred.await() as List<com.cytaria.mallshop.economize.bean.RobCoinBean>?
    }
}
