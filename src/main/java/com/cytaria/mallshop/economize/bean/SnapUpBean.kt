/*
 * Parcelable holder of three nested lists of Today entries: today, yesterday and tmr.
 * writeToParcel flattens each list as an outer count, then for every inner list its size followed
 * by each entry's own parcel form. CREATOR reads the same counts and entries back in exactly that
 * order. The write and read order must stay in step, or later counts would be read from entry
 * bytes.
 */
package com.cytaria.mallshop.economize.bean

import android.os.Parcel
import android.os.Parcelable

data class SnapUpBean(
        val today: ArrayList<ArrayList<Today>>,
        val yesterday: ArrayList<ArrayList<Today>>,
        val tmr: ArrayList<ArrayList<Today>>,
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // For example, [[a,b],[c]] is written as 2, 2, a, b, 1, c.
        parcel.writeInt(today.size)
        today.forEach {
            parcel.writeInt(it.size)
            it.forEach { itt ->
                itt.writeToParcel(parcel, 0)
            }
        }
        // yesterday must come after today, and tmr after yesterday, because createFromParcel reads
        // the three blocks in that fixed order.
        parcel.writeInt(yesterday.size)
        yesterday.forEach {
            parcel.writeInt(it.size)
            it.forEach { itt ->
                itt.writeToParcel(parcel, 0)
            }
        }
        parcel.writeInt(tmr.size)
        tmr.forEach {
            parcel.writeInt(it.size)
            it.forEach { itt ->
                itt.writeToParcel(parcel, 0)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<SnapUpBean> {
        override fun createFromParcel(parcel: Parcel): SnapUpBean {
            // Each count read here drives a repeat, so a zero count yields an empty list.
            val todayLength = parcel.readInt()
            val today = ArrayList<ArrayList<Today>>()
            repeat(todayLength) {
                val larry = parcel.readInt()
                val innerList = ArrayList<Today>()
                repeat(larry) {
                    // Today's creator must consume exactly what its writeToParcel wrote, so that
                    // the next count lines up.
                    val inner = Today.CREATOR.createFromParcel(parcel)
                    innerList.add(inner)
                }
                today.add(innerList)
            }
            val yesterdayLength = parcel.readInt()
            val yesterday = ArrayList<ArrayList<Today>>()
            repeat(yesterdayLength) {
                val larry = parcel.readInt()
                val innerList = ArrayList<Today>()
                repeat(larry) {
                    val inner = Today.CREATOR.createFromParcel(parcel)
                    innerList.add(inner)
                }
                yesterday.add(innerList)
            }
            val tmrLeng = parcel.readInt()
            val tmr =    ArrayList<ArrayList<Today>>()
            repeat(tmrLeng) {
                val larry = parcel.readInt()
                val innerList = ArrayList<Today>()
                repeat(larry) {
                    val inner = Today.CREATOR.createFromParcel(parcel)
                    innerList.add(inner)
                }
                tmr?.add(innerList)
            }
            return SnapUpBean(today, yesterday, tmr)
        }

        override fun newArray(size: Int): Array<SnapUpBean?> {
            return arrayOfNulls(size)
        }
    }
}
