/*
 * Loads a whole asset file as one string for callers that parse it; read errors never reach the
 * caller.
 */
package com.cytaria.mallshop.economize.util

import android.content.Context

/**
 * Reads a JSON text file from the app's assets, such as the address picker's "province.json".
 */
class GetJsonDataUtil {

    /**
     * The whole file as UTF-8 text; "" when the asset cannot be read.
     */
    fun getJson(context: Context, fileName: String): String =
        try {
            // use closes the reader even when readText throws, and the catch then returns the
            // fallback.
            context.assets.open(fileName).bufferedReader(Charsets.UTF_8).use { it.readText() }
        } catch (e: Exception) {
            ""
        }
}
