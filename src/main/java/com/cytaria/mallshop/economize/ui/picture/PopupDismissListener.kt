/*
 * A click listener that closes the given popup window, whichever view was clicked.
 */
package com.cytaria.mallshop.economize.ui.picture

import android.view.View
import android.widget.PopupWindow

internal class PopupDismissListener(private val popupWindow: PopupWindow) : View.OnClickListener {
    override fun onClick(v: View?) {
        popupWindow.dismiss()
    }
}
