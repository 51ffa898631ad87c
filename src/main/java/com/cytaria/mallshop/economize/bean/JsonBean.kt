/*
 * Gson maps each province object here. The JSON key city fills cityList through SerializedName,
 * and the key area fills each CityBean's area list; fields keep their empty defaults when a key is
 * absent.
 */
package com.cytaria.mallshop.economize.bean

import com.contrarywind.interfaces.IPickerViewData
import com.google.gson.annotations.SerializedName

/**
 * A province of the address picker's province.json, with its cities and their areas.
 */
class JsonBean : IPickerViewData {
    var name: String = ""

    @SerializedName("city")
    var cityList: List<CityBean> = ArrayList()

    /** The text of the picker's first wheel. */
    override fun getPickerViewText(): String = name

    class CityBean {
        var name: String = ""
        var area: List<AreaBean> = ArrayList()
    }

    class AreaBean {
        var name: String = ""
    }
}
