/*
 * Holds a merchant's details together with its goods list, and makes the whole bundle parcelable.
 * Each goods item is written inline through its own writeToParcel, after a count of the items. The
 * Parcel constructor reads that count and calls Goods1.CREATOR that many times, so the merchant
 * strings are only reached after every item has been read.
 */
package com.cytaria.mallshop.economize.bean

import android.os.Parcel
import android.os.Parcelable

data class ShopGoodsDetailBean(
    var business: String,
    var businessLicenses: List<String>,
    var goodsList: List<Goods1>,
    var merchantId: String,
    var merchantImg: String,
    var merchantName: String
) : Parcelable {
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.createStringArrayList()!!,
        // goods are stored as a count followed by each item's own parcel data
        parcel.readInt().let { count ->
            ArrayList<Goods1>(count).apply {
                // If Goods1's read and write disagree, every field read after this one is misread.
                repeat(count) { add(Goods1.CREATOR.createFromParcel(parcel)) }
            }
        },
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(business)
        parcel.writeStringList(businessLicenses)
        // The count must come first so the reader knows how many items to take. An empty list
        // writes just 0 and reads back as an empty list.
        parcel.writeInt(goodsList.size)
        for (goods in goodsList) {
            goods.writeToParcel(parcel, 0)
        }
        // These three strings follow the goods block and match the constructor's last three reads.
        parcel.writeString(merchantId)
        parcel.writeString(merchantImg)
        parcel.writeString(merchantName)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ShopGoodsDetailBean> {
        override fun createFromParcel(parcel: Parcel): ShopGoodsDetailBean {
            return ShopGoodsDetailBean(parcel)
        }

        override fun newArray(size: Int): Array<ShopGoodsDetailBean?> {
            return arrayOfNulls(size)
        }
    }
}
