/*
 * Holds at most one pending action to run after login. setIlogin stores it and asks
 * OneClickLoginHelper to check login. mIsLogin runs the action once the user is logged in, and
 * clear drops it.
 */
package com.cytaria.mallshop.economize.util

import android.app.Activity
import app.core2.OneClickLoginHelper

/**
 * Holds one action to run once the user has logged in.
 */
object CDLoginUtils {

    fun interface ILogin {
        fun onlogin()
    }

    /**
     * Only one action is kept; a second setIlogin replaces the first before it has run.
     */
    private var iLogin: ILogin? = null

    /**
     * Keeps the action and opens the login flow; mIsLogin runs the action after login.
     * When already logged in the action runs at once.
     */
    fun setIlogin(login: ILogin, activity: Activity) {
        iLogin = login
        if (OneClickLoginHelper.checkLogin(activity, 1)) {
            mIsLogin()
        }
    }

    /**
     * Runs and drops the kept action if the user is logged in now; returns the login state.
     */
    fun mIsLogin(): Boolean {
        val login = OneClickLoginHelper.isLoggedIn()
        if (login) {
            // The field is cleared before the action runs, so the action runs once even if it
            // calls mIsLogin itself.
            val action = iLogin
            iLogin = null
            action?.onlogin()
        }
        return login
    }

    fun clear() {
        iLogin = null
    }
}
