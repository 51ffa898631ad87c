package com.cytaria.mallshop.economize.vm

import androidx.lifecycle.MutableLiveData
import com.cytaria.mallshop.economize.bean.base.ResultData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.withContext
import u9b1au8836u77e1u7cf4.u8836u9c45u9f15.u7675u7229

/**
 * 在调度器上获取 VIP 价格，成功时写入 ViewModel 的价格 LiveData
 */
@Suppress("UNCHECKED_CAST")
class CDConfirmOpenVipViewModelClosure4(val viewModel: CDConfirmOpenVipViewModel) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // The fetch runs in the context returned by this call; afterwards execution resumes in the
        // caller's context, where setting value needs the main thread.
        val result = withContext(u7675u7229.鬚鬚鷙貜籲(), CDConfirmOpenVipViewModelClosure4x1(this))
        // Any non-success result leaves vipPrice unchanged, so observers keep the last price.
        if (result is ResultData.Success<*>) {
            (viewModel.vipPrice as MutableLiveData<Any?>).value = result.data
        }
    }

}
