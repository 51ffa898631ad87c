/*
 * Koin definition that builds a FeedbackRepository, resolving its one argument from the scope.
 */
package com.cytaria.mallshop.economize.app

import app.cash.repository.FeedbackRepository
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object CDAppModuleRepositoryModuleClosure1x2 : Function2<Scope, DefinitionParameters, FeedbackRepository> {
    /**
     * Parameters are ignored.
     */
    override fun invoke(scope: Scope, parameters: DefinitionParameters) = FeedbackRepository(scope.get())
}
