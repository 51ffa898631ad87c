// Stand-in for the payment entry of the app's auth/pay SDK (absent). No payment is made here:
// every order answers unpaid through the caller's fail callback.
package sdk.auth.core.base.api

import android.app.Activity

class LoginHub private constructor() {

    interface LoginCallback {
        fun success(s: String?)

        fun authFail()

        fun fail(s: String?)
    }

    fun login(activity: Activity, payRequest: String, callback: LoginCallback) {
        callback.fail("unpaid")
    }

    companion object {
        val default = LoginHub()
    }
}
