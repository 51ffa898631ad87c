/*
 * Overrides only finish, which hands the wrapped callback and needSync to
 * DeviceActivator.checkAndReportInstall.
 */
package app.activation

import com.talrevo.base.yok.YOkCallBack

class FinishDeferredCallback(
    private val callback: YOkCallBack,
    private val needSync: Boolean,
) : YOkCallBack() {
    override fun finish() {
        DeviceActivator.checkAndReportInstall(callback, needSync)
    }
}
