package com.cytaria.mallshop.economize.bean

/**
 *夺宝记录实体类
 */
data class ecord(
    var appSource: String,
    var image: String,
    var lotteryCode: Int,
    var memberFace: String,
    var nickName: String,
    var orderId: Any,
    var periodsNumber: Int,
    var prodImage: String,
    var prodName: String,
    var prodPrice: Double,
    var productId: String,
    var state: Int,
    var sunContent: String,
    var userPhone: String
)
