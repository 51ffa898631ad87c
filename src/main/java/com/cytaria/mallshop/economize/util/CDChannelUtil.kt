/*
 * Reads the distribution channel from the app's own manifest meta-data.
 */
package com.cytaria.mallshop.economize.util

import android.content.Context
import android.content.pm.PackageManager

object CDChannelUtil {

    /**
     * The distribution channel named by the manifest's "CHANNEL" meta-data, "" when absent.
     */
    fun getChannel(context: Context): String {
        return try {
            val info = context.packageManager.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
            // toString accepts a number as well as text, so a numeric channel such as 1001 becomes
            // "1001". A failed lookup also gives "".
            info.metaData?.get("CHANNEL")?.toString() ?: ""
        } catch (e: Exception) {
            ""
        }
    }
}
