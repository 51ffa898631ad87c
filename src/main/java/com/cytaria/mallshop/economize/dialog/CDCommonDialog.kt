/*
 * Supplies default answers to CDBaseDialogFragment for the dialogs in this package: centered, no
 * title, dimming kept, no custom animations or offsets, full width scale and not cancelable.
 * Subclasses override getLayoutId and viewCreated, and several also override isCancelable and
 * setWidthScale.
 */
package com.cytaria.mallshop.economize.dialog

import android.os.Bundle
import android.view.Gravity
import android.view.View

open class CDCommonDialog : CDBaseDialogFragment() {

    override fun dimAmountIsZero(): Boolean {
        return false
    }

    override fun animIn(): Int {
        return 0
    }

    override fun animOut(): Int {
        return 0
    }

    override fun getX(): Int {
        return 0
    }

    override fun getY(): Int {
        return 0
    }


    /**
     * Subclasses return their own layout resource here.
     */
    override fun getLayoutId(): Int {
        return 0
    }

    override fun viewCreated(view: View, savedInstanceState: Bundle?) {
    }

    override fun getGravity(): Int {
        return Gravity.CENTER
    }

    override fun isCancelable(): Boolean {
        return false
    }

    override fun setWidthScale(): Float {
        return 1f
    }

    override fun dismissDialog() {

    }

    override fun hasTitle(): Boolean {
        return false
    }
}
