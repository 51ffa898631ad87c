/*
 * Holds one product record as a data class, so equals, hashCode, toString and copy are generated
 * from every constructor property; each property is a mutable var with no default, so callers must
 * supply all of them.
 */
package com.cytaria.mallshop.economize.bean

/**
 * Several properties are typed Any, so they take a value of any type without checks, but no type
 * here is nullable, so Kotlin callers cannot pass null for any property.
 */
data class ProductTypeBean(
    var appSource: String,
    var coinOfJoinOnce: String,
    var costPrice: Double,
    var createTime: String,
    var deleted: Any,
    var id: Any,
    var image: String,
    var joinedCodeCount: Int,
    var luckProductId: String,
    var openLuckTime: String,
    var periodsNumber: Int,
    var productClassId: String,
    var productDetail: Any,
    var productName: String,
    var productType: Int,
    var session: Int,
    var sessionEndTime: String,
    var sessionStartTime: String,
    var state: Int,
    var surplusCodeCount: Int,
    var totalCodeCount: Int,
    var updateTime: String,
    var winNumber: Any,
    var winOrderId: Any,
    var winUserId: Any,
    var winUserJoinCount: Any,
    var winUserMobile: Any,
    var winUserNickname: Any
)
