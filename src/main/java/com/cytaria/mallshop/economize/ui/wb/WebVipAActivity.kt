/*
 * Shows a web page in a WebView, reading its URL, title and a hide-title flag from intent extras
 * before the views are set up. The page calls back through a JavaScript bridge named "android",
 * whose BackToRootVC and goMain close the screen with result -1. Both the back key and the back
 * icon ask the page to navigate through window.goBack. The WebViewClient routes navigation: tenpay
 * checkout URLs reload with a fixed Referer and leave redirect_url for onResume, weixin and alipay
 * schemes launch external apps, and other http links load in place. After the first page finish, a
 * stored token is written into localStorage and the page reloads once, guarded by isLoad.
 */
package com.cytaria.mallshop.economize.ui.wb

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.net.Uri
import android.net.http.SslError
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.webkit.JavascriptInterface
import android.webkit.SslErrorHandler
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView

import com.talrevo.base.YSky
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ToastUtils
import com.cytaria.mallshop.economize.R
import com.cytaria.mallshop.economize.ui.base.BaseActivity
import com.cytaria.mallshop.economize.util.CDStatusBarUtil

import app.settings.UserInfoStore

import kotlinx.android.synthetic.main.activity_ntyy_web.*

class WebVipAActivity : BaseActivity() {
    // When true, the top bar is hidden and status-bar padding goes to the content container
    // instead.
    var hideTitle = false
    private var mUrl: String? = null
    private var mInitTitle: String? = null

    // Taken from the redirect_url query of a tenpay checkout URL; nothing shown here clears it, so
    // every later onResume loads it again.
    private var redirect_url: String? = null
    // Makes the token injection run once; without it, the reload that follows would fire
    // onPageFinished again and reload endlessly.
    var isLoad = false

    override fun setLayoutId(): Int {
        return R.layout.activity_ntyy_web
    }

    // Extras must be read first, because initViewsAndEvents reads hideTitle and mUrl.
    override fun initData() {
        val extras = intent.extras
        if (extras != null) {
            getBundleExtras(extras)
        }
        initViewsAndEvents()
    }

    // Registers the stored user id with YSky only when a user exists and its id is non-zero, then
    // always reports "1002".
    override fun initView(savedInstanceState: Bundle?) {
        val userInfo =  UserInfoStore.getInstance().userInfo
        if(userInfo != null){
            if(userInfo.id != 0){
                YSky.setUserId(userInfo.id.toString())
            }
        }
        YSky.reqYReport("1002")


    }

    fun initViewsAndEvents() {

        if (hideTitle) {
            findViewById<RelativeLayout>(R.id.rl_top).visibility = View.GONE
            CDStatusBarUtil.setPaddingSmart(this, fy_content)
        } else {
            CDStatusBarUtil.setPaddingSmart(this, rl_top)
        }
        CDStatusBarUtil.darkMode(this, true)
        initWebView()
        // An absent "url" extra defaults to "", so nothing is loaded.
        if (!TextUtils.isEmpty(mUrl)) webView.loadUrl(mUrl!!)
        initLisenter()
    }

    fun initLisenter() {
        iv_back.setOnClickListener {
            // The page decides what back means; the activity is not finished here.
            webView.loadUrl("javascript:window.goBack()")
        }
    }

    fun getBundleExtras(extras: Bundle) {
        // Missing keys give "" for the strings and false for the flag.
        mUrl = extras.getString("url", "")
        mInitTitle = extras.getString("title", "")
        hideTitle = extras.getBoolean("hide_title", false)
    }

    @SuppressLint("JavascriptInterface")
    private fun initWebView() {
        val settings = webView.settings
        settings.javaScriptEnabled = true
        settings.domStorageEnabled = true
        webView.webViewClient = webClien
        webView.webChromeClient = webChomrClient


        settings.javaScriptCanOpenWindowsAutomatically = true
        settings.setAppCacheEnabled(false) //不缓存
        // Serves cached resources even when expired and uses the network only when nothing is
        // cached.
        settings.cacheMode = WebSettings.LOAD_CACHE_ELSE_NETWORK

        //设置支持视窗缩放
        settings.setSupportZoom(true)
        settings.useWideViewPort = true
        settings.layoutAlgorithm = WebSettings.LayoutAlgorithm.SINGLE_COLUMN
        settings.displayZoomControls = true

        //debug
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && (applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            WebView.setWebContentsDebuggingEnabled(true)
        }

        // Exposes this activity as window.android; from API 17, only methods marked
        // @JavascriptInterface are callable from the page.
        webView.addJavascriptInterface(this, "android")
    }

    /**
     * js调用场景：返回首页
     */
    @JavascriptInterface
    fun BackToRootVC() {
        // -1 equals Activity.RESULT_OK.
        setResult(-1, Intent())
        finish()
    }

    @JavascriptInterface
    fun goMain(){
        setResult(-1, Intent())
        finish()
    }

    override fun onResume() {
        super.onResume()
        // resumeTimers restarts JavaScript timers for every WebView in the process, not only this
        // one.
        webView.resumeTimers()
        webView.onResume()
        if (!TextUtils.isEmpty(redirect_url)) {
            webView.loadUrl(redirect_url!!)
        }
    }


    override fun onDestroy() {
        super.onDestroy()
        try {
            webView.removeAllViews()
            webView.destroy()
        } catch (ignore: Exception) {
        }
    }

    val webChomrClient: WebChromeClient = object : WebChromeClient() {
        override fun onProgressChanged(view: WebView?, newProgress: Int) {
            // At 100 the bar is hidden; any other value, such as 40, shows it at that value.
            if (newProgress == 100) {
                if (findViewById<ProgressBar>(R.id.progressBar) != null) {
                    findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE
                }
            } else {
                if (findViewById<ProgressBar>(R.id.progressBar) != null) {
                    findViewById<ProgressBar>(R.id.progressBar).visibility = View.VISIBLE
                    findViewById<ProgressBar>(R.id.progressBar).progress = newProgress
                }
            }
        }

        override fun onReceivedTitle(view: WebView?, title: String?) {
            super.onReceivedTitle(view, title)
            // The title text follows the page's own title.
            findViewById<TextView>(R.id.tv_title).text = title
        }
    }

    val webClien: WebViewClient = object : WebViewClient() {
        override fun onReceivedSslError(view: WebView?, sslErrorHandler: SslErrorHandler, error: SslError?) {
            // Any certificate error stops the load.
            sslErrorHandler.cancel()
        }

        override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
            try {
                // Reloads the checkout URL in this WebView with a fixed Referer header and
                // consumes the navigation.
                if (request?.url.toString().contains("https://wx.tenpay.com/cgi-bin")) {
                    val uri = Uri.parse(request?.url.toString())
                    redirect_url = uri.getQueryParameter("redirect_url")
                    val header: MutableMap<String, String> = HashMap()
                    header["Referer"] = "https://app.mall.example/yql?version=0.3"
                    findViewById<WebView>(R.id.webView).loadUrl(request?.url.toString(), header)
                    return true
                } else if (request?.url.toString().contains("weixin://wap/pay?")) {
                    val intent = Intent()
                    intent.action = Intent.ACTION_VIEW
                    intent.data = Uri.parse(request?.url.toString())
                    startActivity(intent)
                    return true
                }
            } catch (e: Exception) {
                // Any exception in either branch lands here, then control falls through to the
                // alipay and http checks below.
                ToastUtils.showShort("检测到您还未安装微信")
            }
            // After launching the app, the WebView loads a fixed payment page two seconds later;
            // true is returned whether or not the launch succeeded.
            if (request?.url.toString().contains("alipays:") || request?.url.toString().startsWith("alipay:")) {
                try {
                    startActivity(
                            Intent(
                                    "android.intent.action.VIEW",
                                    Uri.parse(request?.url.toString())
                            )
                    )
                    Handler().postDelayed({
                        findViewById<WebView>(R.id.webView).loadUrl("https://" + "pay.mall.example/hzx/#" + "/pay/alipay")
                    }, 2000)
                } catch (e: Exception) {
                    ToastUtils.showShort("检测到您还未安装支付宝")
                }
                return true
            }
            // Any URL containing "http", which covers "https", loads in place; every other URL,
            // such as "tel:123" or a null request that turns into "null", is consumed with nothing
            // done.
            return if (request?.url.toString().contains("http") || request?.url.toString().contains(
                            "https"
                    )
            ) {
                findViewById<WebView>(R.id.webView).loadUrl(request?.url.toString())
                true
            } else {
                true
            }
        }

        // Only the first finished page injects the token and reloads; the reload's own finish is
        // skipped because isLoad is then true.
        override fun onPageFinished(view: WebView?, url: String?) {
            /**
             * 获取到离线保存的在首页存到手机中的token,重新刷新一遍请求接口
             */
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                if (!isLoad){
                    // The stored token is spliced directly inside single quotes in the script.
                    findViewById<WebView>(R.id.webView).evaluateJavascript(
                            "window.localStorage.setItem('token','"+SPUtils.getInstance().getString("token")+"');",
                            null
                    )
                    findViewById<WebView>(R.id.webView).reload()
                    isLoad = true
                }
            } else if (!isLoad) {
                // Below API 19, evaluateJavascript is unavailable, so the same script runs as a
                // javascript: URL.
                val js = "javascript:(function(" +
                        "){" +
                        "window.localStorage.setItem('token','"+SPUtils.getInstance().getString("token")+"')" +
                        "})()"
                findViewById<WebView>(R.id.webView).loadUrl(js)
                findViewById<WebView>(R.id.webView).reload()
                isLoad = true
            }
        }
    }

    /**
     * 判断是否安装微信
     */
    fun isWeixinAvilible(context: Context): Boolean {
        val packageManager = context.packageManager
        val pinfo = packageManager.getInstalledPackages(0)
        if (pinfo != null) {
            for (i in pinfo.indices) {
                val pn = pinfo[i].packageName
                if (pn == "com.tencent.mm") {
                    return true
                }
            }
        }
        return false
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // The back key never closes the activity itself; only the page's bridge calls finish it.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            findViewById<WebView>(R.id.webView).loadUrl("javascript:window.goBack()")
            return true
        }
        return super.onKeyDown(keyCode, event)
    }
}
