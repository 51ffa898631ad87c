package com.cytaria.mallshop.economize.bean

import u9f98u9c45u7c72u7cf4u8c9cu9c45.u7cf4u8836u7ac8u98b1u7675u7c72u9f15u7675u7c3e.u8836u9c45u9f15.u8836u9c45u9f15.u8836u9c45u9f15.u7ac8u7229.u8836u9c45u9f15

/**
 * Header status is delegated to the wrapped item, which must be non-null.
 */
class ScrollBean constructor(itemBean:ItemBean): u8836u9c45u9f15 {
    var itemBean: ItemBean? = itemBean

    override fun isHeader(): Boolean {
        // Throws if itemBean has been set to null after construction.
        return itemBean!!.isHeader()
    }

}
