/*
 * Holds one user's sign-in record: streak and total day counts, reward figures, a popup flag and
 * per-day reward configs.
 */
package com.cytaria.mallshop.economize.bean

data class UserSign(
    /** 最后签到时间 */
    var lastSigninTime: String,
    /** 连续签到天数 */
    var seriesSigninDays: Int,
    /** 总共签到天数 */
    var totalSigninDays: Int,
    /** 今日双倍状态 */
    var todayDoubleState: Int,
    var userSigninConfigs: List<UserSigninConfig>,
    /** 签到弹窗 */
    var popAlert: Boolean,
    /** 奖励数 */
    var rewardNumber: String
)
