/*
 * A suspend function object that asks the server to send a verification SMS for the given phone,
 * using the caller's header map, and shows a toast only on success.
 */
package com.cytaria.mallshop.economize.ui.mine

import com.blankj.utilcode.util.ToastUtils
import com.cytaria.mallshop.economize.api.CDRetrofitClient
import kotlinx.coroutines.CoroutineScope

// Requests the verification code for binding a phone; failures are ignored.
class CDBindPhoneActivityGetSMSClosure(
    private val header: MutableMap<String, String>,
    private val phone: String
) : suspend (CoroutineScope) -> Unit {
    /**
     * The scope argument is unused.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        try {
            val result = CDRetrofitClient(2).service.getSMS(header, phone, "bindWx")
            // Other codes show nothing and exceptions are swallowed, so the caller gets no signal.
            if (result.code == 200) {
                ToastUtils.showLong("验证码发送成功")
            }
        } catch (ignore: Exception) {
        }
    }
}
