/*
 * Acts as a suspend lambda over a CoroutineScope whose fields carry the view model and request
 * inputs; it passes itself to CDLoginViewModelClosure4x1.
 */
package com.cytaria.mallshop.economize.vm

import com.cytaria.mallshop.economize.bean.base.ResultData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// Performs the login request on a background dispatcher and publishes the result (null on failure).
class CDLoginViewModelClosure4(val viewModel: CDLoginViewModel, val map: Map<String, Any>,
                               val phone: String, val code: String) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // withContext suspends until the IO block returns, so the branches below run back in the
        // caller's context.
        when (val data = withContext(Dispatchers.IO, CDLoginViewModelClosure4x1(this))) {
            is ResultData.Success<*> -> {
                // A payload of any non-null type other than UserBean throws ClassCastException
                // here.
                viewModel.loginLiveData.value = data.data as com.cytaria.mallshop.economize.bean.UserBean?
            }
            else -> {
                viewModel.loginLiveData.value = null
            }
        }
    }
}
