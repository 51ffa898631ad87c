/*
 * Has no screen of its own: onCreate hands its intent to the WeChat OpenSDK, which reports what
 * WeChat sent to onReq or onResp, and the activity then finishes at once. Only a successful auth
 * response is acted on, and its code goes to exactly one destination, checked in this order:
 * signed in, then a subscriber present, otherwise a new login screen.
 */
package com.cytaria.mallshop.economize.wxapi

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import app.core2.OneClickLoginHelper
import com.cytaria.mallshop.economize.bean.MessageEvent
import com.cytaria.mallshop.economize.ui.login.CDWechartLogin
import com.cytaria.mallshop.economize.ui.mine.CDBindPhoneActivity
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import org.greenrobot.eventbus.EventBus
import shared.common.core.core.util.currentLoginSource
import support.auth.base.impl.wechat.ChannelConfig

/**
 * WeChat's answer to ChannelConfig.wxLogin: signed out, the auth code goes to CDWechartLogin, as
 * MessageEvent("wxlogin", code) when that screen is open, else in the intent that opens it for the
 * recorded login source; signed in, it binds WeChat for withdrawal on CDBindPhoneActivity.
 */
class WXEntryActivity : Activity(), IWXAPIEventHandler {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        WXAPIFactory.createWXAPI(this, ChannelConfig.WX_APP_ID, true).handleIntent(intent, this)
        // Finishing right away returns the user to the screen below, because this activity only
        // relays the answer.
        finish()
    }

    override fun onReq(req: BaseReq) {
    }

    override fun onResp(resp: BaseResp) {
        // A cancelled or denied login, or a response of another type, does nothing.
        if (resp is SendAuth.Resp && resp.errCode == BaseResp.ErrCode.ERR_OK) {
            if (OneClickLoginHelper.isLoggedIn()) {
                startActivity(Intent(this, CDBindPhoneActivity::class.java).putExtra("code", resp.code))
            } else if (EventBus.getDefault().hasSubscriberForEvent(MessageEvent::class.java)) {
                EventBus.getDefault().post(MessageEvent("wxlogin", resp.code))
            } else {
                startActivity(Intent(this, CDWechartLogin::class.java).putExtra("code", resp.code)
                    .putExtra("fromTag", currentLoginSource))
            }
        }
    }
}
