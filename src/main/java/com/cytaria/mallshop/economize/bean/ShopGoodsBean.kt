/*
 * Carries one goods item's listing fields and lets Android pass it between components as a Parcel.
 * writeToParcel flattens the fields in a fixed order, and CREATOR rebuilds an instance through the
 * Parcel constructor, which reads them back in that same order.
 */
package com.cytaria.mallshop.economize.bean

import android.os.Parcel
import android.os.Parcelable

data class ShopGoodsBean(
    var goodsDetail: List<String>,
    var goodsId: String,
    var goodsImg: String,
    var goodsMonthlySales: String,
    var goodsName: String,
    var goodsSales: String,
    var goodsSpecs: List<String>,
    var memberPrice: String,
    var merchantId: String,
    var originPrice: String,
    var placeDelivery: String,
    var currentPrice: String
) : Parcelable {
    /**
     * Each read must line up with the matching write in writeToParcel, because swapping two reads
     * shifts every later value into the wrong property. Each !! throws if the parcel holds null at
     * that position.
     */
    constructor(parcel: Parcel) : this(
        parcel.createStringArrayList()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.createStringArrayList()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Lists are written with writeStringList so that createStringArrayList in the constructor
        // can read them back. A new field must be added at the same position in both places.
        parcel.writeStringList(goodsDetail)
        parcel.writeString(goodsId)
        parcel.writeString(goodsImg)
        parcel.writeString(goodsMonthlySales)
        parcel.writeString(goodsName)
        parcel.writeString(goodsSales)
        parcel.writeStringList(goodsSpecs)
        parcel.writeString(memberPrice)
        parcel.writeString(merchantId)
        parcel.writeString(originPrice)
        parcel.writeString(placeDelivery)
        parcel.writeString(currentPrice)
    }

    /**
     * Returns zero because no field holds a file descriptor.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ShopGoodsBean> {
        override fun createFromParcel(parcel: Parcel): ShopGoodsBean {
            return ShopGoodsBean(parcel)
        }

        override fun newArray(size: Int): Array<ShopGoodsBean?> {
            return arrayOfNulls(size)
        }
    }
}
