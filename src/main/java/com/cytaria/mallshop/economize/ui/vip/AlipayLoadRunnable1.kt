/*
 * Runnable that loads the Alipay payment route into the WebView of the fragment held by the given
 * InitWebViewClient.
 */
package com.cytaria.mallshop.economize.ui.vip

import com.cytaria.mallshop.economize.R
import com.tencent.smtt.sdk.WebView

// 支付宝支付
internal class AlipayLoadRunnable1(private val client: InitWebViewClient) : Runnable {
    override fun run() {
        client.fragment.requireView().findViewById<WebView>(R.id.webView).loadUrl(
            "https://" + "pay.app.example/hzx/#" + "/pay/alipay"
        )
    }
}
