package com.cytaria.mallshop.economize.bean

/**
 * A lucky-draw code handed out for a product, with the draw count so far and the estimated
 * winning rate such as "12.5%".
 */
data class LuckyCodeBean(
    var luckCode: String? = null,
    var winProbability: String? = null,
    var drawNum: Int? = null
)
