/*
 * Koin definition building a SplashRepository from one scope-resolved dependency.
 */
package com.cytaria.mallshop.economize.app

import app.cash.repository.SplashRepository
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * SplashRepository的定义
 */
object CDAppModuleRepositoryModuleClosure1x3 : Function2<Scope, DefinitionParameters, SplashRepository> {
    /**
     * The dependency type is inferred from the constructor.
     */
    override fun invoke(scope: Scope, parameters: DefinitionParameters) =
        SplashRepository(scope.get())
}
