package com.cytaria.mallshop.economize.vm2

class RewardRobCoinJob(val viewModel: CDHourCoinViewModel, val userId:String, val index:Int) : suspend () -> Unit {
    override suspend fun invoke(){
        val deferred = viewModel.async(RewardRobCoinTask(this))
        // The await happens before the assignment, so totalCoin (the coins of the grabbed round,
        // which CDHourCoinActivity shows in CDCoinDiaglog) only changes once the async work has
        // finished.
        viewModel.totalCoin.value = deferred.await() as String?
    }
}
