// Stand-in for the payment entry of the app's auth/pay SDK (absent). No payment is made here:
// an order answers unpaid through the caller's fail callback, unless a test's own call has set
// [LoginHub.payer] (the provider's answer, as AppServer.markPaid confirms an order); no start,
// setting or app code sets it.
package sdk.auth.core.base.api

import android.app.Activity

class LoginHub private constructor() {

    interface LoginCallback {
        fun success(s: String?)

        fun authFail()

        fun fail(s: String?)
    }

    fun login(activity: Activity, payRequest: String, callback: LoginCallback) {
        if (payer?.invoke(payRequest) == true) callback.success(payRequest) else callback.fail("unpaid")
    }

    companion object {
        val default = LoginHub()

        /** Set by a test only: pays the pay request it is given (true) or leaves it unpaid. */
        var payer: ((String) -> Boolean)? = null
    }
}
