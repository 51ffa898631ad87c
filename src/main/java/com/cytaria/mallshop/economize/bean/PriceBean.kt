/*
 * Holds six required price strings and implements Parcelable by hand, writing and reading the
 * fields in one fixed order.
 */
package com.cytaria.mallshop.economize.bean

import android.annotation.SuppressLint
import android.os.Parcel
import android.os.Parcelable

@SuppressLint("ParcelCreator")
data class PriceBean(
    var kpprice: String,
    var cpprice: String,
    var qpprice: String,
    var bid: String,
    var frequency: String,
    var reportedType: String,
): Parcelable {
    /**
     * Returns 0 because only plain strings are written, with no special objects such as file
     * descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Writes the fields in constructor order, and createFromParcel reads them back in that same
     * order, so both must change together.
     */
    override fun writeToParcel(parcel: Parcel, p1: Int) {
        parcel.writeString(kpprice)
        parcel.writeString(cpprice)
        parcel.writeString(qpprice)
        parcel.writeString(bid)
        parcel.writeString(frequency)
        parcel.writeString(reportedType)
    }

    companion object CREATOR : Parcelable.Creator<PriceBean> {
        override fun createFromParcel(parcel: Parcel): PriceBean {
            return PriceBean(
                parcel.readString()!!,parcel.readString()!!,parcel.readString()!!,parcel.readString()!!,parcel.readString()!!,parcel.readString()!!
            )
        }

        /**
         * Returns a null-filled array of the requested size, as Parcelable.Creator requires.
         */
        override fun newArray(size: Int): Array<PriceBean?> {
            return arrayOfNulls(size)
        }
    }
}
