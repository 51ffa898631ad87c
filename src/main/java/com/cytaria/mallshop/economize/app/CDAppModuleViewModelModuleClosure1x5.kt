/*
 * Singleton usable directly as a Koin definition, turning a scope lookup into a goods-detail view
 * model on each call; it holds no state between calls.
 */
package com.cytaria.mallshop.economize.app

import app.cash.repository.GoodsDetailRepository
import com.cytaria.mallshop.economize.vm.CDGoodsDetailViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/** Builds a [CDGoodsDetailViewModel] from the [GoodsDetailRepository] resolved in the scope. */
object CDAppModuleViewModelModuleClosure1x5 : Function2<Scope, DefinitionParameters, CDGoodsDetailViewModel> {
    /**
     * The definition parameters are accepted only to match Function2 and never consulted.
     */
    override fun invoke(scope: Scope, parameters: DefinitionParameters): CDGoodsDetailViewModel {
        // Both nulls request the unqualified binding with no extra arguments, so a named
        // repository definition would not be chosen.
        return CDGoodsDetailViewModel(scope.get(GoodsDetailRepository::class, null, null))
    }
}
