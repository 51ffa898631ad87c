/*
 * Mutable holder whose four string fields, including mustUpdate, all start null.
 */
package com.cytaria.mallshop.economize.bean

class UpdateInfoBean {
    var downloadUrl: String? = null
    var versionId: String? = null
    var versionBody: String? = null
    var mustUpdate: String? = null
}
