/*
 * Holds a result count, which starts at 0, and a nullable list of JdGoodListBean records.
 */
package com.cytaria.mallshop.economize.bean

class CollectionGoodListBean {

    var totalResults: Int? = 0
    var records: ArrayList<JdGoodListBean>? = null

}
