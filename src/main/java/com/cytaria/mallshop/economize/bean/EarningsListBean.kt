/*
 * Holds one earnings record; all eight constructor fields are mutable and non-null.
 */
package com.cytaria.mallshop.economize.bean

data class EarningsListBean(
    var createTime: String,
    var deleted: Int,
    var earnRecordType: Int,
    var id: Int,
    var orderId: String,
    var uid: Int,
    var updateTime: String,
    var value: String
)
