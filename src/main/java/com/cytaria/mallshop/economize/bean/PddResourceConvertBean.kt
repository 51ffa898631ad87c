/*
 * Holds six nullable String fields, all null until assigned, for a name, a channel type and
 * several URLs.
 */
package com.cytaria.mallshop.economize.bean

class PddResourceConvertBean {
    var name: String? = null
    var mobileShortUrl: String? = null
    var shortUrl: String? = null
    var channelType: String? = null
    var longUrl: String? = null
    var mobileUrl: String? = null
}
