/*
 * Mutable record pairing a configKey with a configValue, plus channel, source and timestamp
 * strings and integer status, type and deleted fields that default to 0.
 */
package com.cytaria.mallshop.economize.bean

class UpdateBean {
    var channelName: String? = null
    var configValue: String? = null
    var configKey: String? = null
    var valueTransfer: String? = null
    var createTime: String? = null
    var name: String? = null
    var appSource: String? = null
    var updateTime: String? = null
    var status = 0
    var lastValues: String? = null
    var id = 0
    var type = 0
    var remark: String? = null
    var deleted = 0
}
