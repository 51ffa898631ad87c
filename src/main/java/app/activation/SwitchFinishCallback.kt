/*
 * On finish, schedules a sync when needSync is set and the install-tag preference allows it, then
 * finishes the wrapped callback.
 */
package app.activation

import app.cache.factory.AppPrefs
import com.talrevo.base.yok.YOkCallBack

class SwitchFinishCallback(
    private val needSync: Boolean,
    private val callback: YOkCallBack,
) : YOkCallBack() {
    override fun finish() {
        if (needSync && AppPrefs.instance().isInstTagAllowed) {
            DeviceActivator.scheduleSync()
        }
        callback.finish()
    }
}
