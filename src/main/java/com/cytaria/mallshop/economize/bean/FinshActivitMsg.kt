/*
 * Carries two integers, a tag and a payload.
 */
package com.cytaria.mallshop.economize.bean

class FinshActivitMsg {
    var tag = 0
    var data = 0

    /**
     * Omitting data leaves it at 0.
     */
    constructor(tag: Int, data: Int = 0) {
        this.tag = tag
        this.data = data
    }
}
