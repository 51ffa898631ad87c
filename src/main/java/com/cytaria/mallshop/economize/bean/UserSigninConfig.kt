package com.cytaria.mallshop.economize.bean

/**
 * Reward number and sign-in day are kept as strings, so any arithmetic on them needs parsing
 * first.
 */
data class UserSigninConfig(
    /** 签到奖励数 */
    var rewardNumber: String,
    /** 签到奖励类型 */
    var rewardType: Int,
    /** 签到天数 */
    var signinDay: String,
    /**描述*/
    var dayDesc: String,
    /** 状态　是否已签到 */
    var signined: Boolean,
    /** 双倍状态 */
    var doubleState: Int
)
