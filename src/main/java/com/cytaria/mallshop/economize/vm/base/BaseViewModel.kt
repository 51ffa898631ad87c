/*
 * Catches failures in one place so that request bodies never need to: anything a body throws is
 * either rethrown as cancellation or logged.
 */
package com.cytaria.mallshop.economize.vm.base

import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Base of the Koin-built view models: launchRequest runs one request body (a closure class or a
 * lambda) in viewModelScope, so it is cancelled with the view model; a failure is logged and the
 * LiveData fields keep their last value.
 */
abstract class BaseViewModel : ViewModel() {

    fun launchRequest(block: suspend CoroutineScope.() -> Unit): Job = viewModelScope.launch {
        try {
            block()
        } catch (e: CancellationException) {
            // Rethrown so that a cancelled coroutine, for example one cut short when the view
            // model is cleared, ends as cancelled instead of being logged as a failed request.
            throw e
        } catch (e: Exception) {
            Log.e("BaseViewModel", "request failed", e)
        }
    }
}
