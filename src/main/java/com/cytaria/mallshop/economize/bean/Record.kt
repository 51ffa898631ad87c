/*
 * Holds one earnings record: order number, status, prices and timestamps. Every field is nullable
 * except updateTime, which is typed Any.
 */
package com.cytaria.mallshop.economize.bean

/**
 * As a data class, equality and copy cover every constructor field listed here.
 */
data class Record(
    /**
     * 账户绑定信息
     */
    var account: String?,
    /**
     * 收益金额
     */
    var amount: Double?,
    var appSource: String?,
    var commodityName: String?,
    /**收益时间 */
    var completeTime: String?,
    var createTime: String?,
    var deleted: Int?,
    var diffBalance: Double?,
    var id: String?,
    var machineCode: String?,
    var officialPrice: Double?,
    var orderNo: String?,
    var orderStatus: String?,
    var orderType: Int?,
    var tkUserId: Int?,
    var imgUrl: String?,
    /**交易时间*/
    var validTime: String?,
    /**收益类型 */
    var typeName: String?,
    var updateTime: Any,
)
