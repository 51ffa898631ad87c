/*
 * Shows one web page in a Tencent X5 WebView and lets that page drive parts of the native app.
 * initView reads the launch extras and configures the view. It installs a page client that sends
 * payment and shopping-app links to outside apps, a chrome client that opens an image picker and
 * shows alerts as dialogs, and a download listener, then loads the start url, after a
 * location-permission request when one is asked for. onActivityResult passes the picked image back
 * to whichever upload callback the chrome client stored. The page calls the @JavascriptInterface
 * methods as "android"; all but setTitle first check, through the pageUrl that onPageStarted
 * records, that the current page is on the start url's host.
 */
package com.cytaria.mallshop.economize.ui.wb

import android.Manifest
import android.annotation.TargetApi
import android.app.Activity
import android.app.Dialog
import android.app.DownloadManager
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.webkit.JavascriptInterface
import android.webkit.ValueCallback

import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ToastUtils
import com.cytaria.mallshop.economize.api.getHost
import com.cytaria.mallshop.economize.dialog.CDCommonTextTipDialog
import com.cytaria.mallshop.economize.ui.MainActivity
import com.cytaria.mallshop.economize.ui.base.BaseActivity
import com.cytaria.mallshop.economize.ui.mine.CDWithdrawActivity
import com.cytaria.mallshop.economize.ui.vip.CDConfirmOpenVipActivity
import com.cytaria.mallshop.economize.util.CDStatusBarUtil
import com.tencent.smtt.export.external.interfaces.GeolocationPermissionsCallback
import com.tencent.smtt.export.external.interfaces.JsResult
import com.tencent.smtt.export.external.interfaces.SslError
import com.tencent.smtt.export.external.interfaces.SslErrorHandler
import com.tencent.smtt.export.external.interfaces.WebResourceRequest
import com.tencent.smtt.export.external.interfaces.WebResourceResponse
import com.tencent.smtt.sdk.CookieManager
import com.tencent.smtt.sdk.DownloadListener
import com.tencent.smtt.sdk.URLUtil
import com.tencent.smtt.sdk.WebChromeClient
import com.tencent.smtt.sdk.WebSettings
import com.tencent.smtt.sdk.WebView
import com.tencent.smtt.sdk.WebViewClient

import java.util.HashMap

import kotlinx.android.synthetic.main.activity_web_mallaa.*

import io.reactivex.functions.Consumer

import org.jetbrains.anko.internals.AnkoInternals

import com.tbruyelle.rxpermissions2.RxPermissions
import app.core2.OneClickLoginHelper
import com.cytaria.mallshop.economize.R

/**
 * Started with the extras url, title, taskTip, goToFlag, isGetToken and isGetLocation. Depending
 * on which bridge method the page calls, it returns RESULT_OK or result code 2, 5 or 6 to its
 * caller.
 */
class WebMallAActivity : BaseActivity() {

    private var mUrl: String? = null
    /**
     * When true, initView posts WebMallAFinishScanTask to run 5000 ms after the view is set up.
     */
    private var mTaskTip: Boolean? = false
    /**
     * When true, pushMakeMoney, pushLife and pushMe only finish. When false, they first set result
     * 2, 6 or 5 so the caller can tell which one ran.
     */
    private var mGoToFlag: Boolean? = false
    /**
     * Replaced by a new dialog on each JavaScript alert, so it only ever holds the latest one.
     */
    var commonTextTipDialog: CDCommonTextTipDialog? = null
    private var mInitTitle: String? = null
    /**
     * When true, onPageFinished writes the stored token into the page's localStorage and reloads,
     * instead of calling the default handler.
     */
    private var isGetToken = false
    private var isGetLocation = false
    /**
     * Set after the first injection on KitKat and later. Without it, each reload would finish
     * again and inject and reload again without end.
     */
    private var isLoad = false
    /** The page the view shows now, as it started loading; the bridge answers only the opened site's pages. */
    @Volatile private var pageUrl: String? = null
    override fun setLayoutId(): Int {
        return R.layout.activity_web_mallaa
    }

    /**
     * Build.VERSION.SDK is the API level as a string; a parse failure is swallowed and leaves the
     * window flags unchanged.
     */
    private fun initHardwareAccelerate() {
        //开启硬件加速
        try {
            if (Integer.parseInt(Build.VERSION.SDK) >= 11) {
                window.setFlags(
                    WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                    WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED
                )
            }
        } catch (exception: Exception) {
        }

    }


    /**
     * Single-Uri callback from the older openFileChooser forms. onActivityResult completes it once
     * and then clears it.
     */
    private var uploadMessage //表单的数据信息
            : ValueCallback<Uri>? = null
    /**
     * Array callback from onShowFileChooser. onActivityResultAboveL completes it once and then
     * clears it.
     */
    private var uploadMessageAboveL //5.0以上表单的数据信息
            : ValueCallback<Array<Uri>>? = null
    /**
     * Holds the last Referer header seen by shouldInterceptRequest; it is resent when a
     * wx.tenpay.com page is loaded.
     */
    private var mReffer: String? = null //请求头中的Referer
    /**
     * Runs the delayed task on the main thread. onDestroy removes all its callbacks so nothing
     * posted runs after the screen is gone.
     */
    private val mHandler = Handler(Looper.getMainLooper())

    @TargetApi(21)
    private fun onActivityResultAboveL(requestCode: Int, resultCode: Int, intent: Intent?) {
        // Ignores other request codes, and ignores the result when no array callback is waiting.
        if (requestCode != FILE_CHOOSER_RESULT_CODE || uploadMessageAboveL == null) return
        // Stays null on cancel or when no intent comes back, so the page's callback receives null,
        // meaning nothing was picked.
        var results: Array<Uri>? = null
        if (resultCode == Activity.RESULT_OK) {
            if (intent != null) {
                val dataString = intent.dataString
                val clipData = intent.clipData
                // clipData holds several items for a multi-select. For example, three picks give a
                // three-element array.
                if (clipData != null) {
                    results = Array(clipData.itemCount) { i ->
                        val item = clipData.getItemAt(i)
                        item.uri
                    }
                }
                // A non-null dataString replaces any clipData array. So when both are present, the
                // page gets one Uri, the one from dataString.
                if (dataString != null) results = arrayOf(Uri.parse(dataString))
            }
        }
        uploadMessageAboveL!!.onReceiveValue(results)
        // Cleared so a later result is not delivered to a callback that has already been answered.
        uploadMessageAboveL = null
    }

    /**
     * Request code shared by openImageChooserActivity and onActivityResult to recognise the
     * picker's answer.
     */
    private val FILE_CHOOSER_RESULT_CODE = 10000
    /**
     * Always asks for openable images, whatever accept type the page requested.
     */
    private fun openImageChooserActivity() {
        val i = Intent(Intent.ACTION_GET_CONTENT)
        i.addCategory(Intent.CATEGORY_OPENABLE)
        i.type = "image/*"
        startActivityForResult(Intent.createChooser(i, "Image Chooser"), FILE_CHOOSER_RESULT_CODE)
    }

    /**
     * Missing keys fall back to an empty string or false. So an extras bundle without "url" leaves
     * mUrl as "", not null.
     */
    fun getBundleExtras(extras: Bundle) {
        mUrl = extras.getString("url", "")
        mInitTitle = extras.getString("title", "")
        mTaskTip = extras.getBoolean("taskTip", false)
        mGoToFlag = extras.getBoolean("goToFlag", false)
        isGetToken = extras.getBoolean("isGetToken", false)
        isGetLocation = extras.getBoolean("isGetLocation", false)
    }

    override fun initView(savedInstanceState: Bundle?) {
        // With no extras at all, mUrl stays null and the later mUrl!! throws.
        intent.extras?.let {
            getBundleExtras(it)
        }
        //设置沉浸式布局
        CDStatusBarUtil.setPaddingSmart(this, rl_top)
        CDStatusBarUtil.darkMode(this, false)
        //硬件加速
        initHardwareAccelerate()

        // Turns on JavaScript, DOM storage and file access; turns off the database and app cache.
        val webSettings = webView.settings
        webSettings.javaScriptEnabled = true
        webSettings.javaScriptCanOpenWindowsAutomatically = true
        webSettings.allowFileAccess = true
        webSettings.layoutAlgorithm = WebSettings.LayoutAlgorithm.NARROW_COLUMNS
        webSettings.setSupportZoom(true)
        // 隐藏缩放按钮
        webSettings.builtInZoomControls=false
        webSettings.useWideViewPort = true
        webSettings.setAppCacheEnabled(false)
        webSettings.domStorageEnabled = true
        webSettings.databaseEnabled = false
        webSettings.setGeolocationEnabled(true)
        webSettings.setAppCacheMaxSize(java.lang.Long.MAX_VALUE)
        webSettings.pluginState = WebSettings.PluginState.ON_DEMAND
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH)
        // With LOAD_NO_CACHE and the clearCache call below, every page is fetched from the network
        // rather than from the cache.
        webSettings.cacheMode = WebSettings.LOAD_NO_CACHE
        webSettings.displayZoomControls = true

        //适应屏幕
        webSettings.loadWithOverviewMode = true
        webView.clearHistory()
        //清除网页访问留下的缓存
        //由于内核缓存是全局的因此这个方法不仅仅针对webview而是针对整个应用程序.
        webView.clearCache(true)
        webView.clearFormData()
        // Exposes every @JavascriptInterface method of this activity to page scripts as the object
        // "android".
        webView.addJavascriptInterface(this, "android")
        webView.setBackgroundColor(resources.getColor(R.color.color_webview_bg))
        // Decides where each link goes: back into this view, to an outside app through
        // ACTION_VIEW, or nowhere.
        webView.webViewClient = object : WebViewClient() {

            override fun onPageStarted(p0: WebView?, p1: String?, p2: Bitmap?) {
                // Records the url before loading goes on, so the bridge checks in onOpenedSite
                // compare against the page now loading. Bridge methods may run off the UI thread,
                // hence @Volatile.
                pageUrl = p1
                super.onPageStarted(p0, p1, p2)
            }

            override fun onPageFinished(p0: WebView?, p1: String?) {
                // The token is only written into localStorage when the screen was opened with
                // isGetToken.
                if (isGetToken) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        if (!isLoad) {
                            // The stored token is pasted between quotes in the script. For
                            // example, token abc gives
                            // window.localStorage.setItem('token','abc');.
                            webView.evaluateJavascript(
                                "window.localStorage.setItem('token','" + SPUtils.getInstance()
                                    .getString("token") + "');", null
                            )

                            // Reloads so the page's scripts see the token when they start. Setting
                            // isLoad makes the next onPageFinished skip this block.
                            webView.reload()
                            isLoad = true
                        }
                    } else {
                        webView.loadUrl(
                            "javascript:(function({window.localStorage.setItem('token','" + SPUtils.getInstance()
                                .getString("token") + "')})()"
                        )
                        webView.reload()
                    }
                } else {
                    // The default handler only runs when no token is being injected.
                    super.onPageFinished(p0, p1)
                }
            }

            override fun onReceivedSslError(p0: WebView?, p1: SslErrorHandler, p2: SslError?) {
                // Any certificate error cancels that load, so pages with SSL errors are not shown.
                p1.cancel()
            }

            @TargetApi(21)
            override fun shouldInterceptRequest(
                view: WebView?,
                request: WebResourceRequest
            ): WebResourceResponse? {
                val url = request.url.toString()
                val requestHeaders = request.requestHeaders
                for ((key, value) in requestHeaders) {
                    val key = key
                    val value = value
                }
                // Every sub-request passes through here, so mReffer ends up holding the Referer of
                // the latest request that had one.
                if (requestHeaders.containsKey("Referer")) { //获取处理响应拦截的referer
                    mReffer = requestHeaders.get("Referer")
                }
                return super.shouldInterceptRequest(view, request)
            }

            // String form of the override. The WebResourceRequest form below repeats the same
            // routing.
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                Log.v("url链接", url)
                // finish is called here, but the method still goes on to route the url.
                if (url.contains(getHost(2) + "tkunion/v1/tb/goods/tkback")) {
                    finish()
                }
                try { //微信支付
                    // A wx.tenpay.com page is reloaded with the last seen Referer attached. If no
                    // Referer has been seen, it falls through to the normal loading below.
                    if (url.startsWith("https://wx.tenpay.com/cgi-bin")) { // 设置Referer请求头
                        if (!mReffer.isNullOrEmpty()) {
                            val extraHeaders = HashMap<String, String>()
                            extraHeaders["Referer"] = mReffer!!
                            webView.loadUrl(url, extraHeaders)
                            return true
                        }
                    }
                    // These schemes belong to payment, login and shopping apps, so they are handed
                    // to the system. If no installed app handles one, startActivity throws and the
                    // catch below handles it.
                    if (url.startsWith("weixin://wap/pay?")//微信h5支付,url跳转微信客户端支付
                        || url.startsWith("weixin://dl/business") || url.startsWith("wtloginmqq://ptlogin") //QQ登录
                        || url.startsWith("alipays:") || url.startsWith("alipay") || url.startsWith("tbopen://") //淘宝
                        || url.startsWith("openapp.jdmobile://") || url.startsWith("tmast://") //京东、应用宝
                        || url.startsWith("pinduoduo://") //拼多多
                        || url.startsWith("kaola://") //考拉app链接
                        || url.toString()
                            .startsWith("market://details?id=com.kaola") //在应用市场查找考拉海购
                        || url.startsWith("vipshop://") //唯品会
                        || url.startsWith("hap://app/com.VIP.VIPQuickAPP") //唯品会快应用
                    ) {
                        val localIntent = Intent()
                        localIntent.action = Intent.ACTION_VIEW
                        localIntent.data = Uri.parse(url)
                        startActivity(localIntent)
                        return true
                    }
                } catch (e: Exception) {
                    // Only WeChat, Alipay and JD get a not-installed toast; other schemes fail
                    // silently. Returning true keeps the view from trying to load a scheme it
                    // cannot show.
                    if (url.startsWith("weixin://wap/pay?")) {
                        ToastUtils.showShort("检测到您还未安装微信")
                    } else if (url.startsWith("alipays:") || url.startsWith("alipay")) {
                        ToastUtils.showShort("检测到您还未安装支付宝")
                    } else if (url.startsWith("openapp.jdmobile://")) {
                        ToastUtils.showShort("检测到您还未安装京东")
                    }
                    return true
                }
                // 淘宝页面跳转-授权的时候会出现进入下载页面
                if (!checkTbApp(url)) {
                    // On Taobao's download page, checkTbApp has already shown a toast. The view
                    // steps back, yet the url is still loaded below.
                    webView.goBack()
                }
                // s.click links return false so the view loads them itself. Every other url is
                // reloaded by hand, and true is returned.
                if (url.startsWith("https://s.click")) {
                    return false
                }
                webView.loadUrl(url)
                return true
            }

            // Same routing as the string form, except that the tkback match also requires the "?"
            // after the path.
            override fun shouldOverrideUrlLoading(view: WebView, req: WebResourceRequest): Boolean {
                Log.v("url链接", req.url.toString())
                if (req.url.toString().contains(getHost(2) + "tkunion/v1/tb/goods/tkback?")) {
                    finish()
                }
                try { //微信支付
                    if (req.url.toString().startsWith("https://wx.tenpay.com/cgi-bin")) {
                        // 设置Referer请求头
                        if (!mReffer.isNullOrEmpty()) {
                            val extraHeaders = HashMap<String, String>()
                            extraHeaders["Referer"] = mReffer!!
                            webView.loadUrl(req.url.toString(), extraHeaders)
                            return true
                        }
                    }
                    if (req.url.toString()
                            .startsWith("weixin://wap/pay?") //微信h5支付,url跳转微信客户端支付
                        || req.url.toString().startsWith("weixin://dl/business") || req.url.toString()
                            .startsWith("wtloginmqq://ptlogin") //QQ登录
                        || req.url.toString().startsWith("alipays:") || req.url.toString()
                            .startsWith("alipay") //支付宝
                        || req.url.toString().startsWith("tbopen://") || req.url.toString()
                            .startsWith("openapp.jdmobile://") //淘宝、京东
                        || req.url.toString().startsWith("tmast://") || req.url.toString()
                            .startsWith("pinduoduo://") //应用宝、拼多多
                        || req.url.toString().startsWith("kaola://") //考拉app链接
                        || req.url.toString()
                            .startsWith("market://details?id=com.kaola") //在应用市场查找考拉海购
                        || req.url.toString().startsWith("vipshop://") //唯品会
                        || req.url.toString()
                            .startsWith("hap://app/com.VIP.VIPQuickAPP") //唯品会快应用
                    ) {
                        val localIntent = Intent()
                        localIntent.action = Intent.ACTION_VIEW
                        localIntent.data = Uri.parse(req.url.toString())
                        startActivity(localIntent)
                        return true
                    }
                } catch (e: Exception) {
                    if (req.url.toString().startsWith("weixin://wap/pay?")) {
                        ToastUtils.showShort("检测到您还未安装微信")
                    } else if (req.url.toString().startsWith("alipays:") || req.url.toString()
                            .startsWith("alipay")
                    ) {
                        ToastUtils.showShort("检测到您还未安装支付宝")
                    } else if (req.url.toString().startsWith("openapp.jdmobile://")) {
                        ToastUtils.showShort("检测到您还未安装京东")
                    }
                    return true
                }
                // 淘宝页面跳转-授权的时候会出现进入下载页面
                if (!checkTbApp(req.url.toString())) {
                    webView.goBack()
                }
                if (req.url.toString().startsWith("https://s.click")) {
                    return false
                }
                webView.loadUrl(req.url.toString())
                return true
            }
        }

        webView.webChromeClient = object : WebChromeClient() {
            override fun onShowFileChooser(
                p0: WebView?, p1: com.tencent.smtt.sdk.ValueCallback<Array<Uri>>?,
                p2: FileChooserParams?
            ): Boolean {
                // Keeps the array callback for onActivityResult and returns true to say the picker
                // will answer.
                uploadMessageAboveL = p1
                openImageChooserActivity()
                return true
            }

            // None of these openFileChooser forms is marked override. Each stores a single-Uri
            // callback in uploadMessage and opens the same image picker.
            fun openFileChooser(uploadMsg: ValueCallback<Uri>?) {
                uploadMessage = uploadMsg
                openImageChooserActivity()
            }

            fun openFileChooser(uploadMsg: ValueCallback<*>?, acceptType: String?) {
                uploadMessage = uploadMsg as ValueCallback<Uri>?
                openImageChooserActivity()
            }

            fun openFileChooser(
                uploadMsg: ValueCallback<Uri>?, acceptType: String?,
                capture: String?
            ) {
                uploadMessage = uploadMsg
                openImageChooserActivity()
            }

            override fun onGeolocationPermissionsShowPrompt(
                s: String?,
                callback: GeolocationPermissionsCallback?
            ) {
                super.onGeolocationPermissionsShowPrompt(s, callback)
                // Allows location for the asking origin each time without remembering it (retain
                // is false). A null callback throws here.
                callback!!.invoke(s, true, false)
            }


            override fun onReceivedTitle(webView: WebView?, title: String?) {
                super.onReceivedTitle(webView, title)
            }

            //处理webview中的alert不弹出
            override fun onJsAlert(
                view: WebView, url: String, message: String, result: JsResult
            ): Boolean {
                // Shows the page's alert as a native dialog with only a confirm button. The
                // listener is built from result so the alert can be answered from the dialog.
                commonTextTipDialog = CDCommonTextTipDialog.newInstance()
                commonTextTipDialog!!.setMessage(message)
                commonTextTipDialog!!.setGoneConfirm("确定")
                commonTextTipDialog!!.setGoneCancle(null)
                commonTextTipDialog!!.showDialog(supportFragmentManager)
                commonTextTipDialog!!.setOnDialogListener(WebMallAJsAlertListener(result))
                return true
            }

            override fun onProgressChanged(view: WebView?, progress: Int) {
                // At 100 the bar hides; below that it shows the current value. For example, 40
                // shows the bar at 40.
                if (progress == 100) {
                    if (progressBar != null) {
                        progressBar.visibility = View.GONE
                    }
                } else {
                    if (progressBar != null) {
                        progressBar.visibility = View.VISIBLE
                        progressBar.progress = progress
                    }
                }
            }
        }
        //监听下载事件
        webView.setDownloadListener(object : DownloadListener {
            // Queues the file with the system DownloadManager, sending the view's cookies for that
            // url. The file goes to the public Downloads folder under a name guessed from the url,
            // the disposition and the type.
            override fun onDownloadStart(
                url: String?,
                userAgent: String?,
                contentDisposition: String?,
                mimetype: String?,
                contentLength: Long
            ) {
                try {
                    val request = DownloadManager.Request(Uri.parse(url))
                    request.addRequestHeader("cookie", CookieManager.getInstance().getCookie(url))
                    request.allowScanningByMediaScanner()
                    request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED) // 通知栏显示下载

                    request.setDestinationInExternalPublicDir(
                        Environment.DIRECTORY_DOWNLOADS, URLUtil.guessFileName(
                            url, contentDisposition, mimetype
                        )
                    )
                    val manager =
                        getSystemService(DOWNLOAD_SERVICE) as DownloadManager
                    manager.enqueue(request)
                    ToastUtils.showLong("开始下载中.. , 请查看通知栏下载进度")
                } catch (e: SecurityException) {
                    ToastUtils.showLong("")
                }
            }
        })
        // The page is loaded whether or not location is granted; a denial only adds a toast asking
        // the user to turn location on.
        if (isGetLocation) {
            val helper = RxPermissions(this)
            helper.request(*ss)
                .subscribe(object : Consumer<Boolean> {
                    override fun accept(t: Boolean) {
                        if (t) {
                            webView.loadUrl(mUrl!!)
                        } else {
                            ToastUtils.showLong("请打开定位权限，定位当前位置")
                            webView.loadUrl(mUrl!!)
                        }
                    }
                })
        } else {
            webView.loadUrl(mUrl!!)
        }

        tv_title!!.text = mInitTitle

        iv_back.setOnClickListener {
            finish()
        }

        // Runs only when the screen was opened with taskTip set.
        if (mTaskTip == true) {
            mHandler.postDelayed(WebMallAFinishScanTask, 5000L)
        }
    }

    /**
     * Both location permissions, requested together in initView when isGetLocation is set.
     */
    val ss = arrayOf(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)

    override fun initData() {
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)
        // Only picker results are handled here; other request codes, such as 100 from
        // pushWithdraw, pass through untouched.
        if (requestCode == FILE_CHOOSER_RESULT_CODE) { // 判断 版本
            if (null == uploadMessage && null == uploadMessageAboveL) return
            // Null on cancel or with no intent; otherwise the single picked Uri.
            val result =
                if (intent == null || resultCode != Activity.RESULT_OK) null else intent.data
            // 回调
            if (uploadMessageAboveL != null) {
                // The array callback comes first; only when it is absent does the single-Uri
                // callback get the result.
                onActivityResultAboveL(requestCode, resultCode, intent)
            } else if (uploadMessage != null) {
                uploadMessage!!.onReceiveValue(result)
                uploadMessage = null
            }
        }
    }


    /**
     * Blanks the page, clears history, detaches the view from its parent and destroys it, so it
     * stops working once the activity is gone.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (webView != null) {
            webView.pauseTimers()
            webView.loadDataWithBaseURL(
                null,
                "", "text/html", "utf-8", null
            )
            webView.clearHistory()
            //removeAllViews
            webView.removeAllViews()
            (webView.parent as ViewGroup).removeView(webView)
            webView.destroy()
        }
        // Drops the pending finish task if the screen closes before its 5000 ms are up.
        mHandler.removeCallbacksAndMessages(null)
    }

    override fun onPause() {
        super.onPause()
        webView.onPause()
    }


    override fun onResume() {
        super.onResume()
        webView.onResume()
        // Undoes the pauseTimers call made in onDestroy for views that are still running.
        webView.resumeTimers()
    }

    /** Whether the page now shown is on the host of the url this screen was opened with, not a site its links led to. */
    private fun onOpenedSite() = Uri.parse(pageUrl ?: mUrl.orEmpty()).host == Uri.parse(mUrl.orEmpty()).host

    /**
     * Each bridge method below returns at once when the page has moved to a different host than
     * the start url.
     */
    @JavascriptInterface
    fun goBack() {
        if (!onOpenedSite()) return
        setResult(Activity.RESULT_OK, Intent())
        finish()
    }

    @JavascriptInterface
    fun getToken(): String {
        // A page on another host gets "", the same as when no token is stored.
        if (!onOpenedSite()) return ""
        return SPUtils.getInstance().getString("token", "")
    }

    @JavascriptInterface
    fun pushMain() {
        if (!onOpenedSite()) return
        val intent = Intent(this, MainActivity::class.java)
        intent.putExtra("fromTag", 1)
        // CLEAR_TOP clears the activities above an existing MainActivity, which then receives
        // fromTag 1.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        startActivity(intent)
    }

    @JavascriptInterface
    fun setTitle(title: String) {
        if (!TextUtils.isEmpty(title)) {
            runOnUiThread { tv_title.text = title }
        }
    }

    @JavascriptInterface
    fun pushLogin() {
        if (!onOpenedSite()) return
        // Starts the login flow with this activity and the argument 1.
        OneClickLoginHelper.preLoginAndAuth(this, 1)
    }

    @JavascriptInterface
    fun pushMakeMoney() {
        if (!onOpenedSite()) return
        // Result code 2 tells the caller to show its make-money section, unless goToFlag says just
        // to close.
        if (mGoToFlag == true) {
            finish()
        } else {
            setResult(2)
            finish()
        }
    }

    @JavascriptInterface
    fun pushLife() {
        if (!onOpenedSite()) return
        if (mGoToFlag == true) {
            finish()
        } else {
            // Result code 6 is returned for the life section.
            setResult(6)
            finish()
        }
    }

    @JavascriptInterface
    fun pushMe() {
        if (!onOpenedSite()) return
        if (mGoToFlag == true) {
            finish()
        } else {
            // Result code 5 is returned for the me section.
            setResult(5)
            finish()
        }
    }

    @JavascriptInterface
    fun pushWithdraw() {
        if (!onOpenedSite()) return
        // Opens CDWithdrawActivity with request code 100, passing empty strings for both
        // withdrawal values.
        AnkoInternals.internalStartActivityForResult(
            this,
            CDWithdrawActivity::class.java, 100,
            arrayOf(Pair("withdrawalBalance", ""),
            Pair("withdrawalMinAmount", ""))
        )
    }

    @JavascriptInterface
    fun pushOpenVip() {
        if (!onOpenedSite()) return
        // Started without extras and without waiting for a result.
        val intent = Intent(this, CDConfirmOpenVipActivity::class.java)
        startActivity(intent)
    }

    /**
     * 检测是否进入淘宝下载页面，是则提示未安装淘宝并返回false
     *
     * @param url 页面链接
     * @return 是否为淘宝下载页面以外的链接
     */
    fun checkTbApp(url: String): Boolean {
        // Matches by prefix only. For example, this prefix followed by any query string gives
        // false, while a Taobao item page gives true.
        val s = "https://market.m.taobao.com/app/starlink/wakeup-transit/pages/download?"
        if (url.startsWith(s)) { //未安装淘宝，进入淘宝下载页面
            ToastUtils.showShort("检测到您还未安装淘宝")
            return false
        }
        return true
    }
}
