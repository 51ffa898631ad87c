/*
 * Mutable withdrawal record; amount and date stay strings, while color is an Int.
 */
package com.cytaria.mallshop.economize.bean

data class WithdrawRecordBean(
    var amount: String,
    var title: String,
    var withdrawDateTime: String,
    var color:Int
)
