package com.cytaria.mallshop.economize.app

import kotlin.jvm.internal.Lambda
import org.koin.core.scope.Scope
import org.koin.core.parameter.DefinitionParameters
import app.cash.repository.GoodsDetailRepository
import app.util.RemoteDataSource

/**
 * Koin factory for GoodsDetailRepository; arity 2 matches the (Scope, DefinitionParameters) definition
 * signature, and injected parameters are ignored.
 */
object CDAppModuleRepositoryModuleClosure1x6 : Lambda<GoodsDetailRepository>(2), (Scope, DefinitionParameters) -> GoodsDetailRepository {
    override fun invoke(receiver: Scope, it: DefinitionParameters): GoodsDetailRepository {
        return GoodsDetailRepository(receiver.get(RemoteDataSource::class, null, null))
    }
}
