/*
 * Koin definition that wraps one scope-resolved dependency in a new MainDataSourceHolder.
 */
package com.cytaria.mallshop.economize.app

import app.cash.repository.MainDataSourceHolder
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * MainDataSourceHolder的定义
 */
object CDAppModuleRepositoryModuleClosure1x4 : Function2<Scope, DefinitionParameters, MainDataSourceHolder> {
    /**
     * Passed parameters are unused; only the scope is read.
     */
    override fun invoke(scope: Scope, parameters: DefinitionParameters) =
        MainDataSourceHolder(scope.get())
}
