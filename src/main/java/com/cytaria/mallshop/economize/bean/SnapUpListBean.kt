/*
 * Parcelable holder of a name, a status and one flat list of Today entries. writeToParcel writes
 * name, status, the list size and then each entry, and CREATOR reads them back in that same order.
 */
package com.cytaria.mallshop.economize.bean

import android.os.Parcel
import android.os.Parcelable

data class SnapUpListBean(var name: String,
                          var status: String,
                          val today: ArrayList<Today>) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        parcel.writeString(status)
        parcel.writeInt(today.size);
        today.forEach {
            it.writeToParcel(parcel, 0)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<SnapUpListBean> {
        override fun createFromParcel(parcel: Parcel): SnapUpListBean {
            // !! throws if a null string sits at this position; writeToParcel writes the non-null
            // properties here.
            val name = parcel.readString()!!
            val status = parcel.readString()!!
            // The size precedes the entries and tells repeat how many Today records to read.
            val lararray = parcel.readInt()
            val buyAll = ArrayList<Today>()
            repeat(lararray){
                buyAll.add(Today.CREATOR.createFromParcel(parcel))
            }
            return SnapUpListBean(name, status, buyAll)
        }

        override fun newArray(size: Int): Array<SnapUpListBean?> {
            return arrayOfNulls(size)
        }
    }
}
