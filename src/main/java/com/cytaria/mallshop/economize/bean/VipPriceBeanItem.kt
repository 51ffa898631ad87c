/*
 * Immutable record of one VIP price entry; as a data class it gets value equality and copy().
 */
package com.cytaria.mallshop.economize.bean

data class VipPriceBeanItem(
    val amount: Int,
    val appSource: String,
    val channel: String,
    val days: Int,
    val id: Int,
    val markText: String,
    val originAmount: Int
)
