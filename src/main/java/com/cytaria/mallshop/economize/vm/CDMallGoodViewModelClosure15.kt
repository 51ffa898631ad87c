/*
 * Loads banner data for a bannerType and location from the model's repository on the IO
 * dispatcher, then stores it in bannerTopLiveData.
 */
package com.cytaria.mallshop.economize.vm

import com.cytaria.mallshop.economize.bean.base.ResultData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 获取资讯栏
 */
class CDMallGoodViewModelClosure15(
    private val model: CDMallGoodViewModel,
    private val bannerType: Int,
    private val location: Int
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val data = withContext(Dispatchers.IO) {
            model.repository.getBanner(bannerType, location)
        }
        // Only Success updates the LiveData. Every other result, including a re-login one, is
        // dropped, so the previous banner value stays.
        when (data) {
            is ResultData.Success -> {
                model.bannerTopLiveData.value = data.data
            }
            else -> {}
        }
    }
}
