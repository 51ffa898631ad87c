/*
 * Loads a TopOn splash ad into viewGroup, sized from its layout params, and reports each stage to
 * yPostListener. onLoad updates the same persisted request counter as the interstitial loader. It
 * then builds an ATSplashAd with adListener and a 5000 ms timeout, passes the container's width
 * and height as local extras, and either shows a ready ad or starts a load. onAdLoaded shows the
 * ad unless the load arrived after the timeout. A show reports success and price, while dismiss,
 * no-ad error and timeout each report and then call onRecycle, which destroys the ad.
 */
package ads.topon

import android.util.Log

import com.anythink.core.api.ATAdInfo
import com.anythink.core.api.AdError
import com.anythink.splashad.api.ATSplashAd
import com.anythink.splashad.api.ATSplashAdExtraInfo
import com.anythink.splashad.api.ATSplashAdListener
import com.talrevo.base.YSky
import com.talrevo.base.yuts.YMmkvUtils
import com.talrevo.luck.listener.YBaseParams

import java.util.HashMap

import app.ecpm.price.PriceReporter

//开屏广告
class TopOnSplashLoader : YBaseParams() {
    private var splashAd: ATSplashAd? = null
    /**
     * Milliseconds passed to ATSplashAd; once this passes, onAdLoadTimeout fires and a late
     * onAdLoaded arrives with isTimeout true.
     */
    private val timeoutMillis = 5000
    private val logTag = "topon_Splash"
    override fun onLoad() {
        try {
            yPostListener.onRequest("/2YT+9AhYX4bBBPvC0q84A==", luckId)
            Log.i("report records", "reportRecords")
            // Uses the same keys as the interstitial loader, so both loaders add to one shared
            // count within the bid-minute window.
            if (YSky.getYKeyBehaviors() != null && (YMmkvUtils.getLong("firstLoadRequest") <= 0 ||
                        System.currentTimeMillis() - YMmkvUtils.getLong("firstLoadRequest") <= YSky.getYKeyBehaviors().bid.toLong() * 60 * 1000) && !YMmkvUtils.getBoolean("isLoadEcpm",false)
            ) {
                if (YMmkvUtils.getLong("firstLoadRequest") > 0) {
                    YMmkvUtils.set(
                        "firstLoadRequestSum",
                        YMmkvUtils.getInt("firstLoadRequestSum", 0) + 1
                    )
                } else {
                    YMmkvUtils.set("firstLoadRequest", System.currentTimeMillis())
                    YMmkvUtils.set("firstLoadRequestSum", 1)
                }
            }
            splashAd = ATSplashAd(
                activity, luckId, null,
                adListener, timeoutMillis
            )
            // viewGroup must be non-null, or the exception is reported below. Its width and height
            // are layout values, so they can be MATCH_PARENT (-1) or WRAP_CONTENT (-2) instead of
            // pixels.
            val adSize = viewGroup!!.layoutParams
            val localParams = HashMap<String, Any>()
            localParams["key_width"] = adSize.width
            localParams["key_height"] = adSize.height
            splashAd!!.setLocalExtra(localParams)
            if (splashAd!!.isAdReady) {
                Log.i(logTag, "SplashAd is ready to show.")
                splashAd!!.show(activity, viewGroup)
            } else {
                Log.i(logTag, "SplashAd isn't ready to show, start to request.")
                YSky.reqCount()
                splashAd!!.loadAd()
            }
        } catch (e: Exception) {
            yPostListener.onFail("/2YT+9AhYX4bBBPvC0q84A==", luckId, e.message)
            onRecycle()
        }
    }

    private val adListener: ATSplashAdListener = object : ATSplashAdListener {
        override fun onAdLoaded(isTimeout: Boolean) {
            // Late loads are skipped because onAdLoadTimeout has already reported failure and
            // recycled.
            if (isTimeout) {
                return
            }
            if (splashAd != null) {
                splashAd!!.show(activity, viewGroup)
            }
        }

        override fun onNoAdError(error: AdError?) {
            Log.d(logTag, "开屏广告加载错误......${error?.fullErrorInfo}")
            yPostListener.onFail("/2YT+9AhYX4bBBPvC0q84A==", luckId, error?.fullErrorInfo)
            onRecycle()
        }

        override fun onAdShow(entity: ATAdInfo?) {
            yPostListener.onSuccess(
                "/2YT+9AhYX4bBBPvC0q84A==",
                luckId,
                entity!!.networkPlacementId,
                entity.adsourceId,
                "${entity.ecpm}"
            )
            // Type 1 tags splash prices for PriceReporter.
            PriceReporter.reportPrice(1,"${entity.ecpm}")
            if (isPreload) { //如果开启预加载
                // The preload has no listener or timeout, and no reference to it is kept.
                ATSplashAd(activity, luckId, null).loadAd()
                YSky.reqCount()
            }
        }

        // Unlike the interstitial loader, clicks are not reported.
        override fun onAdClick(entity: ATAdInfo?) {}
        override fun onAdDismiss(entity: ATAdInfo?, splashAdExtraInfo: ATSplashAdExtraInfo?) {
            Log.d(logTag, "onAdDismiss")
            yPostListener.onClose("/2YT+9AhYX4bBBPvC0q84A==", luckId)
            onRecycle()
        }

        override fun onAdLoadTimeout() {
            Log.i(logTag, "开屏广告加载超时.......")
            yPostListener.onFail("/2YT+9AhYX4bBBPvC0q84A==", luckId, "timeout") //加载超时回调
            onRecycle()
        }
    }

    /**
     * splashAd is not cleared here, so a repeated recycle calls onDestory on the same object
     * again.
     */
    override fun onRecycle() {
        if (splashAd != null) {
            splashAd!!.onDestory()
        }
        super.onRecycle()
    }
}
