/*
 * Click guard that keeps rapid taps from running an action twice.
 */
package com.cytaria.mallshop.economize.util

import android.view.View
import com.jakewharton.rxbinding.view.RxView
import java.util.concurrent.TimeUnit

/**
 * Click guard: only the first click in each second reaches the handler.
 */
object CDRxUtils {

    fun interface OnEvent {
        fun onEventClick()
    }

    fun doubleClick(view: View, event: OnEvent) {
        // RxView.clicks installs the view's click listener, so a later setOnClickListener or a
        // second call on the same view replaces it. throttleFirst passes a click and drops every
        // other click for one second after it.
        RxView.clicks(view)
            .throttleFirst(1, TimeUnit.SECONDS)
            .subscribe { event.onEventClick() }
    }
}
