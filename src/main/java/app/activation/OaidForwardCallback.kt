/*
 * Receives an OAID and forwards it with the wrapped callback to DeviceActivator.reportActivation.
 */
package app.activation

import app.reward.callback.ResultCallback
import com.talrevo.base.yok.YOkCallBack

class OaidForwardCallback(private val callback: YOkCallBack) : ResultCallback {
    override fun onResult(oaid: String) = DeviceActivator.reportActivation(callback, oaid)
}
