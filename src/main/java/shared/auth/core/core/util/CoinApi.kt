package shared.auth.core.core.util

import android.app.Activity
import support.auth.base.impl.wechat.ChannelConfig

/** WeChat auth starter used by the phone-login screen: the same sign-in as ChannelConfig.wxLogin. */
class CoinApi private constructor() {

    fun startAuth(activity: Activity) {
        ChannelConfig.getInstance().wxLogin(activity)
    }

    companion object {
        private val instance = CoinApi()

        @JvmStatic
        fun init(): CoinApi = instance
    }
}
