/*
 * A singleton RequestCallback<String> whose onResult ignores every code and content.
 */
package app.core2

import cn.jiguang.verifysdk.api.RequestCallback

object LoginVerifyCallback : RequestCallback<String> {
    override fun onResult(code: Int, content: String?) {
    }
}
