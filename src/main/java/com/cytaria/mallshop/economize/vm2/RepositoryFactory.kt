/*
 * Builds a new HourCoinRepository on every call, serving as a no-argument function.
 */
package com.cytaria.mallshop.economize.vm2

import app.cash.repository.HourCoinRepository

object RepositoryFactory : () -> HourCoinRepository {
    override fun invoke() = HourCoinRepository()
}
