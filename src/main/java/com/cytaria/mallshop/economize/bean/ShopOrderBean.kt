/*
 * Mutable data class grouping goods fields, a buy count, an order id and a recipient status.
 */
package com.cytaria.mallshop.economize.bean

data class ShopOrderBean(
    var buyCount: Int,
    var goodsId: String,
    var goodsImg: String,
    var goodsName: String,
    var goodsPrice: String,
    var goodsSpecs: String,
    var orderId: String,
    var recipientStatus: Int
)
