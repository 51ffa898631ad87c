/*
 * Holds one page of keyword entries in records, with counters defaulting to total 0, size 10, and
 * page 1 of 1.
 */
package com.cytaria.mallshop.economize.bean

class MallSearchKeyWordHotBean {
    var optimizeCountSql: Boolean? = null
    var records: List<MallSearchKeyWordHoList>? = null
    var searchCount: Boolean? = null
    var total: Int? = 0
    var size: Int? = 10
    var current: Int? = 1
    var pages: Int? = 1
}
