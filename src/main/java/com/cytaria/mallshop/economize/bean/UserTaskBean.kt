/*
 * Holds one task: its daily finished and maximum counts, two button label strings, icon, ids,
 * names and reward.
 */
package com.cytaria.mallshop.economize.bean

data class UserTaskBean(
    var dayFinishCount: Int,
    var dayMaxCount: Int,
    var defaultBtnName: String,
    var doneBtnName: String,
    var icon: String,
    var id: String,
    var linkId: String,
    var name: String,
    var rewardValue: String,
    var subName: String
)
