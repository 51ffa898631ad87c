/*
 * Request body for a batch delete that starts with an empty mutable ID list.
 */
package com.cytaria.mallshop.economize.bean

class BatchDelRequest {

    /**
     * 商品的goodsRefGoodsId列表
     */
    var goodsRefGoodsIds: MutableList<Long> = mutableListOf()

}
