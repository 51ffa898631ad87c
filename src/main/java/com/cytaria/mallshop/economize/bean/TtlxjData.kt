/*
 * Groups a list of Rmb entries with today's, total and daily-maximum video-watch counts.
 */
package com.cytaria.mallshop.economize.bean

data class TtlxjData(
    var rmbList: List<Rmb>,
    var todayWatchVideoCount: Int,
    var totalWatchVideoCount: Int,
    var watchVideoCountMaxOfDay: Int
)
