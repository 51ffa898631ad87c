/*
 * Decides at launch whether consent is still needed. A stored agreement goes straight to
 * MainActivity; otherwise AgreementDialog waits for the user. Both routes end in toMain, which
 * starts MainActivity and finishes this screen so back does not return to it.
 */
package com.cytaria.mallshop.economize.ui.splash

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import app.settings.AgreementConfig
import com.blankj.utilcode.util.SPUtils
import com.cytaria.mallshop.economize.ui.MainActivity

/**
 * The launcher. On the first run it asks for consent through AgreementDialog and records the
 * choice through AgreementConfig; once agreed, it opens MainActivity (at once on later runs).
 * Declining leaves the app.
 */
class SplashActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (AgreementConfig.getAgreementStatus()) {
            // A later run: the first-run guide is over; the screens that wait for it read "isFirst".
            SPUtils.getInstance().put("isFirst", true)
            toMain()
            return
        }
        AgreementDialog.showAgreementDialog(this, object : AgreementDialog.AgreementCallBack {
            override fun onAgree() {
                // The status is stored before leaving, so the next launch takes the early branch.
                AgreementConfig.setAgreementStatus(true)
                toMain()
            }

            override fun onDelay() {
                // Nothing is stored, so the dialog shows again on the next launch.
                finish()
            }
        })
    }

    private fun toMain() {
        startActivity(Intent(this, MainActivity::class.java))
        finish()
    }
}
