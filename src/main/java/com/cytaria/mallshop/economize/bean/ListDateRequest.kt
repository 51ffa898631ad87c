/*
 * Paging request whose nullable current and size default to 1 and 20.
 */
package com.cytaria.mallshop.economize.bean

class ListDateRequest {
    var current: Int? = 1
    var size: Int? = 20
}
