/*
 * Pairs a nullable status with a nullable configValue string; both start as null.
 */
package com.cytaria.mallshop.economize.bean

class PayConfigInfo {
    var status: String? = null
    var configValue: String? = null
}
