/*
 * Registers eight Koin singleton definitions into a module handed in by the caller, pairing each
 * class with a factory object from a sibling closure. Every entry is keyed by class with no
 * qualifier, so the view-model closures, which call get with a null qualifier, resolve to exactly
 * these instances.
 */
package com.cytaria.mallshop.economize.app

import app.cash.repository.ConfirmOpenVipRepository
import app.cash.repository.FeedbackRepository
import app.cash.repository.GoodsDetailRepository
import app.cash.repository.LoginRepository
import app.cash.repository.MainDataSourceHolder
import app.cash.repository.MallGoodRepository
import app.cash.repository.SplashRepository
import app.util.RemoteDataSource
import org.koin.core.definition.BeanDefinition
import org.koin.core.definition.Kind
import org.koin.core.definition.Options
import org.koin.core.module.Module

// Registers every repository as a singleton definition in the given module.
object CDAppModuleRepositoryModuleClosure : Function1<Module, Unit> {
  /**
   * Only records the factories, and nothing is built here. Because of Kind.Single, each factory
   * runs once, on the first lookup of its type, and every later lookup in that container returns
   * the same instance.
   */
  override fun invoke(module: Module) {
    val channelConfigDefinition = CDAppModuleRepositoryModuleClosure1x1
    // BeanDefinition is given no qualifier, so this type is resolved by its class alone. Every
    // get<RemoteDataSource>() with a null qualifier lands here.
    module.declareDefinition(BeanDefinition<RemoteDataSource>(null, null, RemoteDataSource::class).also { it.definition = channelConfigDefinition; it.kind = Kind.Single }, Options(false, false))

    val feedbackRepositoryDefinition = CDAppModuleRepositoryModuleClosure1x2
    // Options(false, false) keeps the instance lazy rather than created at start and declares no
    // override, so registering one of these classes a second time is rejected instead of replacing
    // this entry.
    module.declareDefinition(BeanDefinition<FeedbackRepository>(null, null, FeedbackRepository::class).also { it.definition = feedbackRepositoryDefinition; it.kind = Kind.Single }, Options(false, false))

    val splashRepositoryDefinition = CDAppModuleRepositoryModuleClosure1x3
    module.declareDefinition(BeanDefinition<SplashRepository>(null, null, SplashRepository::class).also { it.definition = splashRepositoryDefinition; it.kind = Kind.Single }, Options(false, false))

    val mainDataSourceHolderDefinition = CDAppModuleRepositoryModuleClosure1x4
    module.declareDefinition(BeanDefinition<MainDataSourceHolder>(null, null, MainDataSourceHolder::class).also { it.definition = mainDataSourceHolderDefinition; it.kind = Kind.Single }, Options(false, false))

    val loginRepositoryDefinition = CDAppModuleRepositoryModuleClosure1x5
    module.declareDefinition(BeanDefinition<LoginRepository>(null, null, LoginRepository::class).also { it.definition = loginRepositoryDefinition; it.kind = Kind.Single }, Options(false, false))

    val goodsDetailRepositoryDefinition = CDAppModuleRepositoryModuleClosure1x6
    module.declareDefinition(BeanDefinition<GoodsDetailRepository>(null, null, GoodsDetailRepository::class).also { it.definition = goodsDetailRepositoryDefinition; it.kind = Kind.Single }, Options(false, false))

    val mallGoodRepositoryDefinition = CDAppModuleRepositoryModuleClosure1x7
    module.declareDefinition(BeanDefinition<MallGoodRepository>(null, null, MallGoodRepository::class).also { it.definition = mallGoodRepositoryDefinition; it.kind = Kind.Single }, Options(false, false))

    val confirmOpenVipRepositoryDefinition = CDAppModuleRepositoryModuleClosure1x8
    // Declaration order carries no meaning, since lookups go by class when a type is resolved; a
    // factory above may depend on a type registered below it.
    module.declareDefinition(BeanDefinition<ConfirmOpenVipRepository>(null, null, ConfirmOpenVipRepository::class).also { it.definition = confirmOpenVipRepositoryDefinition; it.kind = Kind.Single }, Options(false, false))
  }
}
