/*
 * Wraps one repository call as a suspend () -> Any? value, so it can be passed to code that runs
 * such a function, and returns the reply untyped for the caller to cast.
 */
package com.cytaria.mallshop.economize.vm2

/**
 * Fetches the reward coin for the user and index of the enclosing job from the repository.
 */
class RewardRobCoinTask(val robCoinJob: RewardRobCoinJob) : suspend () -> Any? {
    /**
     * The user and index are read from the job when this runs, not when it was created.
     */
    override suspend fun invoke(): Any? {
        return robCoinJob.viewModel.repository.getRewardTaskRobCoin(
            robCoinJob.userId,
            robCoinJob.index
        )
    }
}
