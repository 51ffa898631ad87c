/*
 * Pairs a footprintDate string with its list of FootprintReportGoods entries.
 */
package com.cytaria.mallshop.economize.bean

data class FootprintReportListBean(
    var footprintDate: String,
    var goodsList: List<FootprintReportGoods>
)
