package com.cytaria.mallshop.economize.vm

import com.cytaria.mallshop.economize.bean.base.ResultData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Fetches the ms frequency off the main thread and publishes the result,
 * or signals that the user has to log in again.
 */
class CDMallGoodViewModelClosure2(
    private val viewModel: CDMallGoodViewModel
) : suspend (CoroutineScope) -> Unit {

    /**
     * The scope argument is never used.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        val resultData = withContext(Dispatchers.IO){
            viewModel.repository.msFrequency()
        }
        when (resultData) {
            is ResultData.Success -> {
                // Assigning LiveData.value must happen on the main thread, so this runs only after
                // withContext returns to the caller's dispatcher.
                viewModel.msFrequencyLiveData.value = resultData.data
            }
            is ResultData.againLogin -> {
                // Any other result, such as a failure, is dropped without updating either
                // LiveData.
                viewModel.againLoginLiveData.value = resultData.isAgainLogin
            }
            else -> {}
        }
    }
}
