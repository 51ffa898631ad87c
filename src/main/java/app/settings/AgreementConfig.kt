/*
 * Stores whether the agreement was accepted as a boolean under agreement_status in the app_config
 * preferences file. It reads false until setAgreementStatus saves a value.
 */
package app.settings

import com.blankj.utilcode.util.SPUtils

object AgreementConfig {
    private const val FILE_NAME = "app_config"
    private const val KEY_AGREEMENT_STATUS = "agreement_status"

    fun getAgreementStatus(): Boolean {
        return SPUtils.getInstance(FILE_NAME).getBoolean(KEY_AGREEMENT_STATUS, false)
    }

    fun setAgreementStatus(status: Boolean) {
        SPUtils.getInstance(FILE_NAME).put(KEY_AGREEMENT_STATUS, status)
    }
}
