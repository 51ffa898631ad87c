/*
 * Calls the repository's turnChainTB0 for one goods id on the IO dispatcher and, on success,
 * stores the returned data in the view model's turnChainTb0LiveData.
 */
package com.cytaria.mallshop.economize.vm

import androidx.lifecycle.MutableLiveData
import com.cytaria.mallshop.economize.bean.base.ResultData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class CDGoodsDetailViewModelClosure13(
    private val model: CDGoodsDetailViewModel,
    private val goodId: String
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // withContext resumes on the caller's dispatcher afterward, so the LiveData write below
        // happens off the IO pool.
        val result = withContext(Dispatchers.IO) {
            model.repository.turnChainTB0(goodId)
        }
        if (result is ResultData.Success) {
            // The exposed getter is read-only; the backing instance is mutable.
            @Suppress("UNCHECKED_CAST")
            (model.turnChainTb0LiveData as MutableLiveData<Any?>).value = result.data
        }
    }
}
