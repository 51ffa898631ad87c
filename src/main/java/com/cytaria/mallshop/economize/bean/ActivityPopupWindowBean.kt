/*
 * Holds one activity popup record as mutable properties. Each property is nullable and starts as
 * null, so any value that is never set stays null and readers must check for it.
 */
package com.cytaria.mallshop.economize.bean

class ActivityPopupWindowBean {

    var id: Int? = null
    var activityName: String? = null
    var appSource: String? = null
    var bannerStatus: Int? = null
    var bannerType: Int? = null
    var userType: Int? = null
    var sort: Int? = null
    var imageUrl: String? = null
    var jumpType: Int? = null
    var activityLink: String? = null
    var popupRuleQuantity: Int? = null
    var popupRuleTime: Int? = null
    var location: Int? = null
}
