/*
 * Category record built from id and name; the other four fields start null.
 */
package com.cytaria.mallshop.economize.bean

class GoodCategoryBean(id: String, name: String) {
    var id: String? = id
    var name: String? = name
    var code: Int? = null
    var grade: Int? = null
    var key: String? = null
    var parentId: Int? = null
}
