/*
 * Koin factory body that builds a CDSplashViewModel from the calling scope, ignoring the
 * definition parameters.
 */
package com.cytaria.mallshop.economize.app

import app.cash.repository.SplashRepository
import com.cytaria.mallshop.economize.vm.CDSplashViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object CDAppModuleViewModelModuleClosure1x2 : Function2<Scope, DefinitionParameters,
    CDSplashViewModel> {
  override fun invoke(receiver: Scope, it: DefinitionParameters): CDSplashViewModel {
    // A null qualifier resolves the single unqualified SplashRepository registered by the
    // repository closure.
    return CDSplashViewModel(receiver.get<SplashRepository>(qualifier = null))
  }
}
