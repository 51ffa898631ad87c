/*
 * Collects feedback fields assigned one by one after a no-argument construction; every field
 * except feedback_type starts null.
 */
package com.cytaria.mallshop.economize.bean

/**
 *页面描述：意见反馈
 */
class FeedbackBean {
    var content: String? = null
    var problem: String? = null

    //反馈类型
    var feedback_type: Int = 1

    //反馈联系方式
    var phone: String? = null
    var appSource: String? = null
    var deviceId: String? = null

    //应用版本号
    var appVersion: String? = null
}
