// Stand-in for Koin 2.0 (org.koin:koin-core 2.0.x, not served): the module { } builder.
package org.koin.dsl

import org.koin.core.module.Module

typealias ModuleDeclaration = Module.() -> Unit

fun module(createdAtStart: Boolean = false, override: Boolean = false, moduleDeclaration: ModuleDeclaration): Module =
    Module(createdAtStart, override).apply(moduleDeclaration)
