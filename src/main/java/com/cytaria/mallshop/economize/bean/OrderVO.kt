/*
 * Holds one record's values as mutable, non-null properties; as a data class, its equality,
 * hashing and copy() cover all eighteen constructor fields, including both session time strings.
 */
package com.cytaria.mallshop.economize.bean

data class OrderVO(
    var againParticipate: Boolean,
    var costPrice: Double,
    var createTime: String,
    var exchangeState: Int,
    var id: String,
    var image: String,
    var luckCode: String,
    var oid: String,
    var payCoin: String,
    var periodsNumber: Int,
    var productId: String,
    var productName: String,
    var session: Int,
    var showState: Int,
    var state: Int,
    var sunOrderPopup: Int,
    var sessionEndTime: String,
    var sessionStartTime: String
)
