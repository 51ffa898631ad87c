/*
 * Pairs an integer tag with integer data, which defaults to 0.
 */
package com.cytaria.mallshop.economize.bean

class UserBeanMsg {
    var tag = 0
    var data = 0

    constructor(tag: Int, data: Int = 0) {
        this.tag = tag
        this.data = data
    }
}
