package com.cytaria.mallshop.economize.bean

/**
 * A mall's activity banner: its name and the link it opens.
 */
data class MallActivityBean(
    var activityName: String? = null,
    var activityLink: String? = null
)
