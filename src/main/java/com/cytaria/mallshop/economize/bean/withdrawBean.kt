/*
 * Withdrawal result: the amount as text and the post-withdrawal status as an integer code.
 */
package com.cytaria.mallshop.economize.bean

data class withdrawBean(
    //提现的金额
    var amount: String,
    //提现后的状态
    var status: Int
)
