/*
 * Stateless singleton in Koin's definition shape; Koin calls invoke whenever the login view model
 * is requested, and each call creates a new instance.
 */
package com.cytaria.mallshop.economize.app

import app.cash.repository.LoginRepository
import com.cytaria.mallshop.economize.vm.CDLoginViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/** Builds a [CDLoginViewModel] from the [LoginRepository] resolved in the scope. */
object CDAppModuleViewModelModuleClosure1x4 : Function2<Scope, DefinitionParameters, CDLoginViewModel> {
    /**
     * Injection-time parameters go unused, so callers cannot alter construction.
     */
    override fun invoke(scope: Scope, parameters: DefinitionParameters): CDLoginViewModel {
        // Null qualifier selects the default repository binding; resolution fails if none exists.
        return CDLoginViewModel(scope.get(LoginRepository::class, null, null))
    }
}
