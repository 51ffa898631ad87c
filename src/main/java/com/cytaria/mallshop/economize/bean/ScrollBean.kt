package com.cytaria.mallshop.economize.bean

import com.chad.library.adapter.base.entity.SectionEntity as u8836u9c45u9f15

/**
 * Header status is delegated to the wrapped item, which must be non-null.
 */
class ScrollBean constructor(itemBean:ItemBean): u8836u9c45u9f15 {
    var itemBean: ItemBean? = itemBean

    override val isHeader: Boolean get() {
        // Throws if itemBean has been set to null after construction.
        return itemBean!!.isHeader
    }

}
