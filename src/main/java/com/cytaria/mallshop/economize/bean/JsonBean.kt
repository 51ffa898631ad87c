package com.cytaria.mallshop.economize.bean

import com.google.gson.annotations.SerializedName

/**
 * A province of the address picker's province.json, with its cities and their areas.
 */
class JsonBean {
    var name: String = ""

    @SerializedName("city")
    var cityList: List<CityBean> = ArrayList()

    val pickerViewText: String
        get() = name

    class CityBean {
        var name: String = ""
        var area: List<AreaBean> = ArrayList()
    }

    class AreaBean {
        var name: String = ""
    }
}
