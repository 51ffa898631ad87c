/*
 * Hosts a Tencent X5 WebView that loads an H5 page carrying device, version, channel and token
 * parameters, and lets that page call back into native code. initData leads to initWebView, which
 * configures settings, installs InitWebViewClient and a WebChromeClient, loads the page and
 * exposes this fragment to scripts as "android". The page calls checkLogin and openVip, which go
 * through OneClickLoginHelper and CDLoginUtils; a deferred login re-enters openVip through its
 * callback. JavaScript alerts appear as CDCommonTextTipDialog, and the loading spinner is swapped
 * for the WebView at full progress. EventBus registration spans initView to onDestroyView, and
 * onResume reloads redirect_url whenever it is set.
 */
package com.cytaria.mallshop.economize.ui.vip

import android.annotation.SuppressLint
import android.content.Context
import android.os.Build
import android.text.TextUtils
import android.view.View
import android.view.WindowManager
import android.webkit.JavascriptInterface
import android.widget.ProgressBar
import app.core2.OneClickLoginHelper
import app.core2.openVipPage
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.DeviceUtils
import com.blankj.utilcode.util.SPUtils
import com.cytaria.mallshop.economize.R
import com.cytaria.mallshop.economize.bean.FromLoginMsg
import com.cytaria.mallshop.economize.dialog.CDCommonTextTipDialog
import com.cytaria.mallshop.economize.ui.base.CDBaseFragment
import com.cytaria.mallshop.economize.util.CDLoginUtils
import com.cytaria.mallshop.economize.util.CDMmkvUtil
import com.tencent.smtt.export.external.interfaces.GeolocationPermissionsCallback
import com.tencent.smtt.export.external.interfaces.JsResult
import com.tencent.smtt.sdk.WebChromeClient
import com.tencent.smtt.sdk.WebSettings
import com.tencent.smtt.sdk.WebView
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.Locale

class VipFragment : CDBaseFragment() {
    var isLoad: Boolean = false
    /**
     * When non-empty, this URL is loaded into the WebView on every onResume, replacing the page
     * being shown.
     */
    internal var redirect_url: String? = null
    /**
     * Holds the most recent JavaScript alert dialog; each new alert replaces it with a new
     * instance.
     */
    var commonTextTipDialog: CDCommonTextTipDialog? = null
    var currentType = 0

    private fun initHardwareAccelerate() {
        // Any failure, including a non-numeric SDK string, is swallowed and leaves the window
        // flags unchanged.
        try {
            val sdk = Build.VERSION.SDK;
            if ((Integer.parseInt(sdk) >= 11)) {
                requireActivity().window.setFlags(
                    WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                    WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED
                );
            }
        } catch (unused: java.lang.Exception) {
        }
    }

    @SuppressLint("JavascriptInterface")
    private fun initWebView() {
        initHardwareAccelerate()
        // Every step below looks the WebView up through requireView(), so this method works only
        // once the fragment view exists.
        val webSettings: WebSettings = requireView().findViewById<WebView>(R.id.webView).settings
        //支持javascript
        webSettings.javaScriptEnabled = true
        webSettings.javaScriptCanOpenWindowsAutomatically = true
        // 设置可以支持缩放
        webSettings.setSupportZoom(true)
        //设置可以访问文件
        webSettings.allowFileAccess = true
        //自适应屏幕
        webSettings.layoutAlgorithm = WebSettings.LayoutAlgorithm.NARROW_COLUMNS
        webSettings.loadWithOverviewMode = true
        //设置内置的缩放控件,若为false,则该WebView不可缩放
        webSettings.builtInZoomControls = false
        webSettings.setDisplayZoomControls(true)
        //设置此属性，可任意比例缩放。大视图模式
        webSettings.useWideViewPort = true
        // 不使用应用缓存
        webSettings.setAppCacheEnabled(false)
        // true表示支持DOM storage API，false表示不支持
        webSettings.domStorageEnabled = true
        webSettings.databaseEnabled = false
        //启用地址定位
        webSettings.setGeolocationEnabled(true);
        webSettings.setAppCacheMaxSize(Long.MAX_VALUE);
        webSettings.setPluginState(WebSettings.PluginState.ON_DEMAND);
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH)
        //缓存模式
        webSettings.cacheMode = 2
        requireView().findViewById<WebView>(R.id.webView).clearHistory();
        requireView().findViewById<WebView>(R.id.webView).clearCache(true)
        requireView().findViewById<WebView>(R.id.webView).clearFormData();
        requireView().findViewById<WebView>(R.id.webView).setBackgroundColor(resources.getColor(R.color.color_webview_bg));
        // InitWebViewClient receives this fragment, which the Alipay runnables use to reach this
        // same WebView.
        requireView().findViewById<WebView>(R.id.webView).setWebViewClient(InitWebViewClient(this))

        requireView().findViewById<WebView>(R.id.webView).setWebChromeClient(object : WebChromeClient() {
            override fun onGeolocationPermissionsShowPrompt(
                origin: String?,
                callback: GeolocationPermissionsCallback?
            ) {
                super.onGeolocationPermissionsShowPrompt(origin, callback);
                // 允许访问地理定位
                callback!!.invoke(origin, true, false);
            }

            override fun onJsAlert(
                view: WebView,
                url: String,
                message: String,
                result: JsResult
            ): Boolean {
                //这里写入你自定义的window alert
                commonTextTipDialog = CDCommonTextTipDialog.newInstance()
                commonTextTipDialog!!.setMessage(message)
                commonTextTipDialog!!.setGoneConfirm("确定")
                commonTextTipDialog!!.setGoneCancle(null)
                commonTextTipDialog!!.showDialog(childFragmentManager)
                commonTextTipDialog!!.setOnDialogListener(JsAlertListener(result))
                return true;
            }


            override fun onProgressChanged(view: WebView?, i: Int) {
                // Only the final callback at 100 matters: it hides the spinner and reveals the
                // WebView, while partial progress changes nothing.
                if (i == 100) {
                    requireView().findViewById<ProgressBar>(R.id.progressBar_list).visibility =
                        View.GONE
                    requireView().findViewById<WebView>(R.id.webView).visibility = View.VISIBLE
                }
            }
        })
        val deviceBrand = DeviceUtils.getManufacturer()
        val lowerCase = deviceBrand.lowercase(Locale.getDefault())
        val versionName = AppUtils.getAppVersionName()
        // The version name's dots are removed and the digits parsed: "2.3.1" becomes 231. A name
        // with non-digit parts throws NumberFormatException and aborts the rest of the setup.
        val code = Integer.parseInt(versionName.replace(".", ""))
        val uniqueDeviceId = DeviceUtils.getUniqueDeviceId()
        val lowerCase2 = uniqueDeviceId.lowercase(Locale.getDefault())
        // The query carries the lowercased brand and device id, the numeric version, the channel
        // from MMKV (empty when absent), os=0 and the stored token.
        requireView().findViewById<WebView>(R.id.webView).loadUrl(
            "https://h5.app.example/page/hzx/#/cds/activateCard?appSource=lsg"
                    + "&brand=" + lowerCase + "&appVer=" + code + "&deviceId=" + lowerCase2 + "&channel="
                    + (CDMmkvUtil.getString("dst_chl") ?: "") + "&os=" + 0 + "&token=" + SPUtils.getInstance().getString("token")
        )
        // Exposes this fragment to page scripts as window.android, so the page can call checkLogin
        // and openVip.
        requireView().findViewById<WebView>(R.id.webView).addJavascriptInterface(this, "android")

    }

    @JavascriptInterface
    fun checkLogin(): Boolean {
        if (OneClickLoginHelper.isLoggedIn()) {
            //登陆过了不需要在登陆了
            return true
        } else {
            //调起登陆
            CDLoginUtils.setIlogin(object : CDLoginUtils.ILogin {
                override fun onlogin() {
                    openVip()
                }
            }, requireActivity())
            return false
        }
    }

    override fun setLayoutResId(): Int {
        return R.layout.fragment_vip
    }

    override fun initData() {
        initViewsAndEvents()
    }

    override fun initView() {
        // Paired with unregister in onDestroyView. EventBus throws if the same subscriber is
        // registered twice, so the two calls must stay balanced.
        EventBus.getDefault().register(this);
    }


    fun initViewsAndEvents() {
        initWebView()
    }

    /**
     * 判断手机是否安装了微信
     */
    fun isWeixinAvilible(context: Context): Boolean {
        // Scans the installed packages linearly for the WeChat package name. Returns false when
        // the list is null or nothing matches.
        val packageManager = context.packageManager// 获取packagemanager
        val pinfo = packageManager.getInstalledPackages(0)// 获取所有已安装程序的包信息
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

    override fun onDestroy() {
        super.onDestroy()
        // Exceptions are swallowed, so a missing view or an already destroyed WebView ends cleanup
        // silently.
        try {
            requireView().findViewById<WebView>(R.id.webView).removeAllViews()
            requireView().findViewById<WebView>(R.id.webView).destroy()
        } catch (e: Exception) {
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        CDLoginUtils.clear()
        EventBus.getDefault().unregister(this);
    }


    /**
     * Delivered on the main thread; FromLoginMsg(2) is what openVip posts for members.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(fromLoginMsg: FromLoginMsg) {
        fromLoginMsg.tag
    }


    override fun onResume() {
        super.onResume()
        // Resumes the WebView's JavaScript timers and page lifecycle before any redirect load.
        requireView().findViewById<WebView>(R.id.webView).resumeTimers();
        requireView().findViewById<WebView>(R.id.webView).onResume();
        // redirect_url is not cleared after loading, so the same URL reloads on every resume until
        // something resets it.
        if (!TextUtils.isEmpty(redirect_url)) {
            requireView().findViewById<WebView>(R.id.webView).loadUrl(redirect_url!!)
        }

    }


    @JavascriptInterface
    fun openVip() {
        // Both branches call logoView(activity, 1). A true result posts FromLoginMsg(2) for
        // members and opens the VIP page for non-members.
        if (OneClickLoginHelper.isVip()) {
            val vip =
                OneClickLoginHelper.logoView(requireActivity(), 1)
            if (vip) {
                EventBus.getDefault().post(FromLoginMsg(2))
            }
        } else {
            //不是会员
            val openH5 = OneClickLoginHelper.logoView(requireActivity(), 1)
            if (openH5) {
                openVipPage(requireContext(), false)
            }

        }
    }


}
