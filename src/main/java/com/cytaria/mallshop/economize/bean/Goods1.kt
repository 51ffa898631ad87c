/*
 * Carries a product's id, image, name, price and integer sales count, and flattens them into an
 * Android Parcel so the object can be passed between components and rebuilt on the other side.
 */
package com.cytaria.mallshop.economize.bean

import android.os.Parcel
import android.os.Parcelable

data class Goods1(
    var goodsId:String,
    var goodsImg:String,
    var goodsName:String,
    var goodsPrice:String,
    var goodsSales:Int
): Parcelable{
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
       parcel.writeString(goodsId)
        parcel.writeString(goodsImg)
        parcel.writeString(goodsName)
        parcel.writeString(goodsPrice)
        parcel.writeInt(goodsSales)
    }

    companion object CREATOR : Parcelable.Creator<Goods1> {
        override fun createFromParcel(parcel: Parcel): Goods1 {
            // Reads the fields in the same order writeToParcel wrote them; reordering either side
            // mixes up values, and a null string throws at the !! checks.
            return Goods1(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt(),
            )
        }

        override fun newArray(size: Int): Array<Goods1?> {
            return arrayOfNulls(size)
        }
    }
}
