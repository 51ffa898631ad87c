/*
 * Carries a single nullable interval count that starts at zero, not null.
 */
package com.cytaria.mallshop.economize.bean

class RegistPopTime {
    /**
     * 注册弹窗间隔时间
     */
    var registPopIntervalTime: Int? = 0
}
