/*
 * Data class pairing a list of ecord records with four string fields: current, pages, size, total.
 */
package com.cytaria.mallshop.economize.bean

data class SunSquareListBean(var current: String,
                             var pages: String,
                             var records: List<ecord>,
                             var size: String,
                             var total: String)
