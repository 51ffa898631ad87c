/*
 * Forwards the owning closure's configKey to its view model's repository and returns that result
 * unchanged.
 */
package com.cytaria.mallshop.economize.vm

import com.cytaria.mallshop.economize.bean.base.ResultData

/**
 * 通过仓库按配置键查询支付配置列表
 */
class PayConfigQueryLoader(private val owner: CDConfirmOpenVipViewModelClosure5) {
    /**
     * Suspends, so it must be called from a coroutine; the closure calls it on the IO dispatcher.
     */
    suspend fun query(): ResultData<*> {
        return owner.viewModel.repository
            .getPayConfigInfoList(owner.configKey)
    }

}
