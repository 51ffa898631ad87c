/*
 * Runs when the submit button on SubmitSunOrdereActivity is clicked. It first requires non-empty
 * share text and then a non-empty attachment list, and shows a toast for the first check that
 * fails. It then shows a progress dialog, wraps each attachment in an UpdateFileResponse and
 * starts an upload through OssService. PicUploadCallback gets this object and uses its activity
 * field to close the dialog and submit.
 */
package com.cytaria.mallshop.economize.ui.luckydraw

import android.widget.EditText
import com.blankj.utilcode.util.ToastUtils
import com.cytaria.mallshop.economize.R
import com.cytaria.mallshop.economize.bean.UpdateFileResponse
import com.cytaria.mallshop.economize.util.CDRxUtils
import com.cytaria.mallshop.economize.util.OssService

class SubmitSunOrdereActivityInitViewClosure3(val activity: SubmitSunOrdereActivity) : CDRxUtils.OnEvent {
    override fun onEventClick() {
        val sunOrderContent = activity.findViewById<EditText>(R.id.et_sun_order_content)
        val sunOrderContentStr = sunOrderContent.text.toString()
        // The text is checked before the images, so an empty text field with no images shows only
        // the text toast.
        if (sunOrderContentStr.isEmpty()) {
            ToastUtils.showLong("请输入晒单内容")
            return
        }
        val mUpdateFileResponses = activity.mAttachList
        // A null or empty attachment list falls through to the else branch and its toast.
        if (mUpdateFileResponses != null && mUpdateFileResponses.size > 0) {
            activity.showProgressDialog(R.string.pic_uploading)
            val mTempUpdatePics = ArrayList<UpdateFileResponse>()
            for (i in mUpdateFileResponses.indices) {
                // Each entry starts with an empty second value. The callback reads ossUrl from the
                // list that OssService hands back.
                val updateFileResponse = UpdateFileResponse(mUpdateFileResponses[i], "")
                mTempUpdatePics.add(updateFileResponse)
            }
            val ossService = OssService.getInstance()
            ossService.asyncPutImage(
                activity,
                activity.oid,
                mTempUpdatePics,
                PicUploadCallback(this)
            )

        } else {
            ToastUtils.showLong("请选择晒单图片")
        }
    }

}
