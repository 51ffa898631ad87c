/*
 * Pairs a goods id with an image string; equality compares both fields.
 */
package com.cytaria.mallshop.economize.bean

data class Goods (
    var goodsId:String,
    var goodsImg:String
        )
