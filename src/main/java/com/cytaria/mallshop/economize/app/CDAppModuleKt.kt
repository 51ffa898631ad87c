/*
 * Wraps two declaration objects in Koin modules for ViewModels and repositories.
 */
package com.cytaria.mallshop.economize.app

import org.koin.dsl.module

/**
 * 注入ViewModel模块
 */
val viewModelModule = module(moduleDeclaration = CDAppModuleViewModelModuleClosure)

/**
 * 注入Repository模块
 */
val repositoryModule = module(moduleDeclaration = CDAppModuleRepositoryModuleClosure)

/**
 * Holds both modules in one list.
 */
val appModule = listOf(viewModelModule, repositoryModule)
