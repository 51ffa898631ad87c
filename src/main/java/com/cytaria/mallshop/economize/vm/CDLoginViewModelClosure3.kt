/*
 * Suspending callback that calls loginRepository.wxAuth with the stored headers and code on the IO
 * dispatcher, then writes the outcome to the view model's smsLiveData.
 */
package com.cytaria.mallshop.economize.vm

import com.cytaria.mallshop.economize.bean.base.ResultData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class CDLoginViewModelClosure3(
    val viewModel: CDLoginViewModel,
    val hearders: Map<String, Any>,
    val code: String
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val data = withContext(Dispatchers.IO) {
            viewModel.loginRepository.wxAuth(hearders, code)
        }
        // Success writes its payload, and every other result writes null, so observers also
        // receive a value on failure.
        when (data) {
            is ResultData.Success -> viewModel.smsLiveData.value = data.data
            else -> viewModel.smsLiveData.value = null
        }
    }
}
