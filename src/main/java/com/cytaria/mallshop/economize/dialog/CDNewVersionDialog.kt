/*
 * CDBaseDialog subclass at 80% of the screen width that fills in the version text and notes in
 * init and wires the two buttons.
 */
package com.cytaria.mallshop.economize.dialog

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.TextView
import com.cytaria.mallshop.economize.R

/**
 * 新版本提示: shows the new version and its notes; "update" opens downloadUrl in the browser.
 * When mustUpdate is "1" the dialog has no cancel button and cannot be dismissed.
 */
class CDNewVersionDialog(
    context: Context,
    private val versionId: String,
    private val versionBody: String,
    private val downloadUrl: String,
    private val mustUpdate: String
) : CDBaseDialog(context) {

    override fun getContentViewId(): Int {
        return R.layout.cd_dialog_new_version
    }

    override fun setWidthScale(): Float {
        return 0.8f
    }

    override fun init() {
        val force = mustUpdate == "1"
        // With force, the back key cannot close the dialog and the cancel button is hidden;
        // tapping update also leaves it open.
        setCancelable(!force)
        setCanceledOnTouchOutside(false)
        // A versionId of "2.1.0" shows as V2.1.0.
        findViewById<TextView>(R.id.tv_version).text = "V$versionId"
        findViewById<TextView>(R.id.tv_content).text = versionBody
        findViewById<TextView>(R.id.tv_cancel).visibility = if (force) View.GONE else View.VISIBLE
        findViewById<TextView>(R.id.tv_cancel).setOnClickListener { dismiss() }
        findViewById<TextView>(R.id.tv_update).setOnClickListener {
            // NEW_TASK lets the start work even when the dialog's context is not an activity.
            context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(downloadUrl)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
            if (!force) dismiss()
        }
    }
}
