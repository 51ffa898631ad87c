/*
 * Requests a token with the given headers in a coroutine on the main dispatcher. On code 200 with
 * data, it stores the token and registration id in SPUtils, puts the user bean in UserInfoStore,
 * and posts UserBeanMsg(2) on EventBus. When handleAuthError accepts the code, it shows a toast
 * only while the MMKV flag is unset, then posts the same event. Any exception is swallowed, and no
 * event is posted.
 */
package com.cytaria.mallshop.economize.ui

import android.widget.Toast
import app.settings.UserInfoStore
import app.core2.handleAuthError
import app.core2.RequestParamsCallback
import com.blankj.utilcode.util.SPUtils
import com.cytaria.mallshop.economize.api.CDRetrofitClient
import com.cytaria.mallshop.economize.bean.UserBeanMsg
import com.cytaria.mallshop.economize.util.CDMmkvUtil
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus

class MainActivityGetUserBeanClosure(val activity: MainActivity) : RequestParamsCallback {
    override fun getRequestParams(header: MutableMap<String, Any>) {
        // The job is kept in activity.launch3, which replaces any earlier reference.
        activity.launch3 = CoroutineScope(Dispatchers.Main).launch {
            try {
                val apiResult  = CDRetrofitClient(2).service.getToken(header)
                if (apiResult.code == 200 && apiResult.data != null) {
                    SPUtils.getInstance().put("token", apiResult.data?.token)
                    SPUtils.getInstance().put("registration_id", apiResult.data?.jiguangId)
                    UserInfoStore.getInstance().userBean = apiResult.data
                    EventBus.getDefault().post(UserBeanMsg(2))
                } else if (handleAuthError(apiResult.code, apiResult.msg)) {
                    // Show the expired-login notice only once
                    if (!CDMmkvUtil.getBooleanNew("isShowLogin")) {
                        Toast.makeText(activity, "登录失效，请重新登录", Toast.LENGTH_SHORT).show()
                        CDMmkvUtil.set("isShowLogin", true)
                    }
                    // This is posted even when the toast is suppressed, so listeners still hear of
                    // each handled auth failure.
                    EventBus.getDefault().post(UserBeanMsg(2))
                }
            } catch (_: Exception) {
            }
        }
    }
}
