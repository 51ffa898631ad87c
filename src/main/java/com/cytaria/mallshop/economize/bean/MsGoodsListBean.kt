/*
 * Holds one goods listing, with its prices, coupon details and picture URLs, and lets it pass
 * between Android components as a Parcelable. writeToParcel writes the fields in constructor
 * order, and CREATOR.createFromParcel reads them back in that same order. Both methods must change
 * together whenever a field is added, removed or moved.
 */
package com.cytaria.mallshop.economize.bean

import android.os.Parcel
import android.os.Parcelable
import android.os.Parcelable.Creator

data class MsGoodsListBean(
        var categoryId : Int ,
        var channelPrice : Double ,
        var channelType : String ,
        var couponAmount : Double ,
        var couponBuy : String ,
        var couponEndTime : String ,
        var couponName : String ,
        var couponStartTime : String ,
        var destUrl : String ,
        var goodsCarouselPictures : ArrayList<String> ,
        var goodsId : String ,
        var goodsMainPicture : String ,
        var goodsName : String ,
        var marketPrice : Double ,
        var price : Double ,
        var rebateAmount : Double ,
        var remindFlag : Boolean ,
        var saleNum : String ,
        var tkVipPrice : String ,
        var discount : String
) :Parcelable{
    /**
     * The order of these writes is the parcel layout. A reader that uses any other order shifts
     * every later value.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.run {
            writeInt(categoryId)
            writeDouble(channelPrice)
            writeString(channelType)
            writeDouble(couponAmount)
            writeString(couponBuy)
            writeString(couponEndTime)
            writeString(couponName)
            writeString(couponStartTime)
            writeString(destUrl)
            // The list is written as its size and then each entry, so the reader knows how many
            // strings to take. An empty list writes only 0.
            writeInt(goodsCarouselPictures.size)
            for ( item : String in goodsCarouselPictures){
                writeString(item)
            }
            writeString(goodsId)
            writeString(goodsMainPicture)
            writeString(goodsName)
            writeDouble(marketPrice)
            writeDouble(price)
            writeDouble(rebateAmount)
            // The boolean is stored as 1 or 0 and read back as nonzero.
            writeInt(if (remindFlag) 1  else 0)
            writeString(saleNum)
            writeString(tkVipPrice)
            writeString(discount)
        }
    }

    override fun describeContents(): Int {
        return 0;
    }

    /**
     * Android rebuilds Parcelable instances through a static field that must be named CREATOR.
     */
    companion object CREATOR : Creator<MsGoodsListBean> {
        override fun createFromParcel(parcel: Parcel): MsGoodsListBean {
            return parcel.run {
                // Every readString here uses !!, so a null string in the parcel throws
                // NullPointerException instead of building a bean.
                MsGoodsListBean(
                        readInt() ,
                        readDouble() ,
                        readString()!! ,
                        readDouble() ,
                        readString()!! ,
                        readString()!! ,
                        readString()!! ,
                        readString()!! ,
                        readString()!! ,
                        ArrayList<String>().also { arrray->
                            val size  = readInt()
                            // Reads back the size written before the list. A null entry becomes an
                            // empty string rather than failing.
                            for (i in 0 until size){
                                arrray.add(readString().orEmpty())
                            }
                        } ,
                        readString()!! ,
                        readString()!! ,
                        readString()!! ,
                        readDouble() ,
                        readDouble() ,
                        readDouble() ,
                        readInt() != 0 ,
                        readString()!! ,
                        readString()!! ,
                        readString()!!
                )
            }
        }

        /**
         * Gives the framework a null-filled array of the requested size to fill.
         */
        override fun newArray(size: Int): Array<MsGoodsListBean?> {
            return arrayOfNulls(size)
        }

    }
}
