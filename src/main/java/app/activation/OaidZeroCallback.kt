/*
 * Reports a named event with the literal key "0" and the received OAID.
 */
package app.activation

import app.reward.callback.ResultCallback

class OaidZeroCallback : ResultCallback {
    override fun onResult(oaid: String) = DeviceActivator.reportNamedEvent("0", oaid)
}
