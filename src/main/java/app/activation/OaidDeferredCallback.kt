/*
 * On finish, requests the OAID and, when it arrives, passes it with the wrapped callback, tag and
 * action to DeviceActivator.requestWithParams; success and error are not overridden.
 */
package app.activation

import app.reward.callback.ResultCallback
import app.reward.callback.requestOaid
import com.talrevo.base.yok.YOkCallBack

class OaidDeferredCallback(
    private val callback: YOkCallBack,
    private val tag: String,
    private val action: String,
) : YOkCallBack() {
    override fun finish() {
        requestOaid(object : ResultCallback {
            override fun onResult(oaid: String) {
                DeviceActivator.requestWithParams(
                    callback, oaid, tag, action,
                )
            }
        })
    }
}
