/*
 * Suspending function that accepts any value, null included, and ignores it.
 */
package com.cytaria.mallshop.economize.vm2

class RewardRobCoinEpilogue : suspend (Any?) -> Unit {
    override suspend fun invoke(value: Any?){
        // Intentionally does nothing.
    }
}
