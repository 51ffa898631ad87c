/*
 * Gives a list of VipPriceBeanItem values its own class type. Each override only forwards to
 * ArrayList, so it behaves exactly like a plain ArrayList.
 */
package com.cytaria.mallshop.economize.bean

import java.util.ArrayList

class VipPriceBean : ArrayList<VipPriceBeanItem>(){
    override fun contains(element: VipPriceBeanItem): Boolean {
        return super.contains(element)
    }

    override val size: Int
        get() = super.size

    /**
     * Matches by equals and returns -1 when no element is equal.
     */
    override fun indexOf(element: VipPriceBeanItem): Int {
        return super.indexOf(element)
    }

    override fun lastIndexOf(element: VipPriceBeanItem): Int {
        return super.lastIndexOf(element)
    }

    override fun remove(element: VipPriceBeanItem): Boolean {
        return super.remove(element)
    }



    /**
     * Throws IndexOutOfBoundsException when index is outside 0 until size.
     */
    override fun removeAt(index: Int): VipPriceBeanItem {
    return super.removeAt(index)
    }
}
