/*
 * Fetches the home page data from the view model's repository on the IO dispatcher, then stores it
 * in the model's homePage.
 */
package com.cytaria.mallshop.economize.vm

import com.cytaria.mallshop.economize.bean.base.ResultData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 获取首页列表数据
 */
class CDMallGoodViewModelClosure7(private val model: CDMallGoodViewModel) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val result = withContext(Dispatchers.IO) {
            model.repository.getHomePage()
        }
        // The assignment runs back in the caller's context; any result other than Success keeps
        // the earlier value.
        if (result is ResultData.Success) {
            model.homePage.value = result.data
        }
    }
}
