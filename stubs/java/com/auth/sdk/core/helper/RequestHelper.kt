// Stand-in for the auth SDK's request helper (com.auth.sdk.core.helper, not served): the user
// parameter fetch the seckill screen runs before its authorization check. A sign-in service with
// no backend here, so it reports through the caller's own failed() callback.
package com.auth.sdk.core.helper

class AURAUserBean

interface RequestBean {
    fun requestSuccess1(requestSuccess: String?, checkMode: Int)
    fun failed(errorType: String, errorMsg: String?)
    fun requestSuccess2(mScreening: Int, mBean: AURAUserBean?, status: String?, whiteMatched: String)
}

fun fetchRequestParams(cb: RequestBean) {
    cb.failed("unavailable", null)
}
