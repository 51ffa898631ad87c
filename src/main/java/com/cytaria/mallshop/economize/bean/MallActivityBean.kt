package com.cytaria.mallshop.economize.bean

/**
 * A mall's activity banner: its name, its picture and the link it opens.
 */
data class MallActivityBean(
    var activityName: String? = null,
    var imageUrl: String? = null,
    var activityLink: String? = null
)
