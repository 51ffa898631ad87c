/*
 * Data class of five non-null strings, used as the element type of UserCoinListBean.records.
 */
package com.cytaria.mallshop.economize.bean

data class UserCoinList(
    var createTime: String,
    var currentAmount: String,
    var note: String,
    var targetValue: String,
    var rmbValue: String
)
