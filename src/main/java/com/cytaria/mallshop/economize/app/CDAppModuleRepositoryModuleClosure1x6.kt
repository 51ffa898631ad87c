package com.cytaria.mallshop.economize.app

import kotlin.jvm.internal.Lambda
import org.koin.core.scope.Scope
import org.koin.core.parameter.DefinitionParameters as ParametersHolder
import app.cash.repository.GoodsDetailRepository
import app.util.RemoteDataSource

/**
 * Koin factory for GoodsDetailRepository; arity 2 matches the (Scope, ParametersHolder) definition
 * signature, and injected parameters are ignored.
 */
object CDAppModuleRepositoryModuleClosure1x6 : Lambda<GoodsDetailRepository>(2), (Scope, ParametersHolder) -> GoodsDetailRepository {
    override fun invoke(receiver: Scope, it: ParametersHolder): GoodsDetailRepository {
        return GoodsDetailRepository(receiver.get(RemoteDataSource::class, null, null))
    }
}
