/*
 * A Runnable whose run hands off directly to finishScanTask from app.core2.
 */
package com.cytaria.mallshop.economize.ui.wb

import app.core2.finishScanTask

object WebMallAFinishScanTask : Runnable {
    override fun run() {
        finishScanTask()
    }
}
