/*
 * Coroutine body that queries pay configuration on the IO dispatcher through PayConfigQueryLoader,
 * which reads the view model and configKey back from this closure, then stores a Success payload
 * into payConfig.
 */
package com.cytaria.mallshop.economize.vm

import androidx.lifecycle.MutableLiveData
import com.cytaria.mallshop.economize.bean.base.ResultData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.withContext
import kotlinx.coroutines.Dispatchers

/**
 * 在调度器上查询支付配置，成功时写入 ViewModel 的支付配置 LiveData
 */
@Suppress("UNCHECKED_CAST")
class CDConfirmOpenVipViewModelClosure5(
    val viewModel: CDConfirmOpenVipViewModel,
    val configKey: String,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // The query runs off the launching thread; withContext resumes on the launching context
        // before the LiveData write below.
        val result = withContext(Dispatchers.IO) {
            PayConfigQueryLoader(this@CDConfirmOpenVipViewModelClosure5).query()
        }
        // Any non-Success result leaves payConfig at its previous value.
        if (result is ResultData.Success<*>) {
            (viewModel.payConfig as MutableLiveData<Any?>).value = result.data
        }
    }

}
