/*
 * Wraps one nullable shareUrl string, which stays null until a caller sets it.
 */
package com.cytaria.mallshop.economize.bean

class ParserGoodsShareUrlRequest {
    var shareUrl: String? = null
}
