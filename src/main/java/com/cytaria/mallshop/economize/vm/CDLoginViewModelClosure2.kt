/*
 * Suspending callback that runs the block CDLoginViewModelClosure2x1 builds from this object on
 * the IO dispatcher, then publishes a successful result's payload to the view model's
 * objectLiveData.
 */
package com.cytaria.mallshop.economize.vm

import com.cytaria.mallshop.economize.bean.base.ResultData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class CDLoginViewModelClosure2(
    val viewModel: CDLoginViewModel,
    val headers: Map<String, Any>,
    val phone: String,
    val from: String
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val data = withContext(Dispatchers.IO, CDLoginViewModelClosure2x1(this))
        // Results other than Success are dropped and leave objectLiveData unchanged.
        when (data) {
            is ResultData.Success<*> -> viewModel.objectLiveData.value = data.data
        }
    }
}
