/*
 * Runs the activity query for the given banner type and location off the main thread, then routes
 * the result to the banner LiveData on success or the re-login LiveData when login is needed.
 */
package com.cytaria.mallshop.economize.vm

import androidx.lifecycle.MutableLiveData
import com.cytaria.mallshop.economize.bean.base.ResultData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class CDMallGoodViewModelClosure5(private val model: CDMallGoodViewModel, val bannerType: Int, val location: Int) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val resultData = withContext(Dispatchers.IO) {
            model.repository.queryActivity(bannerType, location)
        }
        // Other result types are dropped, leaving both LiveData values unchanged.
        when (resultData) {
            is ResultData.Success -> {
                (model.bannerLiveData as MutableLiveData<Any?>).value = resultData.data
            }
            is ResultData.againLogin ->{
                // The flag comes from the result itself, so observers may receive false as well as
                // true.
                model.againLoginLiveData.value = resultData.isAgainLogin
            }
            else -> {
            }
        }
    }
}
