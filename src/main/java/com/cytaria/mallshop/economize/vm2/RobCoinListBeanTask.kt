package com.cytaria.mallshop.economize.vm2

/**
 * Fetches the rob-coin list for the user of the enclosing task from the repository.
 */
class RobCoinListBeanTask(val robCoinListTask: RobCoinListJob) : suspend () -> Any? {
    /**
     * The result is returned untyped as Any?, so callers must cast it themselves.
     */
    override suspend fun invoke(): Any? {
        return robCoinListTask.viewModel.repository.getRobCoinList(robCoinListTask.userId)
    }
}
