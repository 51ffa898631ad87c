/*
 * Data class of four non-null strings, giving value equality and copy().
 */
package com.cytaria.mallshop.economize.bean

data class UserCoinInfoBean(
    var coinBalance: String,
    var coinExchangeRmbRate: String,
    var todayGetCoin: String,
    var totalGetCoin: String
)
