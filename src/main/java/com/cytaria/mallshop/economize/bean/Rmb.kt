/*
 * Holds a cash amount as text, with progress, video-watch and withdrawal counters.
 */
package com.cytaria.mallshop.economize.bean

data class Rmb(
    var amount: String,
    var progress: Double,
    var watchVideoCount: Int,
    var withdraw: Boolean,
    var withdrawaledCount: Int
)
