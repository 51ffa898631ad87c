/*
 * Mutable holder of mobile, uuid and verifyCode; each starts null, and, not being a data class,
 * instances compare by identity.
 */
package com.cytaria.mallshop.economize.bean

class WxAuthBindMobileRequest {

    var mobile: String? = null
    var uuid: String? = null
    var verifyCode: String? = null
}
