/*
 * Shows one web page in portrait, with a back button and a header title taken from the launching
 * intent. onCreate reads the url, title and type extras, sets up the WebView and then picks a
 * source. Type 0 always fetches the agreement list first. Type 1 uses a URL cached in MMKV under
 * the key named by the url extra, and fetches only when that cache is empty. Any other type loads
 * the url extra as given. getAgreementList stores each agreement URL under a fixed key and then
 * calls loadWebView, which reads those keys back.
 */
package com.cytaria.mallshop.economize.ui.wb

import android.content.pm.ActivityInfo
import android.net.http.SslError
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.webkit.SslErrorHandler
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import com.talrevo.base.YSky
import com.blankj.utilcode.util.SPUtils
import com.talrevo.base.yuts.YIActivityUtil
import com.cytaria.mallshop.economize.R
import com.cytaria.mallshop.economize.api.CDRetrofitClient
import com.cytaria.mallshop.economize.util.CDMmkvUtil
import com.cytaria.mallshop.economize.util.CDStatusBarUtil

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import com.gyf.immersionbar.ImmersionBar

class WebCommonAActivity :AppCompatActivity(){

    /**
     * Holds either a real address (for types other than 0 and 1) or one of the four agreement
     * keys, such as user_agreement.
     */
    private var mUrl: String? = null

    private var mInitTitle: String? = null

    /**
     * Selects the loading path in initViewsAndEvents: 0 fetches then loads, 1 tries the cache
     * first, and anything else (the default is -1) loads mUrl directly.
     */
    private var mType: Int = -1


    private var redirect_url: String? = null


    private fun getAgreementList() {
        // Runs on the main dispatcher, so the loadWebView call at the end touches the WebView on
        // the UI thread. Only a 200 response updates the cache, and every exception is swallowed.
        // loadWebView runs in every case, so a failed call falls back to the earlier cached value
        // or to the error address.
        CoroutineScope(Dispatchers.Main).launch {
            try {
                val api = CDRetrofitClient(3).service
                val resultListBase = api.getAgreementConfig()
                if (resultListBase?.code == 200) {
                    val obj = resultListBase?.data
                    if (obj != null) {
                        // Each entry with protocolType 1, 2, 7 or 8 overwrites its key, and null
                        // entries or other types are skipped. Example: for data [{protocolType 2,
                        // protocolUrl U}, {protocolType 5}], only user_agreement becomes U.
                        for (m in obj) {
                            if ((m != null) && m.protocolType != null && m.protocolType == 1) {
                                CDMmkvUtil.set("privacy_agreement", m.protocolUrl)
                            }
                            if ((m != null) && m.protocolType != null && m.protocolType == 2) {
                                CDMmkvUtil.set("user_agreement", m.protocolUrl)
                            }
                            if ((m != null) && m.protocolType != null && m.protocolType == 7) {
                                CDMmkvUtil.set("sdk_list_agreement", m.protocolUrl)
                            }
                            if ((m != null) && m.protocolType != null && m.protocolType == 8) {
                                CDMmkvUtil.set("detailed_list_agreement", m.protocolUrl)
                            }
                        }
                    }
                }

            } catch (e: Exception) {

            }
            loadWebView()

        }
    }

    /**
     * 初始化webview
     */
    private fun initWebView() {
        val mSettings = findViewById<WebView>(R.id.webView).getSettings()

        // JavaScript must be on because the token is written into the page with a script once it
        // finishes loading.
        mSettings.setJavaScriptEnabled(true)

        findViewById<WebView>(R.id.webView).setWebViewClient(webClien)

        findViewById<WebView>(R.id.webView).setWebChromeClient(webChomrClient)

        mSettings.setAppCacheEnabled(false)
        // With caching off, every load comes from the network, including the reload after token
        // injection.
        mSettings.setCacheMode(WebSettings.LOAD_NO_CACHE)
        mSettings.setSupportZoom(true) //支持缩放
        mSettings.setUseWideViewPort(true)
        mSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN)

        mSettings.setDisplayZoomControls(true)
        mSettings.setDefaultFontSize(12)


    }


    /**
     * webView加载地址
     */
    val webClien = object : WebViewClient() {
        override fun onPageFinished(view: WebView?, url: String?) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                // Only the first finished page triggers the token write and reload. isLoad then
                // stays true, so the reload's own onPageFinished does not repeat the write.
                if (!isLoad) {
                    // 把 token 写入页面的 localStorage 后重新加载一次
                    findViewById<WebView>(R.id.webView).evaluateJavascript(
                        "window.localStorage.setItem('token','" + SPUtils.getInstance().getString("token") + "');",
                        null
                    )
                    findViewById<WebView>(R.id.webView).reload()
                    isLoad = true
                }
            } else {
                // Versions below KitKat lack evaluateJavascript, so the script is run through a
                // javascript: URL instead. This branch neither reads nor sets isLoad.
                findViewById<WebView>(R.id.webView).loadUrl("javascript:(function({window.localStorage.setItem('token','" + SPUtils.getInstance().getString("token") + "')})()")
                findViewById<WebView>(R.id.webView).reload()
            }

        }

        override fun onReceivedSslError(
            view: WebView?,
            sslErrorHandler: SslErrorHandler,
            sslError: SslError?
        ) {
            // Any certificate error aborts the load instead of proceeding.
            sslErrorHandler.cancel()
        }

        override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {

            // Every navigation stays in this same WebView. Returning true tells the WebView that
            // the app has already handled the URL.
            findViewById<WebView>(R.id.webView).loadUrl(url.toString())

            return true

        }
    }

    val webChomrClient = object : WebChromeClient() {
        override fun onReceivedTitle(view: WebView?, s: String?) {
            // Page titles are not shown, so the header keeps the title from the intent.
            super.onReceivedTitle(view, s)

        }
    }




    /**
     * 加载url
     */
    private fun loadWebView() {
        // Only getAgreementList calls this method, so it reads the freshly stored keys. Unlike the
        // type 1 path, an empty cache here loads the error address rather than fetching again.
        // Opening the user or privacy agreement also records YSky.S_AGREEMENT_CLICK_EVENT as true.
        if (mUrl != null) {
            when (mUrl) {
                "user_agreement" -> {
                    CDMmkvUtil.set(YSky.S_AGREEMENT_CLICK_EVENT, true)
                    val url: String? =
                        CDMmkvUtil.getString("user_agreement")
                    if (url != null && !TextUtils.isEmpty(url)) {
                        findViewById<WebView>(R.id.webView)?.loadUrl(CDMmkvUtil.getString("user_agreement"))
                    } else {
                        findViewById<WebView>(R.id.webView)?.loadUrl("https://error/")
                    }


                }
                "detailed_list_agreement" -> {
                    val url: String? =
                        CDMmkvUtil.getString("detailed_list_agreement")
                    if (url != null && !TextUtils.isEmpty(url)) {
                        findViewById<WebView>(R.id.webView)?.loadUrl(CDMmkvUtil.getString("detailed_list_agreement"))
                    } else {
                        findViewById<WebView>(R.id.webView)?.loadUrl("https://error/")
                    }
                }
                "privacy_agreement" -> {
                    CDMmkvUtil.set(YSky.S_AGREEMENT_CLICK_EVENT, true)
                    val url: String? =
                        CDMmkvUtil.getString("privacy_agreement")
                    if (url != null && !TextUtils.isEmpty(url)) {
                        findViewById<WebView>(R.id.webView)?.loadUrl(CDMmkvUtil.getString("privacy_agreement"))
                    } else {
                        findViewById<WebView>(R.id.webView)?.loadUrl("https://error/")
                    }
                }
                "sdk_list_agreement" -> {
                    val url: String? =
                        CDMmkvUtil.getString("sdk_list_agreement")
                    if (url != null && !TextUtils.isEmpty(url)) {
                        findViewById<WebView>(R.id.webView)?.loadUrl(CDMmkvUtil.getString("sdk_list_agreement"))
                    } else {
                        findViewById<WebView>(R.id.webView)?.loadUrl("https://error/")
                    }
                }
                else -> findViewById<WebView>(R.id.webView)?.loadUrl("https://error/")
            }

        } else {
            findViewById<WebView>(R.id.webView)?.loadUrl("https://error/")
        }

    }


    /**
     * 获取传递的extras
     */
    fun getBundleExtras(extras: Bundle) {
        // With these defaults, an absent url extra reaches the when blocks as an empty string,
        // which matches no key. For type 0 that ends at the error address, and for type 1 nothing
        // loads.
        mUrl = extras.getString("url","")
        mInitTitle = extras.getString("title","")
        mType = extras.getInt("type", -1)
    }


    /**
     * 初始化布局和数据
     */
    fun initData() {
        // Without extras, the fields keep their declared defaults: mUrl and mInitTitle null, mType
        // -1.
        intent.extras?.let { it1 ->
            getBundleExtras(it1)
        }
        initViewsAndEvents()
    }


    fun initLisenter(){
        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            // The header's back arrow closes the screen.
            finish()
        }


    }

    fun initViewsAndEvents() {
        //初始化沉浸式
        findViewById<TextView>(R.id.tv_center_title).text = mInitTitle
        val fragment: ImmersionBar = ImmersionBar.with(this )
        // With dark font off, ImmersionBar gives the status bar light text over the header.
        fragment.statusBarDarkFont(false)
        fragment.init()
        CDStatusBarUtil.setPaddingSmart(this, findViewById<RelativeLayout>(R.id.rl_top))
        // initWebView must come before every loadUrl below, so that the token-injecting client is
        // already attached.
        initWebView()
        if (mType == 0) {
            getAgreementList()
        } else if (mType == 1) {
            if (mUrl != null) {
                // Type 1 prefers the cached URL and contacts the server only when that value is
                // empty; the fetch then ends in loadWebView, which reads the same key again.
                // Example: url extra privacy_agreement with nothing cached → the type 1 entry's
                // URL is stored under privacy_agreement → loadWebView loads it.
                when (mUrl){
                     "user_agreement" ->{
                         CDMmkvUtil.set(YSky.S_AGREEMENT_CLICK_EVENT, true)
                         val url: String? = CDMmkvUtil.getString("user_agreement")
                         if (url != null && !TextUtils.isEmpty(url)) {
                             findViewById<WebView>(R.id.webView)?.loadUrl(CDMmkvUtil.getString("user_agreement"))
                         } else {
                             getAgreementList()
                         }

                     }
                    "detailed_list_agreement"->{
                        val url: String? =
                            CDMmkvUtil.getString("detailed_list_agreement")
                        if (url != null && !TextUtils.isEmpty(url)) {
                            findViewById<WebView>(R.id.webView)?.loadUrl(CDMmkvUtil.getString("detailed_list_agreement"))
                        } else {
                            getAgreementList()
                        }
                    }
                    "privacy_agreement" ->{
                        CDMmkvUtil.set(YSky.S_AGREEMENT_CLICK_EVENT, true)
                        val url: String? =
                            CDMmkvUtil.getString("privacy_agreement")
                        if (url != null && !TextUtils.isEmpty(url)) {
                            findViewById<WebView>(R.id.webView)?.loadUrl(CDMmkvUtil.getString("privacy_agreement"))
                        } else {
                            getAgreementList()
                        }
                    }
                    "sdk_list_agreement" ->{
                        val url: String? =
                            CDMmkvUtil.getString("sdk_list_agreement")
                        if (url != null && !TextUtils.isEmpty(url)) {
                            findViewById<WebView>(R.id.webView)?.loadUrl(CDMmkvUtil.getString("sdk_list_agreement"))
                        } else {
                            getAgreementList()
                        }
                    }
                    else -> {

                    }
                }
            }

        } else {
            // For any other type, the url extra is the address itself.
            findViewById<WebView>(R.id.webView)?.loadUrl(mUrl!!)
        }

        initLisenter()
    }


    /**
     * 是否加载
     */
    var isLoad = false



    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout is set first because initData looks up views by id. The activity is
        // registered with YIActivityUtil here and removed from it in onDestroy.
        setContentView(setLayoutId())
        try {
            // Locks the screen to portrait; if setting the orientation throws, the error is
            // ignored.
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        } catch (e: Exception) {

        }
        YIActivityUtil.getInstance().addActivity(this)
        initData()
    }

    fun setLayoutId(): Int {
        return R.layout.activity_web_commona
    }

    override fun onDestroy() {
        super.onDestroy()
        YIActivityUtil.getInstance().destoryActivity(this)
        try {
            // Clears the WebView's children and then destroys it; errors during teardown are
            // ignored.
            findViewById<WebView>(R.id.webView)!!.removeAllViews()
            findViewById<WebView>(R.id.webView)!!.destroy()
        } catch (e:Exception){

        }
    }


    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back always closes the screen rather than stepping back through the WebView history.
            finish()
        }
        return super.onKeyDown(keyCode, event)
    }


    override fun onResume() {
        super.onResume()

        // resumeTimers resumes JavaScript timers for all WebViews in the process, while onResume
        // resumes only this view.
        findViewById<WebView>(R.id.webView).resumeTimers()

        findViewById<WebView>(R.id.webView).onResume()

        // If redirect_url is non-empty, it is loaded again on every resume.
        if (!TextUtils.isEmpty(redirect_url)) {
            findViewById<WebView>(R.id.webView).loadUrl(redirect_url!!)
        }
    }


}
