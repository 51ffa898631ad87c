/*
 * Holds one banner record as mutable nullable properties that start as null. It shares most fields
 * with ActivityPopupWindowBean and adds start time, end time and bottomJoinImg, with the times
 * kept as unparsed strings.
 */
package com.cytaria.mallshop.economize.bean

class BannerResponse {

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
    var location: Int? = null
    var startTime: String? = null
    var endTime: String? = null
    var bottomJoinImg: String? = null
}
