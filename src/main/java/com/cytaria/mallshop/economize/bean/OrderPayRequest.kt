/*
 * Pay request carrying just one nullable product id.
 */
package com.cytaria.mallshop.economize.bean

class OrderPayRequest {
    var productId: String? = null
}
