/*
 * Shows a full-screen dialog that explains one permission, chosen by a code string. A code of "0"
 * gives the device permission text and "1" gives the storage permission text. show and dismiss
 * both branch on the same code. Once the dialog has been dismissed for a code, later show calls
 * for that code on this instance do nothing.
 */
package com.cytaria.mallshop.economize.ui.splash

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.util.Log
import android.view.KeyEvent
import android.view.ViewGroup
import android.widget.TextView
import com.cytaria.mallshop.economize.R.id
import com.cytaria.mallshop.economize.R

class PermissionDialog constructor(context: Context, code: String?) : Dialog(context) {

    // Once dismissed, the dialog for that code is not shown again
    private var isDismiss = false
    /**
     * Same role as isDismiss, but for code "1".
     */
    private var isDismiss1 = false
    /**
     * The "0" default is always replaced by the constructor argument in init, even when that
     * argument is null.
     */
    var code: String? = "0"

    init {
        this.code = code
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.cd_dialog_permission)
        // A translucent backdrop at full width and height covers the screen behind the permission
        // text.
        window!!.setBackgroundDrawable(ColorDrawable(Color.parseColor("#80000000")))
        window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            ownerActivity?.finish()
        }
        return true
    }

    /**
     * Codes other than "0" and "1" leave the layout's own text unchanged.
     */
    private fun initView() {
        when (code) {
            "0" -> {
                findViewById<TextView>(id.tv_permission_name).text = "设备权限"
                findViewById<TextView>(id.tv_permission_content).text = "用于识别设备，进行设备安全保障等功能"
            }
            "1" -> {
                findViewById<TextView>(id.tv_permission_name).text = "存储权限"
                findViewById<TextView>(id.tv_permission_content).text = "用于缓存图片，存储相关必要信息"
            }
        }
    }

    /**
     * The first super.show() runs onCreate, so initView must come after it for findViewById to
     * find the views. A null or unknown code shows nothing.
     */
    override fun show() {
        Log.e("Permissdialog", "show:${System.currentTimeMillis()} code = $code")
        when (code) {
            "0" -> if (!isDismiss) {
                super@PermissionDialog.show()
                initView()
            }
            "1" -> if (!isDismiss1) {
                super@PermissionDialog.show()
                initView()
            }
        }
    }

    /**
     * Records the dismissal for the current code before closing; any other code just closes the
     * dialog.
     */
    override fun dismiss() {
        Log.e("Permissdialog", "dismiss:${System.currentTimeMillis()} code = $code")
        when (code) {
            "0" -> isDismiss = true
            "1" -> isDismiss1 = true
        }
        super.dismiss()

    }

}
