package com.cytaria.mallshop.economize.app

import kotlin.jvm.internal.Lambda
import org.koin.core.scope.Scope
import org.koin.core.parameter.DefinitionParameters
import app.cash.repository.ConfirmOpenVipRepository
import app.util.RemoteDataSource

/**
 * Koin factory for ConfirmOpenVipRepository; the DefinitionParameters argument is never read, so
 * callers' parameters have no effect.
 */
object CDAppModuleRepositoryModuleClosure1x8 : Lambda<ConfirmOpenVipRepository>(2), (Scope, DefinitionParameters) -> ConfirmOpenVipRepository {
    override fun invoke(receiver: Scope, it: DefinitionParameters): ConfirmOpenVipRepository {
        return ConfirmOpenVipRepository(receiver.get(RemoteDataSource::class, null, null))
    }
}
