package com.cytaria.mallshop.economize.bean

/**
 * The flag fields use 0 and 1 as plain integers, not booleans.
 */
class UseDayBean {
    var token: String? = null
    var useDays = 0

    /**
     * 是否vip 0否1是
     */
    var isVip = 0

    /**
     * 是否为新用户 0否1是
     */
    var isNewbieGuide = 0

    /**
     * 是否绑定手机号 0否1是
     */
    var isBoundPhone = 0

    /**
     * vip到期时间
     */
    var vipEndTime: String? = null
}
