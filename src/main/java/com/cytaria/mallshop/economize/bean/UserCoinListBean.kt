/*
 * Page holder defaulting to page 1, size 10, total 0; records start null.
 */
package com.cytaria.mallshop.economize.bean

class UserCoinListBean {
    var optimizeCountSql: Boolean? = null
    var current: Int? = 1
    var total: Int? = 0
    var searchCount: Boolean? = null
    var size: Int? = 10
    var pages: Int? = 1
    var records: List<UserCoinList>? = null
}
