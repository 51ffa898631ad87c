package com.cytaria.mallshop.economize.bean

/**
 * The state field holds only 0, 1 or 2 as listed; code that reads it should handle other values
 * explicitly.
 */
data class RobCoinBean(
    /**
     * state  0 : 即将可抢 , 1 : 抢购中 , 2 : 已抢完
     */
    var index: Int, var showText: String, var state: Int, var time: String
)
