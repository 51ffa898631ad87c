/*
 * Holds one configuration record: a key, its string value, and status metadata.
 */
package com.cytaria.mallshop.economize.bean

data class ContactConfigBean(
    var appKey: Any,
    var appSource: String,
    var channelName: String,
    var configKey: String,
    var configValue: String,
    var createTime: String,
    var id: Int,
    var lastValues: String,
    var name: String,
    var remark: String,
    var status: Int,
    var type: Int,
    var updateTime: String
)
