package com.cytaria.mallshop.economize.vm2

class HourCoinRecordJob(private val viewModel: CDHourCoinViewModel, private val uid:String, private val current:Int, private val size:Int) : suspend () -> Unit {
    override suspend fun invoke(){
        val deferred = viewModel.async {
            // The current and size values go straight to hourCoinRecord without any range check or
            // clamping.
            viewModel.repository.hourCoinRecord(uid, current, size)
        }
        // A failure inside the async block is rethrown by await, and then userCoinLive is never
        // updated.
        viewModel.userCoinLive.value = deferred.await()
    }
}
