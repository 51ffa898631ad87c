package com.cytaria.mallshop.economize.dialog

import android.content.Context

class CDLoginDialog(context: Context):CDBaseDialog(context) {
    /**
     * Layout referenced by raw resource id; init adds no behaviour beyond that layout.
     */
    override fun getContentViewId(): Int = 2131427574

    override fun init() {
    }

    override fun setExitAnim() = null
    override fun setEnterAnim() = null
    override fun setWidthScale(): Float {
        return 0.8f
    }
}
