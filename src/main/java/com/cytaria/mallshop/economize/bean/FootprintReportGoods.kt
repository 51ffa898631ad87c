/*
 * Holds one footprint-report goods entry; every constructor field is required, and couponAmount is
 * typed Any, so any value type fits.
 */
package com.cytaria.mallshop.economize.bean

data class FootprintReportGoods(
    var appSource: String,
    var channelPrice: Double,
    var couponAmount: Any,
    var createDate: String,
    var createTime: String,
    var goodsId: String,
    var categoryId: String,
    var goodsMainImage: String,
    var goodsName: String,
    var mallType: String,
    var rebateAmount: Double,
    var tkVipPrice: Double,
    var userId: Int,
    var saleNum: String
)
