package support.auth.base.impl.wechat

import android.app.Activity
import app.core2.OneClickLoginHelper

/**
 * The app's WeChat sign-in entry. A finished WeChat auth comes back as
 * MessageEvent("wxlogin", code) on EventBus; this build has no WeChat app id and no
 * callback activity, so sign-in is reported unavailable and no event is posted.
 */
class ChannelConfig private constructor() {

    fun wxLogin(activity: Activity) {
        OneClickLoginHelper.showLongToast("微信登录暂不可用")
    }

    companion object {
        private val instance = ChannelConfig()

        @JvmStatic
        fun getInstance(): ChannelConfig = instance
    }
}
