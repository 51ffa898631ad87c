/*
 * Application subclass whose onCreate sets up, in this order, the CONTEXT holder, MMKV, the blankj
 * utilities, the Koin container with appModule, AppContextHolder and the remote AppConfig.
 */
package com.cytaria.mallshop.economize.app

import android.content.Context
import app.config.remote.AppConfig
import app.luck.AppContextHolder
import com.blankj.utilcode.util.Utils
import com.talrevo.base.ybase.YBastApp
import com.tencent.mmkv.MMKV
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin

/**
 * The process-wide start: storage, utilities and the Koin modules are ready before any screen
 * is created.
 */
class CDMyApplication : YBastApp() {

    override fun onCreate() {
        super.onCreate()
        CONTEXT = applicationContext
        MMKV.initialize(this)
        Utils.init(this)
        // A new Application in the same process (as under test runners) replaces the old container.
        stopKoin()
        startKoin(appModule)
        AppContextHolder.init(this)
        AppConfig.getInstance().initConfig(this)
    }

    companion object {
        /**
         * Set at the start of onCreate; because it is lateinit, reading it before the Application
         * is created throws.
         */
        lateinit var CONTEXT: Context
    }
}
