/*
 * Carries an optional message id and an optional placedTopType value.
 */
package com.cytaria.mallshop.economize.bean

class MsgRequest {

    var messageId: String? = null
    var placedTopType: Int? = null

}
