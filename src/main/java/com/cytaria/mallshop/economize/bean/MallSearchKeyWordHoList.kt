/*
 * Holds one search keyword entry as mutable properties. Text fields start null and both flags
 * start false. Numeric fields start at zero, except linkType, which starts at 1.
 */
package com.cytaria.mallshop.economize.bean

class MallSearchKeyWordHoList {
    var appSource: String? = null
    var colorCode: String? = null
    var createTime: String? = null
    var enableColor: Boolean = false
    var hotIconFlag: Boolean = false
    var jumpWord: String? = null
    var keyWord: String? = null
    var label: String? = null
    var linkUrl: String? = null
    var updateTime: String? = null
    var id: Int? = 0
    var weight: Int? = 0
    var keyWordType: Int? = 0
    var sort: Int? = 0
    var deleted: Int? = 0
    var linkType: Int? =1
}
