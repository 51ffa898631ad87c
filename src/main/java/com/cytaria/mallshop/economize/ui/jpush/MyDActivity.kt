/*
 * Subclasses the push library's DActivity and forwards onCreate and onNewIntent to it unchanged,
 * adding no behaviour of its own.
 */
package com.cytaria.mallshop.economize.ui.jpush

import android.content.Intent
import android.os.Bundle

import cn.jpush.android.service.DActivity

class MyDActivity : DActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
    }
}
