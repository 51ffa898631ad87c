// Stand-in for Koin 2.0 (org.koin:koin-core 2.0.x, not served): the global container and its start.
package org.koin.core.context

import org.koin.core.module.Module
import org.koin.core.scope.Scope

object GlobalContext {
    private var root: Scope? = null

    fun get(): Scope = root ?: throw IllegalStateException("KoinApplication has not been started")

    fun getOrNull(): Scope? = root

    @Synchronized
    fun start(scope: Scope) {
        check(root == null) { "A Koin Application has already been started" }
        root = scope
    }

    @Synchronized
    fun stop() {
        root = null
    }
}

/** Starts the global container with the given modules (the program's start: startKoin(appModule)). */
fun startKoin(modules: List<Module>): Scope {
    val scope = Scope()
    scope.loadModules(modules)
    GlobalContext.start(scope)
    scope.createEagerInstances()
    return scope
}

fun stopKoin() = GlobalContext.stop()
