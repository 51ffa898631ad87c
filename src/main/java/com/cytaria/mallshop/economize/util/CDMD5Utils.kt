/*
 * Hashes text to an MD5 hex string.
 */
package com.cytaria.mallshop.economize.util

import java.security.MessageDigest

object CDMD5Utils {

    /**
     * Lower-case hex MD5 of the UTF-8 bytes; null counts as "".
     */
    fun stringToMD5(text: String?): String {
        val digest = MessageDigest.getInstance("MD5").digest((text ?: "").toByteArray(Charsets.UTF_8))
        // %02x keeps leading zeros, so the result always has 32 characters.
        return digest.joinToString("") { "%02x".format(it) }
    }
}
