/*
 * Data class holding one page of PeriodsVO entries, with its paging counters kept as strings.
 */
package com.cytaria.mallshop.economize.bean

data class MineDrawOrderListBean(
    var current: String,
    var pages: String,
    var periodsVOList: List<PeriodsVO>,
    var size: String,
    var total: String
)
