// Stand-in for Koin 2.0 (org.koin:koin-core 2.0.x, not served): the qualifier type of a definition.
package org.koin.core.qualifier

/** Names one of several definitions of the same type. */
interface Qualifier
