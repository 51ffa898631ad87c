/*
 * Koin factory body that builds a CDFeedbackViewModel, taking its repository from the calling
 * scope and ignoring the definition parameters.
 */
package com.cytaria.mallshop.economize.app

import app.cash.repository.FeedbackRepository
import com.cytaria.mallshop.economize.vm.CDFeedbackViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object CDAppModuleViewModelModuleClosure1x1 : Function2<Scope, DefinitionParameters, CDFeedbackViewModel> {
  override fun invoke(receiver: Scope, it: DefinitionParameters): CDFeedbackViewModel {
    // The null qualifier matches the unqualified FeedbackRepository singleton declared in the
    // repository closure.
    return CDFeedbackViewModel(receiver.get<FeedbackRepository>(qualifier = null))
  }
}
