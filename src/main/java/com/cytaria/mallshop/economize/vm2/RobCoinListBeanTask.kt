package com.cytaria.mallshop.economize.vm2

/**
 * Fetches the rob-coin list for the user of the enclosing task from the repository.
 */
class RobCoinListBeanTask(val robCoinListTask: U9b1au9b1au9dd9u8c9cu7c72Closure2) : suspend () -> Any? {
    /**
     * The result is returned untyped as Any?, so callers must cast it themselves.
     */
    override suspend fun invoke(): Any? {
        return robCoinListTask.viewModel.repository.getRobCoinList(robCoinListTask.userId)
    }
}
