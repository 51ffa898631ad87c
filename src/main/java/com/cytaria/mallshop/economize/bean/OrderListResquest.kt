/*
 * Order-list query for paging and commission-type filtering, with every value kept as a nullable
 * string.
 */
package com.cytaria.mallshop.economize.bean

class OrderListResquest {
    var mallPlatform: String? = null
    var page: String? = null
    var pageSize: String? = null
    var returnedCommissionType //    1-实时到账 2-延迟到账 3-升级到账
            : String? = null
}
