/*
 * Passes the received OAID with the fixed key to reportNamedEvent.
 */
package app.activation

import app.reward.callback.ResultCallback

class OaidKeyCallback(private val key: String) : ResultCallback {
    override fun onResult(oaid: String) = DeviceActivator.reportNamedEvent(key, oaid)
}
