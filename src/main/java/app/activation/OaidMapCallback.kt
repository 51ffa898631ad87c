/*
 * Forwards the received OAID together with the held map to reportWithExtras.
 */
package app.activation

import app.reward.callback.ResultCallback

class OaidMapCallback(private val map: MutableMap<Any?, Any?>) : ResultCallback {
    override fun onResult(oaid: String) = DeviceActivator.reportWithExtras(map, oaid)
}
