/*
 * Request object naming a config key, channel and app source, all initially null.
 */
package com.cytaria.mallshop.economize.bean

class UpdateRequest {
    /**
     * 配置key
     */
    var configKey: String? = null

    /**
     * 渠道号
     */
    var channelName: String? = null

    /**
     * app来源
     */
    var appSource: String? = null
}
