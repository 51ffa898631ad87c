/*
 * Checks connectivity through the application-wide context, so callers need no Context of their
 * own.
 */
package com.cytaria.mallshop.economize.util

import android.content.Context
import android.net.ConnectivityManager
import com.cytaria.mallshop.economize.app.CDMyApplication

/**
 * True when the device has a connected network.
 */
fun isInternetAvailable(): Boolean {
    // A null service or no active network yields false.
    val cm = CDMyApplication.CONTEXT.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
    return cm?.activeNetworkInfo?.isConnected == true
}
