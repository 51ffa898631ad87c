package com.cytaria.mallshop.economize.vm

import kotlinx.coroutines.CoroutineScope

// Fetches the VIP price from the repository of the enclosing view model.
class CDConfirmOpenVipViewModelClosure4x1(
    val parent: CDConfirmOpenVipViewModelClosure4
) : suspend (CoroutineScope) -> Any? {

    override suspend fun invoke(scope: CoroutineScope): Any? {
        // The scope argument is unused; the result is returned untyped as Any? to the caller.
        return parent.viewModel.repository.getVipPrice()
    }
}
