/*
 * Opens the album popup of the given PictureActivity, anchored below the clicked view.
 */
package com.cytaria.mallshop.economize.ui.picture

import android.view.View

// 选择相册
internal class PhotoNameClickListener(private val activity: PictureActivity) : View.OnClickListener {
    override fun onClick(v: View) {
        activity.singleSelectPopup.show(v)
    }
}
