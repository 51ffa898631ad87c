/*
 * Builds a MallGoodRepository for a Koin definition, taking its RemoteDataSource from the calling
 * scope.
 */
package com.cytaria.mallshop.economize.app

import kotlin.jvm.internal.Lambda
import org.koin.core.scope.Scope
import org.koin.core.parameter.DefinitionParameters
import app.cash.repository.MallGoodRepository
import app.util.RemoteDataSource

object CDAppModuleRepositoryModuleClosure1x7 : Lambda<MallGoodRepository>(2), (Scope, DefinitionParameters) -> MallGoodRepository {
    override fun invoke(receiver: Scope, it: DefinitionParameters): MallGoodRepository {
        // The null qualifier and null parameters fetch the scope's default RemoteDataSource
        // binding, and the incoming DefinitionParameters are never read.
        return MallGoodRepository(receiver.get(RemoteDataSource::class, null, null))
    }
}
