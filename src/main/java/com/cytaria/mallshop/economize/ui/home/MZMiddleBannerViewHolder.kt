package com.cytaria.mallshop.economize.ui.home

/**
 * A page of the home page's middle banner: shown and tapped exactly as a top-banner page.
 */
typealias MZMiddleBannerViewHolder = MZHomeBannerViewHolder
