/*
 * Suspend function that fetches today's coins for the task's uid.
 */
package com.cytaria.mallshop.economize.vm2

class TodayCoinBeanTask(private val task: TodayCoinTask) : suspend () -> Any? {
    override suspend fun invoke(): Any? = task.viewModel.repository.getTodayCoin(task.uid)
}
