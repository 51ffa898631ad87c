/*
 * When invoked, fetches the plate activity for the captured banner type and location on
 * Dispatchers.IO. Back on the caller's context, it stores a successful result in
 * plateActivityData.
 */
package com.cytaria.mallshop.economize.vm

import com.cytaria.mallshop.economize.bean.base.ResultData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.withContext
import kotlinx.coroutines.Dispatchers

class CDMallGoodViewModelClosure13(
    private val viewModel: CDMallGoodViewModel,
    private val bannerType: Int,
    private val location: Int
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // Load the activity off the caller's dispatcher, then publish only a successful result
        val data = withContext(Dispatchers.IO) {
            viewModel.repository.getPlateActivity(bannerType, location)
        }
        // Results that are not ResultData.Success are dropped without notice, so plateActivityData
        // keeps its last value.
        if (data is ResultData.Success) {
            viewModel.plateActivityData.value = data.data
        }
    }
}
