/*
 * A suspend function object that asks the view model's repository for a footprint report on the IO
 * dispatcher, then returns to the caller's context. Only a Success result reaches
 * footprintReportLiveData; any other ResultData outcome is dropped silently.
 */
package com.cytaria.mallshop.economize.vm

import com.cytaria.mallshop.economize.bean.FootprintReportRequest
import com.cytaria.mallshop.economize.bean.base.ResultData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// Reports a goods footprint and publishes the returned data on success.
class CDGoodsDetailViewModelClosure4(
    private val model: CDGoodsDetailViewModel,
    private val bean: FootprintReportRequest
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val result =
            withContext(Dispatchers.IO) {
                model.repository.footprintReport(bean)
            }
        if (result is ResultData.Success) {
            // LiveData's value setter must run on the main thread, so this object must be invoked
            // from a main-thread scope.
            model.footprintReportLiveData.value = result.data
        }
    }
}
