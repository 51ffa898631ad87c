/*
 * Mutable withdrawal entry with a Double amount and Int codes for payMethod and status.
 */
package com.cytaria.mallshop.economize.bean

data class dayWithdrawRecordBean(
    var amount: Double,
    var applyTime: String,
    var payMethod: Int,
    var status: Int
)
