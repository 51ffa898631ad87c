/*
 * Data class for one channel record. Every constructor value is required and non-null, and
 * groupName is typed Any, so it accepts a value of any type.
 */
package com.cytaria.mallshop.economize.bean

data class BizChannel(
    var appSource: String,
    var bizChannelName: String,
    var bizChannelType: Int,
    var createTime: String,
    var deleted: Boolean,
    var description: String,
    var groupId: Int,
    var groupName: Any,
    var id: Int,
    var linkType: Int,
    var linkUrl: String,
    var logo: String,
    var sort: Int,
    var tag: String,
    var updateTime: String
)
