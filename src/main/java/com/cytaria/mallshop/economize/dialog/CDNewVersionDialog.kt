package com.cytaria.mallshop.economize.dialog

import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri

/**
 * Update prompt: shows the new version and its notes; "update" opens downloadUrl in the browser.
 * A mandatory update ("1" or "true") has no "later" button and cannot be cancelled.
 */
class CDNewVersionDialog(
    private val activity: Activity,
    versionId: String,
    versionBody: String,
    private val downloadUrl: String,
    mustUpdate: String
) : AlertDialog(activity) {

    init {
        val must = mustUpdate == "1" || mustUpdate.equals("true", true)
        setTitle("发现新版本 $versionId")
        setMessage(versionBody)
        setCancelable(!must)
        setButton(DialogInterface.BUTTON_POSITIVE, "立即更新") { _, _ ->
            try {
                activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(downloadUrl)))
            } catch (e: Exception) {
            }
        }
        if (!must) {
            setButton(DialogInterface.BUTTON_NEGATIVE, "以后再说") { dialog, _ -> dialog.dismiss() }
        }
    }
}
