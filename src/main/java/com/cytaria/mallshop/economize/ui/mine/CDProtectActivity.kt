/*
 * Shows whether the phone-state and storage permissions are granted, and lets each row open this
 * app's system settings page. Both rows share one settings intent. Their labels are rewritten in
 * onResume, so a change made in settings shows when the user comes back.
 */
package com.cytaria.mallshop.economize.ui.mine

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.cytaria.mallshop.economize.R
import com.cytaria.mallshop.economize.ui.base.BaseActivity

/**
 *   @desc: 权限管理: the state of the permissions the app asks for; each row opens the system
 *   settings page of this app, where they are changed.
 */
class CDProtectActivity : BaseActivity() {
    override fun setLayoutId() = R.layout.cd_activity_protect

    /**
     * Nothing to load; the permission state is read in onResume instead.
     */
    override fun initData() {
    }

    override fun initView(savedInstanceState: Bundle?) {
        findViewById<TextView>(R.id.tv_left_title).text = "权限管理"
        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            finish()
        }
        // The package: URI makes the system open the details page of this app rather than the list
        // of all apps.
        val toSettings = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:$packageName"))
        findViewById<TextView>(R.id.tv_phone_state).setOnClickListener { startActivity(toSettings) }
        findViewById<TextView>(R.id.tv_storage).setOnClickListener { startActivity(toSettings) }
    }

    override fun onResume() {
        super.onResume()
        findViewById<TextView>(R.id.tv_phone_state).text = "设备信息  " + state(Manifest.permission.READ_PHONE_STATE)
        findViewById<TextView>(R.id.tv_storage).text = "存储  " + state(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    }

    /**
     * Only reports the current grant; it never requests the permission.
     */
    private fun state(permission: String): String {
        return if (ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED) "已开启" else "去设置"
    }
}
