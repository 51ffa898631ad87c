/*
 * Mutable request holding two nullable codes, both null until set.
 */
package com.cytaria.mallshop.economize.bean

class PlateActivityRequest {
    var bannerType: Int? = null //类型0：首页，1加购页面,2购买页面，3填单页面B
    var location: Int? = null //单选1：在商品详情第二位置或者加购页面第一位置;B三选一或者不选;C四选一或者不选（条形码）,D四选一或者不选（条形码）;E尾图3张,F尾图2张
}
