/*
 * Koin definition function that creates a new RemoteDataSource, ignoring the scope and parameters
 * it receives.
 */
package com.cytaria.mallshop.economize.app

import app.util.RemoteDataSource
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * RemoteDataSource的定义
 */
object CDAppModuleRepositoryModuleClosure1x1 : Function2<Scope, DefinitionParameters, RemoteDataSource> {
    /**
     * Needs no dependencies.
     */
    override fun invoke(scope: Scope, parameters: DefinitionParameters): RemoteDataSource = RemoteDataSource()
}
