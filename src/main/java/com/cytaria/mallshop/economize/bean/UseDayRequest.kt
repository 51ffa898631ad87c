/*
 * Request carrying an appSource and a WxUnionid value, both starting as null.
 */
package com.cytaria.mallshop.economize.bean

class UseDayRequest {

    /**
     * 应用来源ID
     */
    var appSource: String? = null
    /**
     * 获取标识ID
     */
    var WxUnionid: String? = null
}
