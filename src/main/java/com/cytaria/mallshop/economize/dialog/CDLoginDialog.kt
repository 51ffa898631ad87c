/*
 * Shows the login layout as a dialog at 80% of the width with no animation; init adds no behavior.
 */
package com.cytaria.mallshop.economize.dialog

import android.content.Context
import com.cytaria.mallshop.economize.R

class CDLoginDialog(context: Context):CDBaseDialog(context) {
    override fun getContentViewId(): Int = R.layout.cd_dialog_login

    override fun init() {
    }

    override fun setExitAnim() = null
    override fun setEnterAnim() = null
    override fun setWidthScale(): Float {
        return 0.8f
    }
}
