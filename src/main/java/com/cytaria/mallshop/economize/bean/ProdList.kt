/*
 * Holds one product entry, with its code counts, session times and state, and lets Android pass it
 * between components as a Parcelable. writeToParcel writes all twenty fields in declaration order.
 * The Parcel constructor, reached through CREATOR, reads them back in that same order, so the two
 * lists must stay aligned field by field.
 */
package com.cytaria.mallshop.economize.bean

import android.os.Parcel
import android.os.Parcelable

data class ProdList(
        var appSource: String,
        var costPrice: Double,
        var id: String,
        var image: String,
        var joinedCodeCount: Int,
        var openLuckTime: String,
        var participate: Boolean,
        var periodsNumber: Int,
        var productClassId: String,
        var productClassName: String,
        var productId: String,
        var productName: String,
        var session: Int,
        var sessionEndTime: String,
        var sessionStartTime: String,
        var showStatus: Int,
        var state: Int,
        var surplusCodeCount: Int,
        var totalCodeCount: Int,
        var coinOfJoinOnce: Int) : Parcelable {
    /**
     * Reads values by position only, so adding or reordering a field on one side shifts every
     * later read. Each !! throws if a string arrives null, since every string property is
     * non-null.
     */
    constructor(source: Parcel) : this(
            source.readString()!!,
            source.readDouble(),
            source.readString()!!,
            source.readString()!!,
            source.readInt(),
            source.readString()!!,
            source.readInt() != 0,
            source.readInt(),
            source.readString()!!,
            source.readString()!!,
            source.readString()!!,
            source.readString()!!,
            source.readInt(),
            source.readString()!!,
            source.readString()!!,
            source.readInt(),
            source.readInt(),
            source.readInt(),
            source.readInt(),
            source.readInt()
    )

    /**
     * Returns 0 because no file descriptors are written into the parcel.
     */
    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(appSource)
        writeDouble(costPrice)
        writeString(id)
        writeString(image)
        writeInt(joinedCodeCount)
        writeString(openLuckTime)
        // Stored as an int. The constructor turns any nonzero value back into true.
        writeInt((if (participate) 1 else 0))
        writeInt(periodsNumber)
        writeString(productClassId)
        writeString(productClassName)
        writeString(productId)
        writeString(productName)
        writeInt(session)
        writeString(sessionEndTime)
        writeString(sessionStartTime)
        writeInt(showStatus)
        writeInt(state)
        writeInt(surplusCodeCount)
        writeInt(totalCodeCount)
        writeInt(coinOfJoinOnce)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ProdList> = object : Parcelable.Creator<ProdList> {
            override fun createFromParcel(source: Parcel): ProdList = ProdList(source)
            override fun newArray(size: Int): Array<ProdList?> = arrayOfNulls(size)
        }
    }
}
