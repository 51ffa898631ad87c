/*
 * Immutable pair of a form string and an order number, both required.
 */
package com.cytaria.mallshop.economize.bean

data class AliPayResponse(val form: String, val orderNo:String)
