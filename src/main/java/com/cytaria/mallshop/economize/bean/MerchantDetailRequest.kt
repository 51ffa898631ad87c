package com.cytaria.mallshop.economize.bean

/**
 * Every field is a nullable String, including count and ids; callers must convert numbers to text
 * themselves.
 */
class MerchantDetailRequest {
    var buyCount: String? = null // 购买数量
    var goodsId: String? = null // 产品Id
    var goodsSpecs: String? = null // 产品规格
    var merchantId: String? = null //店铺id
    var payType: String? = null //支付类型
    var recipientAddress: String?= null // 收货地址
    var recipientName: String?= null // 收件人
    var recipientPhone: String?= null // 手机号码
}
