package com.cytaria.mallshop.economize.ui.vip

import android.content.Intent
import android.net.Uri
import android.os.Handler
import com.blankj.utilcode.util.ToastUtils
import com.cytaria.mallshop.economize.R
import com.tencent.smtt.export.external.interfaces.SslError
import com.tencent.smtt.sdk.WebView
import com.tencent.smtt.sdk.WebViewClient

class InitWebViewClient constructor(internal val fragment: VipFragment) : WebViewClient() {
    override fun onReceivedSslError(
        view: WebView?,
        handler: com.tencent.smtt.export.external.interfaces.SslErrorHandler,
        topError: SslError?
    ) {
        // Cancelling refuses the page whose certificate failed, so the load stops instead of
        // proceeding.
        handler.cancel()
    }

    override fun shouldOverrideUrlLoading(
        view: com.tencent.smtt.sdk.WebView,
        request: com.tencent.smtt.export.external.interfaces.WebResourceRequest
    ): Boolean {
        try {
            if (request?.url.toString().contains("https://wx.tenpay.com/cgi-bin")) {
                // For a URL ending in ?redirect_url=abc the fragment gets "abc"; it gets null when
                // the parameter is absent.
                fragment.redirect_url = Uri.parse(request?.url.toString())
                    .getQueryParameter("redirect_url")
                val extraHeaders: MutableMap<String, String> = HashMap()
                extraHeaders["Referer"] = "https://links.mall.example/page?version=0.3"
                // Reloads the same URL in the fragment's WebView with the Referer header, and
                // returns true so the original navigation is dropped.
                fragment.view!!
                    .findViewById<com.tencent.smtt.sdk.WebView>(R.id.webView)
                    .loadUrl(request?.url.toString(), extraHeaders)
                return true
            }
            if (request?.url.toString().contains("weixin://wap/pay?")) {
                val intent1 = Intent()
                intent1.action = Intent.ACTION_VIEW
                intent1.data = Uri.parse(request?.url.toString())
                // Throws, typically ActivityNotFoundException, when no app handles the scheme; the
                // catch below then shows a toast and steps the WebView back.
                fragment.startActivity(intent1)
                return true
            }
        } catch (e: Exception) {
            // Execution then continues to the checks below, so a failed weixin link matches
            // neither branch and returns true at the final else.
            ToastUtils.showShort("检测到您还未安装微信")
            fragment.view!!.findViewById<com.tencent.smtt.sdk.WebView>(R.id.webView)
                .goBack()
        }
        // Either scheme opens through the system, and true is returned whether or not the launch
        // succeeded.
        if (request?.url.toString().contains("alipays:") || request?.url.toString()
                .startsWith("alipay:")
        ) {
            try {
                val intent = Intent(
                    "android.intent.action.VIEW",
                    Uri.parse(request?.url.toString())
                )
                fragment.startActivity(intent)
                Handler().postDelayed({
                }, 2000)
            } catch (e: Exception) {
                ToastUtils.showShort("检测到您还未安装支付宝")
                fragment.view!!.findViewById<com.tencent.smtt.sdk.WebView>(R.id.webView)
                    .goBack()
            }
            return true
        } else if (request?.url.toString().contains("http") || request?.url.toString()
                .contains("https")
        ) {
            // False lets the WebView load the page itself; because the test is contains, any URL
            // with http anywhere in it, https included, lands here.
            return false
        } else {
            // Other schemes, such as tel: or intent:, are consumed without being loaded.
            return true
        }
    }

    override fun onPageFinished(view: com.tencent.smtt.sdk.WebView?, url: String?) {
        super.onPageFinished(view, url)
    }

    /**
     * Same routing as the request overload, keyed on the plain URL string.
     */
    override fun shouldOverrideUrlLoading(
        view: WebView,
        url: String
    ): Boolean {
        try {
            if (url.toString().contains("https://wx.tenpay.com/cgi-bin")) {
                fragment.redirect_url = Uri.parse(url.toString()).getQueryParameter("redirect_url")
                val extraHeaders: MutableMap<String, String> = HashMap()
                extraHeaders["Referer"] = "https://links.mall.example/page?version=0.3"
                fragment.view!!
                    .findViewById<com.tencent.smtt.sdk.WebView>(R.id.webView)
                    .loadUrl(url.toString(), extraHeaders)
                return true
            }
            if (url.toString().contains("weixin://wap/pay?")) {
                val intent1 = Intent()
                intent1.action = Intent.ACTION_VIEW
                intent1.data = Uri.parse(url.toString())
                fragment.startActivity(intent1)
                return true
            }
        } catch (e: Exception) {
            ToastUtils.showShort("检测到您还未安装微信")
            fragment.view!!.findViewById<com.tencent.smtt.sdk.WebView>(R.id.webView)
                .goBack()
        }
        if (url.toString().contains("alipays:") || url.toString().startsWith("alipay:")) {
            try {
                val intent = Intent(
                    "android.intent.action.VIEW",
                    Uri.parse(url.toString())
                )
                fragment.startActivity(intent)
                Handler().postDelayed({
                }, 2000)
            } catch (e: Exception) {
                ToastUtils.showShort("检测到您还未安装支付宝")
                fragment.view!!.findViewById<com.tencent.smtt.sdk.WebView>(R.id.webView)
                    .goBack()
            }
            return true
        } else if (url.contains("http") || url.contains("https")) {
            return false
        } else {
            return true
        }
    }
}
