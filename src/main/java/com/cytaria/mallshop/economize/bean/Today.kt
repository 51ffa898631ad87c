/*
 * Carries one named group of products across a Parcel. writeToParcel writes the product count,
 * then each product through its own writeToParcel, then the group name. CREATOR reads them back in
 * that same order, so both sides must change together.
 */
package com.cytaria.mallshop.economize.bean

import android.os.Parcel
import android.os.Parcelable

data class Today(
    var prodList: ArrayList<ProdList>,
    var prodClassName: String
) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // 先写数量，再逐个写入商品
        parcel.writeInt(prodList.size)
        for (prod in prodList) {
            prod.writeToParcel(parcel, 0)
        }
        parcel.writeString(prodClassName)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Today> {
        override fun createFromParcel(parcel: Parcel): Today {
            var count = parcel.readInt()
            val list = ArrayList<ProdList>(count)
            // The stored count sets how many ProdList entries are read before the name; for
            // example, 3 reads three products.
            while (count != 0) {
                list.add(ProdList.CREATOR.createFromParcel(parcel))
                count--
            }
            return Today(
                list,
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<Today?> {
            return arrayOfNulls(size)
        }
    }
}
