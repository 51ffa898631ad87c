/*
 * Four required fields; cityAvgSpeed is a Double, the other three strings.
 */
package com.cytaria.mallshop.economize.bean

data class GaoDeInfoBean(
    var avgSpeed: String,
    var city: String,
    var cityAvgSpeed: Double,
    var periodsNumber: String
)
