/*
 * Gives stop() the name pause() so the home screen can halt and resume the banner's auto-play.
 */
package com.cytaria.mallshop.economize.view.banner

import android.content.Context
import android.util.AttributeSet

/**
 * The home page's banner: an MZBannerView whose auto-play is paused with pause() and resumed with
 * start().
 */
class MZHomeBannerView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : MZBannerView(context, attrs, defStyleAttr) {

    /**
     * Removes the pending move and clears isPlaying, exactly as stop() does.
     */
    fun pause() = stop()
}
