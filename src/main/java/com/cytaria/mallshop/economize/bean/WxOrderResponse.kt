/*
 * Immutable set of order and signing fields, all held as strings, timestamp included.
 */
package com.cytaria.mallshop.economize.bean

data class WxOrderResponse(
    val appid: String,
    val noncestr: String,
    val orderNo: String,
    val `package`: String,
    val partnerid: String,
    val paySign: String,
    val prepayid: String,
    val timestamp: String
)
