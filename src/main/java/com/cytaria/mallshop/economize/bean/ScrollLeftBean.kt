/*
 * Holds a name, copied in by init, plus a mutable click flag.
 */
package com.cytaria.mallshop.economize.bean

class ScrollLeftBean(name: String, var isClick: Boolean) {
    var name = ""

    init {
        this.name = name
    }
}
