/*
 * Gives the trade page a callback whose success and failure handlers both have empty bodies, so
 * nothing follows when the trade flow returns.
 */
package com.cytaria.mallshop.economize.ui.mall

import com.alibaba.baichuan.trade.biz.AlibcTradeCallback
import com.alibaba.baichuan.trade.biz.context.AlibcTradeResult

//淘宝回调
class CDTB0BuyDetailActivityStartObserveInlinedLetLambda5x1 : AlibcTradeCallback {
    override fun onTradeSuccess(tradeResult: AlibcTradeResult) {}
    override fun onFailure(i: Int, msg: String) {}

}
