/*
 * Wraps an ItemBean as a section entity whose header flag comes from that item.
 */
package com.cytaria.mallshop.economize.bean

import com.chad.library.adapter.base.entity.SectionEntity

class ScrollBean constructor(itemBean:ItemBean): SectionEntity {
    var itemBean: ItemBean? = itemBean

    override val isHeader: Boolean get() {
        return itemBean!!.isHeader
    }

}
