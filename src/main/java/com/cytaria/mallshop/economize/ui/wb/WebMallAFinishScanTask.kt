package com.cytaria.mallshop.economize.ui.wb

import app.core.base.common.util.finishScanTask

object WebMallAFinishScanTask : Runnable {
    override fun run() {
        finishScanTask()
    }
}
