/*
 * Stores server responses for later reads.
 */
package com.cytaria.mallshop.economize.util

import com.cytaria.mallshop.economize.bean.SwitchActivityBean
import com.google.gson.Gson

object CDShowResultUtils {

    /**
     * Keeps the server's activity switches under "switch_activity_manager" (cleared on logout).
     */
    fun setSwitchActivity(response: List<SwitchActivityBean>) {
        // The whole list is written as one JSON string through CDMmkvUtil, replacing the earlier
        // value under that key.
        CDMmkvUtil.set("switch_activity_manager", Gson().toJson(response))
    }
}
