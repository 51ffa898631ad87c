/*
 * Carries a single mutable loginToken, which stays null until it is set.
 */
package com.cytaria.mallshop.economize.bean

class MobileOneClickAuthRequest {
    var loginToken: String? = null
}
