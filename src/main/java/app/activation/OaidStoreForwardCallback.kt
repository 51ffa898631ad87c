/*
 * Forwards the received OAID with the wrapped callback to DeviceActivator.ensureFingerprint.
 */
package app.activation

import app.reward.callback.ResultCallback
import com.talrevo.base.yok.YOkCallBack

class OaidStoreForwardCallback(private val callback: YOkCallBack) : ResultCallback {
    override fun onResult(oaid: String) = DeviceActivator.ensureFingerprint(callback, oaid)
}
