/*
 * Holds one hot search keyword entry as a data class: every property must be given at
 * construction, and deleted is typed Any, so it accepts any value.
 */
package com.cytaria.mallshop.economize.bean

data class EnjoySearchKeyWordHotBean(
    var appSource: String,
    var bizChannelId: Int,
    var bizChannelName: String,
    var bizChannelType: Int,
    var createTime: String,
    var deleted: Any,
    var description: String,
    var groupId: Int,
    var id: Int,
    var linkType: Int,
    var linkUrl: String,
    var logo: String,
    var sort: Int,
    var tag: String,
    var updateTime: String
    )
