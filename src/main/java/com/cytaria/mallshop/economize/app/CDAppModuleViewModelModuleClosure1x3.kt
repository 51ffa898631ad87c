/*
 * Stateless singleton with Koin's definition signature, so one shared instance can be handed to
 * Koin, which calls it each time the main view model is resolved.
 */
package com.cytaria.mallshop.economize.app

import app.cash.repository.MainDataSourceHolder
import com.cytaria.mallshop.economize.vm.CDMainViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/** Builds a [CDMainViewModel] from the [MainDataSourceHolder] resolved in the scope. */
object CDAppModuleViewModelModuleClosure1x3 : Function2<Scope, DefinitionParameters, CDMainViewModel> {
    /**
     * Parameters are never read, so values passed at injection time are ignored.
     */
    override fun invoke(scope: Scope, parameters: DefinitionParameters): CDMainViewModel {
        // With null qualifier and null parameters, only the unqualified holder definition matches.
        return CDMainViewModel(scope.get(MainDataSourceHolder::class, null, null))
    }
}
