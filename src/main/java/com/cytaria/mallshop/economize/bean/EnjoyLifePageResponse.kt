/*
 * Describes one group with its channel list; only groupName may be null.
 */
package com.cytaria.mallshop.economize.bean

data class EnjoyLifePageResponse(
    var appSource: String,
    var bizChannelList: List<BizChannel>,
    var groupName: String?,
    var groupType: Int,
    var id: Int,
    var logo: String,
    var remarks: String,
    var sort: Int
)
