/*
 * Once an OAID arrives, chains activation, device-info reporting and optional sync, each started
 * from the previous step's finish, so the wrapped callback finishes last.
 */
package app.activation

import app.cache.factory.AppPrefs
import app.reward.callback.ResultCallback
import com.talrevo.base.yok.YOkCallBack

class OaidNestedFinishCallback(
    private val needSync: Boolean,
    private val callback: YOkCallBack,
) : ResultCallback {
    override fun onResult(oaid: String) {
        DeviceActivator.reportActivation(
            object : YOkCallBack() {
                // Error is a no-op here; the chain advances only through finish.
                override fun error() {}

                override fun finish() {
                    DeviceActivator.reportDeviceInfo(
                        object : YOkCallBack() {
                            override fun finish() {
                                // Schedules sync only when requested and the install-tag
                                // preference allows it.
                                if (needSync && AppPrefs.instance().isInstTagAllowed) {
                                    DeviceActivator.scheduleSync()
                                }
                                callback.finish()
                            }
                        },
                    )
                }
            },
            oaid,
        )
    }
}
