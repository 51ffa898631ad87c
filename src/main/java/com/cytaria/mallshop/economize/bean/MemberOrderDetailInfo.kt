/*
 * Immutable value holder; as a data class it gets equals, hashCode and copy.
 */
package com.cytaria.mallshop.economize.bean

data class MemberOrderDetailInfo(
    val day: Int,
    val month: Int,
    val orderStatus: Int,
    val phone: String,
    val vipEndTime: String
)
