package shared.wechat.app.common.ui

import android.app.Activity
import support.auth.base.impl.wechat.ChannelConfig

/** Binds a WeChat account for withdrawal through the same WeChat sign-in as ChannelConfig.wxLogin. */
class BindDailog private constructor() {

    fun goLogin(activity: Activity) {
        ChannelConfig.getInstance().wxLogin(activity)
    }

    companion object {
        @JvmStatic
        val instance = BindDailog()
    }
}
