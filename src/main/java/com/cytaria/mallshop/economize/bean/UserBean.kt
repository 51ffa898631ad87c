/*
 * Mutable user record in which every field is nullable and starts null except vip; numeric-looking
 * values such as coin and rmb are kept as strings.
 */
package com.cytaria.mallshop.economize.bean

class UserBean {
    var activeDayCnt: Int? = null
    var alipayAccount: String? = null
    var alipayRealname: String? = null
    /**
     * appSource, freeze, logonTime and vipEndTime are typed Any?, so readers must check and cast.
     */
    var appSource: Any? = null
    var channel: String? = null
    var coin: String? = null
    var createTime: String? = null
    var deviceId: String? = null
    var freeze: Any? = null
    var headPicture: String? = null
    var id: Int? = null
    var jiguangId: String? = null
    var loginType: Int? = null
    var logonTime: Any? = null
    var nickname: String? = null
    var os: Int? = null
    var phone: String? = null
    var phoneTm: String? = null
    var rmb: String? = null
    var specialId: String? = null
    var token: String? = null
    /**
     * Starts at 0 rather than null, so reading it before assignment yields 0.
     */
    var vip: Int? = 0
    var vipEndTime: Any? = null
    var wxOpenid: String? = null
    var wxUnionid: String? = null
    var zeroYuanBuy: Int? = null
}
