/*
 * Carries an Int tag and an optional Any payload, null until set.
 */
package com.cytaria.mallshop.economize.bean

class FromLoginMsg(
    var tag: Int
) {
     var data:Any? = null
}
