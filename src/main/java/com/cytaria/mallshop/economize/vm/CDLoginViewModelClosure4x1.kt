/*
 * Suspending block that passes the map, phone and code held by a CDLoginViewModelClosure4 to
 * loginRepository.login and returns the result as Any?.
 */
package com.cytaria.mallshop.economize.vm

import kotlinx.coroutines.CoroutineScope

class CDLoginViewModelClosure4x1(
    val closure: CDLoginViewModelClosure4
) : suspend (CoroutineScope) -> Any? {

    override suspend fun invoke(scope: CoroutineScope): Any? {
        return closure.viewModel.loginRepository.login(closure.map, closure.phone, closure.code)
    }
}
