/*
 * Wraps a list of Record entries alongside integer counters and boolean flags.
 */
package com.cytaria.mallshop.economize.bean

data class EquityOrderBean(
    var countId: Any,
    var current: Int,
    var hitCount: Boolean,
    var maxLimit: Any,
    var optimizeCountSql: Boolean,
    var orders: List<Any>,
    var pages: Int,
    var records: List<Record>,
    var searchCount: Boolean,
    var size: Int,
    var total: Int
)
