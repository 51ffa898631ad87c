package com.cytaria.mallshop.economize.bean

/**
 * Amounts arrive as strings such as "0.00", so callers parse them before comparing; isVip is 0 for
 * non-VIP and 1 for VIP.
 */
data class MyEarningsBean (
    var headPicture:String,
    var inAccount:String,//": "", 待入账金额
    var phone:String,// 手机号
    var totalCommissionWithdrawal:String,//": "", 累计佣金
    var totalWithdrawal:String,//": "0.00",累计提现
    var vipEndTime:String,//": "", vip到期时间
    var withdrawalBalance:String,//": "0.00", 可提现金额
    var withdrawing:String,//": ""提现申请中的金额
    var isVip:Int,//": 0, 0 非vip 1vip
    var withdrawalMinAmount:String
)
