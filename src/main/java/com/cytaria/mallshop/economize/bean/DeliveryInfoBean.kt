/*
 * Holds one delivery record as a mutable data class with no logic of its own.
 */
package com.cytaria.mallshop.economize.bean

/**
 * All 25 properties are non-null and have no defaults, so every one must be passed at
 * construction; the Any-typed ones take any non-null value, and equals, hashCode and copy cover
 * them all.
 */
data class DeliveryInfoBean (
    var appSource: Any,
    var buyCount: Any,
    var costPrice: Double,
    var createTime: Any,
    var deleted: Any,
    var deliveryInfo: String,
    var exchangeState: Any,
    var face: Any,
    var id: String,
    var image: String,
    var luckCode: Any,
    var mobile: Any,
    var nickname: Any,
    var oid: String,
    var payCoin: String,
    var periodsNumber: Int,
    var productId: String,
    var productName: String,
    var state: Any,
    var updateTime: Any,
    var userId: String,
    var prizeInfo: String,
    var accountNumber: String,
    var num: String,
    var com: String,
)
