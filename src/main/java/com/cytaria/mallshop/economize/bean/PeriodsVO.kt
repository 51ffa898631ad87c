/*
 * Groups a list of OrderVO records under one periodsNumber, along with win-info text.
 */
package com.cytaria.mallshop.economize.bean

data class PeriodsVO(
    //中奖信息
    var drawWinInfo: String,
    var orderVOList: List<OrderVO>,
    var periodsNumber: Int
)
