package com.cytaria.mallshop.economize.app

import android.content.Context
import com.blankj.utilcode.util.Utils
import com.talrevo.base.ybase.YBastApp
import com.tencent.mmkv.MMKV
import org.koin.core.context.startKoin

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
        startKoin(appModule)
    }

    companion object {
        lateinit var CONTEXT: Context
    }
}
