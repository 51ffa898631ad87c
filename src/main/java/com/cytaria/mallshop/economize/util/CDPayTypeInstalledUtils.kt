/*
 * Checks whether given payment apps are installed, by their package names.
 */
package com.cytaria.mallshop.economize.util

import android.content.Context

object CDPayTypeInstalledUtils {

    fun isWeixinAvilible(context: Context): Boolean = isInstalled(context, "com.tencent.mm")

    fun isAliPayInstalled(context: Context): Boolean = isInstalled(context, "com.eg.android.AlipayGphone")

    private fun isInstalled(context: Context, packageName: String): Boolean =
        try {
            // getPackageInfo throws when the package is not found for this app, and that is read
            // as not installed.
            context.packageManager.getPackageInfo(packageName, 0)
            true
        } catch (e: Exception) {
            false
        }
}
