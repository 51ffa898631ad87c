/*
 * Holds a single non-nullable string value, initialised to an empty string.
 */
package com.cytaria.mallshop.economize.bean

class UserRegTime {
    var itemValue: String = ""
}
