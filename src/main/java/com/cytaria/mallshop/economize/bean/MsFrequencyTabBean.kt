/*
 * Holds one record's fields as mutable, non-null strings and booleans, with no logic of its own.
 */
package com.cytaria.mallshop.economize.bean

/**
 * As a data class, equals, hashCode, toString and copy use all eleven constructor properties.
 */
data class MsFrequencyTabBean(
    var appSource: String,
    var createTime: String,
    var deleted: Boolean,
    var endTime: String,
    var endTimeStr: String,
    var haveInHand: Boolean,
    var id: String,
    var pid: String,
    var startTime: String,
    var startTimeStr: String,
    var updateTime: String
)
