/*
 * Gives subclasses two coroutine helpers tied to viewModelScope, so both stop when the view model
 * is cleared.
 */
package com.cytaria.mallshop.economize.ui.cash.Base

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

/**
 * Base of the cash-screen view models (built by class, not by Koin): launch runs a body in
 * viewModelScope and hands any failure to exceptionBlock; async runs a repository call on the IO
 * dispatcher for the body to await.
 */
abstract class BaseViewModule : ViewModel() {

    fun launch(block: suspend () -> Unit, exceptionBlock: suspend (Throwable) -> Unit): Job = viewModelScope.launch {
        try {
            block()
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            exceptionBlock(e)
        }
    }

    /**
     * A failure in block is held in the Deferred and rethrown by await; when awaited inside
     * launch, it goes to exceptionBlock.
     */
    fun <T> async(block: suspend () -> T): Deferred<T> = viewModelScope.async(Dispatchers.IO) { block() }
}
