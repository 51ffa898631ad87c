package support.auth.base.impl.wechat

import android.app.Activity
import android.widget.Toast

/**
 * The app's WeChat sign-in entry. A finished WeChat auth comes back as
 * MessageEvent("wxlogin", code) on EventBus; this build has no WeChat app id and no
 * callback activity, so sign-in is reported unavailable and no event is posted.
 */
class ChannelConfig private constructor() {

    fun wxLogin(activity: Activity) {
        Toast.makeText(activity, "微信登录暂不可用", Toast.LENGTH_LONG).show()
    }

    companion object {
        private val instance = ChannelConfig()

        @JvmStatic
        fun getInstance(): ChannelConfig = instance
    }
}
