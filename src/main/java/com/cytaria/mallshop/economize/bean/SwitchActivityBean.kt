package com.cytaria.mallshop.economize.bean

/**
 * 活动可点击的Bean
 */
data class SwitchActivityBean(
    //名称
    var pageName:String,
    //标识code
    var pageCode:String,
    //是否可点击
    var status:Boolean
)
