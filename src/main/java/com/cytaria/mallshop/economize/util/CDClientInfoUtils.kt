/*
 * Reads the device identifier through the application context kept in CDMyApplication, so callers
 * pass no context.
 */
package com.cytaria.mallshop.economize.util

import android.annotation.SuppressLint
import android.content.Context
import android.telephony.TelephonyManager
import com.cytaria.mallshop.economize.app.CDMyApplication

object CDClientInfoUtils {

    /**
     * The device IMEI, or "" where the system does not give it (no permission, Android 10 and up).
     */
    @SuppressLint("MissingPermission", "HardwareIds")
    fun getImei(): String {
        return try {
            val tm = CDMyApplication.CONTEXT.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
            // An exception thrown by the system and a null id both end as "".
            tm.deviceId ?: ""
        } catch (e: Exception) {
            ""
        }
    }
}
