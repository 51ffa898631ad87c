/*
 * A screenless relay like the login entry: onCreate hands the intent to the WeChat OpenSDK, which
 * calls onResp, and the activity then finishes at once.
 */
package com.cytaria.mallshop.economize.wxapi

import android.app.Activity
import android.os.Bundle
import com.cytaria.mallshop.economize.bean.PayAbortEvent
import com.cytaria.mallshop.economize.bean.WXSuccessPayEvent
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import org.greenrobot.eventbus.EventBus
import support.auth.base.impl.wechat.ChannelConfig

/** WeChat's answer to a payment, for CDConfirmOpenVipActivity, which then asks the server about the order. */
class WXPayEntryActivity : Activity(), IWXAPIEventHandler {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        WXAPIFactory.createWXAPI(this, ChannelConfig.WX_APP_ID, true).handleIntent(intent, this)
        finish()
    }

    override fun onReq(req: BaseReq) {
    }

    override fun onResp(resp: BaseResp) {
        // Every response posts exactly one event: WXSuccessPayEvent for ERR_OK, otherwise
        // PayAbortEvent with the code, such as ERR_USER_CANCEL. The post is not sticky, so if no
        // subscriber is registered the result is lost.
        EventBus.getDefault().post(if (resp.errCode == BaseResp.ErrCode.ERR_OK) WXSuccessPayEvent() else PayAbortEvent(resp.errCode))
    }
}
