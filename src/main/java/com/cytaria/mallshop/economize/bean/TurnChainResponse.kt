/*
 * One response shape shared by three link-conversion platforms; every field is a nullable String,
 * so each caller reads the fields its platform fills.
 */
package com.cytaria.mallshop.economize.bean

/**
 * 转链实体类 返回
 */
class TurnChainResponse {
    /**
     * 京东 返回字段
     */
    var shortURL: String? = null
    var clickURL: String? = null
    var couponClickUrl: String? = null
    var mobileShortUrl: String? = null
    var shortLink: String? = null

    /**
     * 淘宝 返回字段
     */
    var shareLink: String? = null
    var originalLink: String? = null

    /**
     *拼多多 返回字段
     */
    var mobileUrl: String? = null
    var ulUrl: String? = null
    var itemUrl: String? = null
}
