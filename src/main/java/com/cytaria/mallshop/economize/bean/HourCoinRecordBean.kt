/*
 * Carries coin record data: today's and total counts, plus an optional list of ListBean entries
 * whose mutable fields start as null, zero or false.
 */
package com.cytaria.mallshop.economize.bean

class HourCoinRecordBean {
    var todayRobCoin = 0
    var ttlRobCoin = 0
    /**
     * Stays null until assigned, so readers must handle a missing list.
     */
    var list: List<ListBean>? = null

    class ListBean {
        var addTime: String? = null
        var appSource: String? = null
        var channel: String? = null
        var currentAmonut = 0
        var deviceId: String? = null
        var id = 0
        var isRed = false
        var note: String? = null
        var targetId = 0
        var targetType = 0
        var targetValue = 0
        var uid = 0
        var updateTime: String? = null
    }
}
