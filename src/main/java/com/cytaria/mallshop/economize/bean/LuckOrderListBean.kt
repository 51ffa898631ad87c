package com.cytaria.mallshop.economize.bean

/**
 * One lucky-draw order of the user: state 0 waiting, 1 won; exchangeState is the prize's progress.
 */
data class LuckOrderListBean(
    var oid: String? = null,
    var state: Int? = null,
    var createTime: String? = null,
    var phone: String? = null,
    var exchangeState: Int = 0,
    var periodsNumber: Int? = null,
    var productId: String? = null,
    var image: String? = null,
    var productName: String? = null,
    var costPrice: Double? = null,
    var payCoin: String? = null
)
