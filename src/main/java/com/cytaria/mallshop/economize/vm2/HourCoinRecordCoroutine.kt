/*
 * Supplies a suspending error handler that accepts any Throwable and discards it.
 */
package com.cytaria.mallshop.economize.vm2

import kotlinx.coroutines.CoroutineScope

class HourCoinRecordCoroutine : suspend (Throwable) -> Unit {

    // Does no work.
    override suspend fun invoke(e: Throwable) {
    }
}
