package com.cytaria.mallshop.economize.bean

/**
 * @property orderNo 订单号
 */
class OrderNoRequest {
    /**
     * Stays null until a caller sets the order number.
     */
    var orderNo: String? = null
}
