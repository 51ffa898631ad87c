/*
 * Nullable holder for a winning pop-up's order, product and status fields.
 */
package com.cytaria.mallshop.economize.bean

class winningPopUpBean {
    var oid:String?=null//"订单id",
    var productId:String?=null//"商品id",
    var sunOrderPopup:Int?=null//"状态码"
}
