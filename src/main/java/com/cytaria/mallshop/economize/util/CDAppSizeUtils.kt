/*
 * Compares dotted version strings for the update check.
 */
package com.cytaria.mallshop.economize.util

object CDAppSizeUtils {

    /**
     * True when latest is a higher dotted version than current, compared part by part as numbers
     * ("1.2.10" is newer than "1.2.9"); missing or non-numeric parts count as 0.
     */
    fun isUpdata(current: String, latest: String): Boolean {
        val a = current.split(".")
        val b = latest.split(".")
        for (i in 0 until maxOf(a.size, b.size)) {
            val x = a.getOrNull(i)?.trim()?.toIntOrNull() ?: 0
            val y = b.getOrNull(i)?.trim()?.toIntOrNull() ?: 0
            // The first differing part decides: "1.3" against "1.2.9" stops at 2 versus 3. Equal
            // versions such as "1.2" and "1.2.0" give false.
            if (x != y) return y > x
        }
        return false
    }
}
