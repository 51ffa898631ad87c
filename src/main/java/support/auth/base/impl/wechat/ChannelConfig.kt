/*
 * A singleton reached through getInstance, with wxLogin as its only operation.
 */
package support.auth.base.impl.wechat

import android.app.Activity
import android.widget.Toast
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.WXAPIFactory

/**
 * The app's WeChat sign-in entry, through the WeChat OpenSDK: without the WeChat app it says so;
 * otherwise it asks WeChat for an auth code, which WeChat answers to wxapi.WXEntryActivity.
 */
class ChannelConfig private constructor() {

    fun wxLogin(activity: Activity) {
        val api = WXAPIFactory.createWXAPI(activity, WX_APP_ID, true)
        // Checked before registering, so no request is sent when WeChat is absent and the user
        // sees only the toast.
        if (!api.isWXAppInstalled) {
            Toast.makeText(activity, "您还未安装微信客户端", Toast.LENGTH_LONG).show()
            return
        }
        // Registers the app id with WeChat, which the SDK needs before sendReq.
        api.registerApp(WX_APP_ID)
        api.sendReq(SendAuth.Req().apply {
            scope = "snsapi_userinfo"
            // WeChat returns this state in its response; WXEntryActivity does not compare it.
            state = "wxlogin"
        })
    }

    companion object {
        /** The WeChat open-platform app id (the maker's is not in the tree). */
        const val WX_APP_ID = "YOUR_WX_APP_ID"

        /**
         * Created eagerly, when the companion object is first used.
         */
        private val instance = ChannelConfig()

        @JvmStatic
        fun getInstance(): ChannelConfig = instance
    }
}
