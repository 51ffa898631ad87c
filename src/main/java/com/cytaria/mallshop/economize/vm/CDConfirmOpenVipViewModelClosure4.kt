/*
 * Coroutine body that fetches on the IO dispatcher through a helper given this closure, and
 * publishes only a Success payload into the view model's vipPrice.
 */
package com.cytaria.mallshop.economize.vm

import androidx.lifecycle.MutableLiveData
import com.cytaria.mallshop.economize.bean.base.ResultData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.withContext
import kotlinx.coroutines.Dispatchers

/**
 * 在调度器上获取 VIP 价格，成功时写入 ViewModel 的价格 LiveData
 */
@Suppress("UNCHECKED_CAST")
class CDConfirmOpenVipViewModelClosure4(val viewModel: CDConfirmOpenVipViewModel) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val result = withContext(Dispatchers.IO, CDConfirmOpenVipViewModelClosure4x1(this))
        // Any other result leaves vipPrice unchanged; setting a LiveData value needs the main
        // thread, so the launching scope must run there.
        if (result is ResultData.Success<*>) {
            (viewModel.vipPrice as MutableLiveData<Any?>).value = result.data
        }
    }

}
