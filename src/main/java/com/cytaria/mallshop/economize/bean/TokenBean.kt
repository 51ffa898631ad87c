/*
 * Mutable holder for the logged-in user's token, profile, WeChat IDs, balances and play counters.
 * Strings start as null and numbers as zero; showSignBtn is the only field that starts true.
 */
package com.cytaria.mallshop.economize.bean

/**
 * token实体类
 */
class TokenBean {
    // 新手指导标识 1：是 2：否
    var isNewbieGuide = 0
    var nickname: String? = null
    var id = 0
    var code: String? = null
    var phoneNumber: String? = null
    var realName: String? = null
    var idCardNumber: String? = null
    var headPicture: String? = null
    /**
     * Stays null until assigned, and nothing in this class checks that it has been set.
     */
    var token: String? = null
    var channel: String? = null
    var playNumber = 0
    var isPlatform = 0
    var outTime: String? = null
    var appSource: String? = null
    var updateTime: String? = null
    var mobileDevice: String? = null
    /**
     * Held as a Double, while earnBalance and walletBalance hold their amounts as nullable
     * Strings.
     */
    var cash = 0.0
    var fantasyValue = 0
    var waterValue = 0
    var wxOpenid: String? = null
    var wxUnionid: String? = null
    /**
     * This pair sits alongside wxOpenid and wxUnionid as separate fields, and nothing here links
     * the two pairs.
     */
    var wxOpenid2: String? = null
    var wxUnionid2: String? = null
    var inTime: String? = null
    var remindState = 0
    var earn: String? = null
    var wxNumber: String? = null
    var earnPhase = 0
    var coin = 0
    var uuid: String? = null
    var realNameStatus = 0
    var addTime: String? = null
    var newMessage = 0
    var playTotalNumber = 0
    var shareNumber = 0
    var shareQrCodeImage: String? = null
    var earnBalance: String? = null
    var walletBalance: String? = null
    var myBonusTreeProgressPercent: String? = null
    var inviteCode: String? = null
    var plantTreeNumber = 0
    var vipEndTime: String? = null
    var luckyTurntablePlayNumber = 0
    var luckyDrawNumber = 0

    //显示签到按钮
    var showSignBtn :Boolean = true

}
