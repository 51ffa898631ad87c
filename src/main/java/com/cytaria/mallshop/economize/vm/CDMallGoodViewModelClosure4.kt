/*
 * Runs the WPH category-list request on the IO dispatcher and publishes the data to the view
 * model's category LiveData only on success.
 */
package com.cytaria.mallshop.economize.vm

import androidx.lifecycle.MutableLiveData
import com.cytaria.mallshop.economize.bean.base.ResultData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class CDMallGoodViewModelClosure4(private val model: CDMallGoodViewModel) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val resultData = withContext(Dispatchers.IO) {
            model.repository.getWPHCategoryList()
        }
        // Any non-success result is ignored, so the LiveData keeps its previous value; setting
        // value directly requires the caller to run on the main thread.
        when (resultData) {
            is ResultData.Success -> {
                (model.wphCategoryList as MutableLiveData<Any?>).value = resultData.data
            }
            else -> {
            }
        }
    }
}
