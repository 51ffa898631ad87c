/*
 * Carries one personal message's fields; being a data class, it compares and copies by value.
 */
package com.cytaria.mallshop.economize.bean

/**
 * Only readStatus has a default, 1.
 */
data class PersonalMessageBean(
    var createTime: String,
    var messageContent: String,
    var messageTitle: String,
    var readStatus: Int? = 1,
    var activityLink: String, //消息链接 为机组的跳转的时候  知道是什么类型的机组标识
    var activityLinkType: Int, //消息类型 待定
    var messageIcon: String?,
    var id: String,
    var placedTop: Int,
    var messageIconUrl: String, //系统消息图标
)
