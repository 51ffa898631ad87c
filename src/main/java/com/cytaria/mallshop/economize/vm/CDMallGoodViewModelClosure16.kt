/*
 * Acts as a suspend lambda that takes a CoroutineScope. invoke queries the model's repository on
 * the IO dispatcher, then writes the page back through the model's LiveData on the caller's
 * dispatcher.
 */
package com.cytaria.mallshop.economize.vm

import androidx.lifecycle.MutableLiveData
import com.cytaria.mallshop.economize.bean.base.ResultData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Loads one page of selected goods on the IO dispatcher and publishes it on success. */
class CDMallGoodViewModelClosure16(
    private val model: CDMallGoodViewModel,
    private val pageIndex: Int,
    private val pageSize: Int,
) : suspend (CoroutineScope) -> Unit {

    override suspend operator fun invoke(scope: CoroutineScope) {
        val data = withContext(Dispatchers.IO) {
            model.repository.querySelectedGoods(pageIndex, pageSize)
        }
        // Any result other than Success is dropped, so selectedGoods keeps its previous page and
        // observers see no error.
        if (data is ResultData.Success) {
            (model.selectedGoods as MutableLiveData<Any?>).value = data.data
        }
    }

}
