/*
 * Because it is a fun interface, a Kotlin lambda can serve as the creator, and each page gets its
 * own holder.
 */
package com.cytaria.mallshop.economize.view.banner

/**
 * Makes one page holder of an MZBannerView; called once for every page the banner builds.
 */
fun interface MZHolderCreator<VH : MZViewHolder<*>> {
    fun createViewHolder(): VH
}
