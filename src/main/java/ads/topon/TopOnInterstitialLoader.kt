/*
 * Loads and shows a TopOn (AnyThink) interstitial ad for the placement in luckId, and reports each
 * stage to yPostListener. onLoad first updates a persisted request counter. It then creates an
 * ATInterstitial, attaches adListener, and either shows a ready ad at once or starts a load; the
 * load's onInterstitialAdLoaded callback shows the ad. Show, click, close and failure callbacks
 * forward to yPostListener with the same path string. Close and most failures end in onRecycle,
 * which detaches the listener before the base cleanup.
 */
package ads.topon

import android.content.Context
import android.util.Log

import com.anythink.core.api.ATAdInfo
import com.anythink.core.api.ATNetworkConfirmInfo
import com.anythink.core.api.AdError
import com.anythink.interstitial.api.ATInterstitial
import com.anythink.interstitial.api.ATInterstitialExListener
import com.talrevo.base.YSky
import com.talrevo.base.yuts.YMmkvUtils
import com.talrevo.luck.listener.YBaseParams

import app.ecpm.price.PriceReporter

//插屏广告
class TopOnInterstitialLoader : YBaseParams() {
    /**
     * Null until onLoad runs; kept so the loaded callback can show this ad and onRecycle can
     * detach its listener.
     */
    private var interstitialAd: ATInterstitial? = null
    private val logTag = "anythink"
    override fun onLoad() {
        try {
            yPostListener.onRequest("/2YT+9AhYX4bBBPvC0q84A==", luckId)
            Log.i("report records", "reportRecords")
            // The counter changes only when key behaviors exist, isLoadEcpm is false, and either
            // no first time is stored or it lies within bid minutes. bid is widened to Long before
            // multiplying. Example with bid 30: the window is 1,800,000 ms, so the first call
            // stores the time and a sum of 1, a call 10 minutes later makes the sum 2, and a call
            // 31 minutes later leaves both unchanged.
            if (YSky.getYKeyBehaviors() != null && (YMmkvUtils.getLong("firstLoadRequest") <= 0 ||
                        System.currentTimeMillis() - YMmkvUtils.getLong("firstLoadRequest") <= YSky.getYKeyBehaviors().bid.toLong() * 60 * 1000) && !YMmkvUtils.getBoolean("isLoadEcpm", false)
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
            // The listener is attached before isAdReady and load, so every callback from this
            // request reaches adListener.
            interstitialAd = ATInterstitial(activity, luckId)
            interstitialAd!!.setAdListener(adListener)
            if (interstitialAd!!.isAdReady) {
                Log.i(logTag, "InteractionAd is ready to show.")
                interstitialAd!!.show(activity)
            } else {
                Log.i(logTag, "InteractionAd isn't ready to show, start to request.")
                // reqCount runs only when a new network request starts, not when a ready ad is
                // shown.
                YSky.reqCount()
                interstitialAd!!.load()
            }
        } catch (e: Exception) {
            // Any exception during setup is reported with its message, and the loader is recycled.
            yPostListener.onFail("/2YT+9AhYX4bBBPvC0q84A==", luckId, e.message)
            onRecycle()
        }
    }

    private val adListener: ATInterstitialExListener =
        object : ATInterstitialExListener {
            override fun onInterstitialAdVideoStart(entity: ATAdInfo?) {}
            override fun onInterstitialAdVideoEnd(entity: ATAdInfo?) {}
            override fun onInterstitialAdVideoError(error: AdError?) {
                Log.d(logTag, "onVideoError")
                // A null error, or one whose platformCode is "5002", is only logged; any other
                // video error is reported as a failure and recycled.
                if (error != null && error.platformCode != "5002") {
                    yPostListener.onFail("/2YT+9AhYX4bBBPvC0q84A==", luckId, "VideoError - " + error.fullErrorInfo)
                    onRecycle()
                }
            }

            override fun onInterstitialAdShow(entity: ATAdInfo?) {
                Log.d(logTag, "onInterstitialAdShow $entity")
                // Type 2 tags interstitial prices (the splash loader uses 1); ecpm is sent as
                // text.
                PriceReporter.reportPrice(2, "${entity?.ecpm}")
                yPostListener.onSuccess(
                    "/2YT+9AhYX4bBBPvC0q84A==",
                    luckId,
                    entity!!.networkPlacementId,
                    entity.adsourceId,
                    "${entity.ecpm}"
                )
                // The preload uses a separate ATInterstitial with no listener, and this class
                // keeps no reference to it.
                if (isPreload) { //如果开启预加载
                    ATInterstitial(activity, luckId).load()
                    YSky.reqCount()
                }
            }

            override fun onInterstitialAdClose(entity: ATAdInfo?) {
                Log.d(logTag, "onInterstitialAdClose")
                yPostListener.onClose("/2YT+9AhYX4bBBPvC0q84A==", luckId)
                onRecycle()
            }

            override fun onInterstitialAdLoaded() {
                Log.d(logTag, "onInterstitialAdLoaded")
                // This makes a load started in onLoad end in display without another call.
                interstitialAd?.show(activity)
            }

            override fun onInterstitialAdLoadFail(error: AdError?) {
                Log.d(logTag, "广告加载失败==" + error?.fullErrorInfo)
                yPostListener.onFail("/2YT+9AhYX4bBBPvC0q84A==", luckId, "AdLoadFail - " + error?.fullErrorInfo)
                onRecycle()
            }

            override fun onDownloadConfirm(
                context: Context?,
                entity: ATAdInfo?,
                networkConfirmInfo: ATNetworkConfirmInfo?
            ) {
            }

            override fun onInterstitialAdClicked(entity: ATAdInfo?) {
                Log.d(logTag, "onInterstitialAdClicked")
                yPostListener.onClick("/2YT+9AhYX4bBBPvC0q84A==", luckId)
            }

            override fun onDeeplinkCallback(entity: ATAdInfo?, isSuccess: Boolean) {}
        }

    /**
     * Called after close, load failure, a reported video error or a setup exception; removing the
     * listener stops later SDK callbacks from reaching this loader.
     */
    override fun onRecycle() {
        if (interstitialAd != null) {
            if (interstitialAd != null) {
                interstitialAd!!.setAdListener(null)
            }
        }
        super.onRecycle()
    }
}
