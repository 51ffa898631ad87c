/*
 * Starts the two web screens by packing the launch arguments into intent extras.
 */
package com.cytaria.mallshop.economize.ui.wb

import android.content.Context
import android.content.Intent

object WebHelper {
    const val ARG_URL = "url"
    const val ARG_TITLE = "title"
    const val ARG_HIDE_TITLE = "hide_title"
    const val ARG_TYPE = "type"

    fun showCommonWeb(
        context: Context?, url: String?,
        title: String?,
        type: Int = -1
    ) {
        // The url, title and type keys match what WebCommonAActivity.getBundleExtras reads. The
        // default type of -1 makes that screen load the url directly. context must not be null.
        val bundle = Intent()
        bundle.putExtra(ARG_URL, url)
        bundle.putExtra(ARG_TITLE, title)
        bundle.putExtra(ARG_TYPE, type)
        bundle.setClass(context!!, WebCommonAActivity::class.java)
        context.startActivity(bundle)
    }

    fun showMallWeb(
        context: Context?, url: String?,
        title: String?,
        taskTip: Boolean? = false,
        isGetToken: Boolean? = false,
        isGetLocation: Boolean? = false,
        goToFlag: Boolean? = false,
    ) {
        // Launches WebMallAActivity with the url and title plus the four flags, stored as boolean
        // extras under literal keys rather than constants.
        val bundle = Intent()
        bundle.putExtra(ARG_URL, url)
        bundle.putExtra(ARG_TITLE, title)
        bundle.putExtra("taskTip", taskTip)
        bundle.putExtra("isGetToken", isGetToken)
        bundle.putExtra("isGetLocation", isGetLocation)
        bundle.putExtra("goToFlag", goToFlag)
        bundle.setClass(context!!, WebMallAActivity::class.java)
        context.startActivity(bundle)
    }

}
