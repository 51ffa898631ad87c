package com.cytaria.mallshop.economize.vm

import kotlinx.coroutines.CoroutineScope

/** Requests the SMS code from the repository with the values captured by [CDLoginViewModelClosure2]. */
class CDLoginViewModelClosure2x1(
    private val closure: CDLoginViewModelClosure2
) : suspend (CoroutineScope) -> Any? {

    /**
     * The repository result is returned unchanged, with no success check or LiveData update here.
     */
    override suspend fun invoke(scope: CoroutineScope): Any? =
        closure.viewModel.loginRepository.getSMS(closure.headers, closure.phone, closure.from)
}
