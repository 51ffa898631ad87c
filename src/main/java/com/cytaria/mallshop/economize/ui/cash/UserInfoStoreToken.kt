/*
 * Rebuilds a TokenBean from the saved preference on every read; nothing is cached.
 */
package com.cytaria.mallshop.economize.ui.cash

import app.settings.UserInfoStore
import com.blankj.utilcode.util.SPUtils
import com.cytaria.mallshop.economize.bean.TokenBean

/**
 * The login token saved under "token", as a TokenBean; null when no token is stored.
 */
val UserInfoStore.tokenBean: TokenBean?
    get() {
        val token = SPUtils.getInstance().getString("token")
        // Both a missing key and an empty saved string give null.
        if (token.isNullOrEmpty()) return null
        return TokenBean().apply { this.token = token }
    }
