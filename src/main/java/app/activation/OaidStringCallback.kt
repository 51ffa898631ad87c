/*
 * Hands the received OAID and the stored activation type to reportActivationType.
 */
package app.activation

import app.reward.callback.ResultCallback

class OaidStringCallback(private val activationType: String) : ResultCallback {
    override fun onResult(oaid: String) = DeviceActivator.reportActivationType(activationType, oaid)
}
