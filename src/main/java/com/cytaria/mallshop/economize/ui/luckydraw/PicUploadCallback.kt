/*
 * Receives the result of the image upload started by SubmitSunOrdereActivityInitViewClosure3 and
 * reaches the activity through that handler. On failure it closes the progress dialog and shows a
 * toast. On success it joins the ossUrl of each uploaded file with commas and passes the string to
 * submitSunOrder.
 */
package com.cytaria.mallshop.economize.ui.luckydraw

import android.util.Log
import com.blankj.utilcode.util.ToastUtils
import com.cytaria.mallshop.economize.bean.UpdateFileResponse
import com.cytaria.mallshop.economize.util.OssService

class PicUploadCallback(private val handler: SubmitSunOrdereActivityInitViewClosure3) :
    OssService.PicResultCallback {
    override fun onFailure() {
        handler.activity.dismissProgressDialog()
        ToastUtils.showLong("上传失败")
    }

    override fun getPicData(oldPath: ArrayList<UpdateFileResponse>) {
        var updateImages = ""
        for (i in oldPath.indices) {
            // Each url gets a trailing comma, so urls a and b build "a,b," before the trim below.
            updateImages += oldPath[i].ossUrl + ","
        }
        handler.activity.dismissProgressDialog()
        // An empty list leaves the string empty. The dialog is still closed, but nothing is
        // submitted.
        if (updateImages.isNotEmpty()) {
            // drop the trailing comma
            updateImages = updateImages.substring(0, updateImages.length - 1)
            Log.v("updateImage", updateImages)
            handler.activity.submitSunOrder(updateImages)
        }
    }
}
