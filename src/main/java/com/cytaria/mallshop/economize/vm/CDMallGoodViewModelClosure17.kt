/*
 * Acts as a suspend lambda that takes a CoroutineScope. The bean map is passed unchanged to the
 * repository on the IO dispatcher, and the outcome goes to one of two LiveData holders on the
 * caller's dispatcher.
 */
package com.cytaria.mallshop.economize.vm

import androidx.lifecycle.MutableLiveData
import com.cytaria.mallshop.economize.bean.base.ResultData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Queries the activity popup on the IO dispatcher and publishes the result or a re-login request. */
class CDMallGoodViewModelClosure17(
    private val model: CDMallGoodViewModel,
    private val bean: Map<String, Any>
) : suspend (CoroutineScope) -> Unit {

    override suspend operator fun invoke(scope: CoroutineScope) {
        val data = withContext(Dispatchers.IO) {
            model.repository.queryActivityPopupWindow(bean)
        }
        // Only Success and againLogin results are published; any other result type leaves both
        // LiveData holders untouched.
        when (data) {
            is ResultData.Success -> {
                (model.activityPopupLiveData as MutableLiveData<Any?>).value = data.data
            }
            is ResultData.againLogin -> {
                // This runs after withContext returns, so setting value here needs the caller to
                // be on the main thread, as LiveData requires.
                model.againLoginLiveData.value = data.isAgainLogin
            }
            else -> {}
        }
    }
}
