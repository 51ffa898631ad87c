/*
 * Holds one order-list row; every field is a nullable string defaulting to null except
 * returnedCommissionType, a nullable Int defaulting to 0.
 */
package com.cytaria.mallshop.economize.bean

class OrderListBean {
    //订单金额
    var amount: String? = null

    var commissionStatusDesc: String? = null

    //商品id
    var goodsId: String? = null

    var goodsImgUrl: String? = null

    //商品名称
    var goodsName: String? = null

    var id: String? = null
    var orderId: String? = null
    var orderTime: String? = null
    var platformType: String? = null

    //返利类型 1-实时到账 2-延迟到账 3-升级到账
    var returnedCommissionType: Int? = 0
    var userCommission: String? = null
}
