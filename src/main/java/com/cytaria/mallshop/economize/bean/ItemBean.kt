/*
 * Wraps a BizChannel, with optional header text and a header flag.
 */
package com.cytaria.mallshop.economize.bean

class ItemBean(var bizChannel: BizChannel) {

    var header: String? = null
    var isHeader=false

}
