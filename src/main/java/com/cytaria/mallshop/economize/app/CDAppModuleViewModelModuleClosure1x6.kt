/*
 * Stateless Koin definition object: each invocation pulls the mall-goods repository from the given
 * scope and constructs a fresh view model around it.
 */
package com.cytaria.mallshop.economize.app

import app.cash.repository.MallGoodRepository
import com.cytaria.mallshop.economize.vm.CDMallGoodViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/** Builds a [CDMallGoodViewModel] from the [MallGoodRepository] resolved in the scope. */
object CDAppModuleViewModelModuleClosure1x6 : Function2<Scope, DefinitionParameters, CDMallGoodViewModel> {
    /**
     * Parameters are ignored, so every call builds from scope contents alone.
     */
    override fun invoke(scope: Scope, parameters: DefinitionParameters): CDMallGoodViewModel {
        // Null qualifier means only an unnamed repository registration can satisfy this lookup.
        return CDMallGoodViewModel(scope.get(MallGoodRepository::class, null, null))
    }
}
