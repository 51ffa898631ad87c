/*
 * Mutable holder of a nullable sign-in coin string and two nullable watch-video day counts.
 */
package com.cytaria.mallshop.economize.bean

class SignDoubleBean {

    var signinDoubleCoin: String? = null
    var watchVideoDayFinishCount: Int? = null
    var watchVideoDayMaxCount: Int? = null
}
