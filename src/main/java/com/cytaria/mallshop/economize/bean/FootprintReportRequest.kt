/*
 * Mutable request holder; every field starts null except categoryId, which starts at 0.
 */
package com.cytaria.mallshop.economize.bean

class FootprintReportRequest {
    var categoryId: Int? = 0

    /**
     * Amounts are Strings here, not Doubles.
     */
    var channelPrice: String? = null
    var couponAmount: String? = null
    var goodsId: String? = null
    var goodsMainImage: String? = null
    var goodsName: String? = null
    var mallType: String? = null
    var rebateAmount: String? = null
    var saleNum: String? = null
    var tkVipPrice: String? = null
}
