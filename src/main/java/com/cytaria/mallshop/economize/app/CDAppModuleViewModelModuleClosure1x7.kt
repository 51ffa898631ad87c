/*
 * Stateless object matching Koin's definition type; each call looks up the VIP-confirmation
 * repository in the supplied scope and returns a new view model.
 */
package com.cytaria.mallshop.economize.app

import app.cash.repository.ConfirmOpenVipRepository
import com.cytaria.mallshop.economize.vm.CDConfirmOpenVipViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/** Builds a [CDConfirmOpenVipViewModel] from the [ConfirmOpenVipRepository] resolved in the scope. */
object CDAppModuleViewModelModuleClosure1x7 : Function2<Scope, DefinitionParameters, CDConfirmOpenVipViewModel> {
    /**
     * Definition parameters are unused, so anything passed when injecting has no effect here.
     */
    override fun invoke(scope: Scope, parameters: DefinitionParameters): CDConfirmOpenVipViewModel {
        // Passing null for qualifier and parameters targets the default, unnamed repository
        // definition; without one, Koin throws during resolution.
        return CDConfirmOpenVipViewModel(scope.get(ConfirmOpenVipRepository::class, null, null))
    }
}
