package com.cytaria.mallshop.economize.bean

/**
 *    desc   : 当前中奖记录
 */
data class CurrentWinningBean(
    var accountNumber: Any,
    var againParticipate: Boolean,
    var appSource: Any,
    var buyCount: Any,
    var com: Any,
    var costPrice: Double,
    var createTime: Any,
    var currentWinningType: Int,
    var deliveryInfo: Any,
    var detailedAddress: Any,
    var exchangeState: Int,
    var face: Any,
    var id: Any,
    var image: String,
    var logisticsInfo: Any,
    var luckCode: Any,
    var luckDrawPrizeInfo: Any,
    var mobile: String,
    var name: Any,
    var nickname: Any,
    var num: Any,
    var oid: String,
    var participationTime: Any,
    var payCoin: String,
    var periodsNumber: Any,
    var phone: Any,
    var prizeInfo: Any,
    var productId: String,
    var productName: String,
    var showState: Any,
    var state: Any,
    var sunOrderPopup: Any,
    var to: Any,
    var trackMap: Any,
    var userId: Any
)
