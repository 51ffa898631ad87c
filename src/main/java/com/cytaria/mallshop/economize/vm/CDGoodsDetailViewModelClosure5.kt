/*
 * Like the footprint closure, it runs turnChainWPH for goodid on the IO dispatcher and publishes
 * only a Success result's data. Results that are not Success change nothing.
 */
package com.cytaria.mallshop.economize.vm

import androidx.lifecycle.MutableLiveData
import com.cytaria.mallshop.economize.bean.base.ResultData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// Converts the goods link and publishes the returned data on success.
@Suppress("UNCHECKED_CAST")
class CDGoodsDetailViewModelClosure5(
    private val model: CDGoodsDetailViewModel,
    private val goodid: String
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val result =
            withContext(Dispatchers.IO) {
                model.repository.turnChainWPH(goodid)
            }
        // The write below casts turnChainWphLiveData to MutableLiveData<Any?>, which throws
        // ClassCastException if that object is not a MutableLiveData.
        if (result is ResultData.Success) {
            (model.turnChainWphLiveData as MutableLiveData<Any?>).value = result.data
        }
    }
}
