package com.cytaria.mallshop.economize.bean

/**
 * One entry of a business-channel page (home, mall, aggregate and recommend lists).
 */
data class MallPageResponse(
    var id: Int? = null,
    var logo: String? = null,
    var bizChannelName: String? = null,
    var description: String? = null,
    var tag: String? = null,
    var linkUrl: String? = null,
    var linkType: Int? = null,
    var needVip: Boolean = false
)
