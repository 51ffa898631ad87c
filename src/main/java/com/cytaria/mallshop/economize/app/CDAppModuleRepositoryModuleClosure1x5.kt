/*
 * Koin definition that creates a LoginRepository from one dependency resolved through the scope.
 */
package com.cytaria.mallshop.economize.app

import app.cash.repository.LoginRepository
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object CDAppModuleRepositoryModuleClosure1x5 : Function2<Scope, DefinitionParameters, LoginRepository> {
    /**
     * Parameters are ignored.
     */
    override fun invoke(scope: Scope, parameters: DefinitionParameters) = LoginRepository(scope.get())
}
