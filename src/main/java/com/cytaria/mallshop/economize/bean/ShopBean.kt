package com.cytaria.mallshop.economize.bean

//店铺信息以及商品
data class ShopBean(
    var goodsList: MutableList<Goods>,
    var lableList: MutableList<String>,
    var merchantId: String,
    var merchantImg: String,
    var merchantName: String
)
