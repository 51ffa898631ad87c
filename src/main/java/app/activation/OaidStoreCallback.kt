/*
 * Passes each received OAID straight to DeviceActivator.reportOaid without checking it.
 */
package app.activation

import app.reward.callback.ResultCallback

/**
 * OAID获取回调
 * 收到OAID后交给 DeviceActivator 处理
 */
class OaidStoreCallback : ResultCallback {

    override fun onResult(oaid: String) {
        DeviceActivator.reportOaid(oaid)
    }
}
