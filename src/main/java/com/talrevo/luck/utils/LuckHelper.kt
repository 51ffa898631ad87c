/*
 * Loads and preloads ads through the ATSDK mediation layer and reports failed loads through YSky.
 * loadCQP maps an ad type to a YBean position, then load handles interstitials and loadFull
 * handles reward videos; both finish by calling the ZMLoadCallBack exactly once per result.
 * preLoad requests interstitial, native and reward ads for every configured position so that a
 * later readiness check can succeed at once. initTTSdk is guarded by the shared sInit flag so the
 * Pangle SDK is started at most once per process.
 */
package com.talrevo.luck.utils

import android.content.Context
import android.util.Log
import android.view.ViewGroup
import com.anythink.core.api.ATAdInfo
import com.anythink.core.api.ATNetworkConfirmInfo
import com.anythink.core.api.ATSDK
import com.anythink.core.api.AdError
import com.anythink.interstitial.api.ATInterstitial
import com.anythink.interstitial.api.ATInterstitialExListener
import com.anythink.nativead.api.ATNative
import com.anythink.rewardvideo.api.ATRewardVideoAd
import com.anythink.rewardvideo.api.ATRewardVideoListener
import com.bytedance.sdk.openadsdk.TTAdConfig
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.talrevo.base.YSky
import com.talrevo.base.mode.YBean
import com.talrevo.luck.listener.ZMLoadCallBack

object LuckHelper {

    /**
     * Guard for initTTSdk; it starts false and the shown code only ever sets it to true, so every
     * call after the first returns early.
     */
    var sInit = false

    /**
     * 上报
     */
    fun reportStatus(
        reportType: Int,
        sourceType: String?,
        btId: String?,
        msg: String?,
        btPname: String?,
        btPid: String?
    ) {
        // Null inputs are replaced before sending: strings become "", while a null btPid becomes
        // the Int -1, so "bt_pid" may hold either a String or an Int (for example "12" or -1).
        val options = HashMap<String, Any?>()
        options["bt_id"] = btId ?: ""
        options["report_type"] = reportType
        options["bt_pname"] = btPname ?: ""
        options["bt_pid"] = btPid ?: -1
        // Callers pass an encoded constant that YSky.decode turns into the source value; a null
        // sourceType is handed to decode unchanged.
        options["source"] = YSky.decode(sourceType)
        options["msg"] = msg ?: ""
        YSky.reqYReport(options)
    }

    fun buildConfig(
        context: Context?,
        appId: String?,
        appName: String?
    ): TTAdConfig {
        // The Pangle config asks for SurfaceView playback, single-process mode and asynchronous
        // init; context is accepted but not read here.
        return TTAdConfig.Builder()
            .appId(appId)
            .useTextureView(false) //使用TextureView控件播放视频,默认为SurfaceView,当有SurfaceView冲突的场景，可以使用TextureView
            .appName(appName)
            .titleBarTheme(1)
            .allowShowNotify(true) //是否允许sdk展示通知栏提示
            .allowShowPageWhenScreenLock(true) //是否在锁屏场景支持展示广告落地页
            .directDownloadNetworkType(4, 5) //允许直接下载的网络状态集合
            .supportMultiProcess(false) //是否支持多进程
            .asyncInit(true)
            .build()
    }

    /**
     * 聚合 初始化
     */
    fun init(context: Context, appId: String, appKey: String) {
        // ATSDK.init must run first; the integration check and network debug logging are switched
        // on after it on every call.
        ATSDK.init(context, appId, appKey)
        ATSDK.integrationChecking(context)
        ATSDK.setNetworkLogDebug(true)
    }

    /**
     * 初始化字节sdk
     */
    fun initTTSdk(context: Context, appId: String, appName: String) {
        // A second call with a different appId or appName is ignored once the flag is set.
        if (sInit) return
        TTAdSdk.init(context, buildConfig(context, appId, appName), object : TTAdSdk.InitCallback {
            override fun success() {
            }

            override fun fail(code: Int, message: String) {
            }
        })
        // The flag is set as soon as init has been requested, independent of which callback later
        // fires.
        sInit = true
    }

    /**
     * 加载
     */
    fun load(xBean: YBean, context: Context, zmLoadCallBack: ZMLoadCallBack) {
        // A null luckId becomes "", so load relies on callers such as loadCQP to pass a bean with
        // a non-empty id.
        val luckId = xBean.luckId ?: ""
        val inter = ATInterstitial(context, luckId)
        // When an ad is already ready, the load is skipped and the callback reports success
        // immediately.
        if (!inter.isAdReady) {
            Log.e("dst:", "请求")
            inter.setAdListener(object : ATInterstitialExListener {
                override fun onDeeplinkCallback(adInfo: ATAdInfo?, isSuccess: Boolean) {}
                // On a failed load the caller is told first, then two reports follow for the same
                // placement: type 0 with an empty message, then type 2 carrying the SDK error
                // text.
                override fun onInterstitialAdLoadFail(adError: AdError?) {
                    zmLoadCallBack.error(adError?.fullErrorInfo)

                    reportStatus(
                        0,
                        "/2YT+9AhYX4bBBPvC0q84A==",
                        luckId,
                        "",
                        xBean.positionName,
                        xBean.positionId
                    )
                    reportStatus(
                        2,
                        "/2YT+9AhYX4bBBPvC0q84A==",
                        luckId,
                        adError?.fullErrorInfo,
                        xBean.positionName,
                        xBean.positionId
                    )
                }

                override fun onInterstitialAdLoaded() {
                    // Readiness is checked again because a load event alone does not count as
                    // success; when it is false, the same two reports are sent with a fixed
                    // message and the caller receives an error.
                    if (inter.isAdReady) {
                        zmLoadCallBack.success()
                    } else {
                        reportStatus(
                            0,
                            "/2YT+9AhYX4bBBPvC0q84A==",
                            luckId,
                            "",
                            xBean.positionName,
                            xBean.positionId
                        )
                        reportStatus(
                            2,
                            "/2YT+9AhYX4bBBPvC0q84A==",
                            luckId,
                            "isAdReady为false",
                            xBean.positionName,
                            xBean.positionId
                        )
                        zmLoadCallBack.error("isAdReady为false")
                    }
                }

                override fun onDownloadConfirm(
                    confirmContext: Context?,
                    adInfo: ATAdInfo?,
                    confirmInfo: ATNetworkConfirmInfo?
                ) {
                }

                override fun onInterstitialAdClicked(adInfo: ATAdInfo?) {}
                override fun onInterstitialAdClose(adInfo: ATAdInfo?) {}
                override fun onInterstitialAdShow(adInfo: ATAdInfo?) {}
                override fun onInterstitialAdVideoEnd(adInfo: ATAdInfo?) {}
                override fun onInterstitialAdVideoError(adError: AdError?) {}
                override fun onInterstitialAdVideoStart(adInfo: ATAdInfo?) {}
            })
            // The load starts only after the listener is attached, so the load callbacks reach it.
            inter.load()
        } else {
            // This branch sends no reports and attaches no listener.
            Log.e("dst:", "展示")
            zmLoadCallBack.success()
        }
    }

    /**
     * 加载激励视频
     */
    fun loadFull(xBean: YBean, context: Context, zmLoadCallBack: ZMLoadCallBack) {
        // This mirrors load for reward video; onReward and the playback callbacks are empty, so no
        // reward is granted here.
        val luckId = xBean.luckId ?: ""
        val ad = ATRewardVideoAd(context, luckId)

        if (!ad.isAdReady) {
            ad.setAdListener(object : ATRewardVideoListener {
                override fun onReward(adInfo: ATAdInfo?) {
                }

                // Failure path: the error goes to the caller first, then the type 0 and type 2
                // reports.
                override fun onRewardedVideoAdFailed(adError: AdError?) {
                    zmLoadCallBack.error(adError?.fullErrorInfo)

                    reportStatus(
                        0,
                        "/2YT+9AhYX4bBBPvC0q84A==",
                        luckId,
                        "",
                        xBean?.positionName,
                        xBean?.positionId
                    )
                    reportStatus(
                        2,
                        "/2YT+9AhYX4bBBPvC0q84A==",
                        luckId,
                        adError?.fullErrorInfo,
                        xBean?.positionName,
                        xBean?.positionId
                    )
                }

                override fun onRewardedVideoAdLoaded() {
                    // Same readiness recheck as load: success only when the ad reports ready,
                    // otherwise two reports and an error.
                    if (ad.isAdReady) {
                        zmLoadCallBack.success()
                    } else {
                        reportStatus(
                            0,
                            "/2YT+9AhYX4bBBPvC0q84A==",
                            luckId,
                            "",
                            xBean?.positionName,
                            xBean?.positionId
                        )
                        reportStatus(
                            2,
                            "/2YT+9AhYX4bBBPvC0q84A==",
                            luckId,
                            "isAdReady为false",
                            xBean?.positionName,
                            xBean?.positionId
                        )
                        zmLoadCallBack.error("isAdReady为false")
                    }
                }

                override fun onRewardedVideoAdPlayClicked(adInfo: ATAdInfo?) {}
                override fun onRewardedVideoAdPlayEnd(adInfo: ATAdInfo?) {}
                override fun onRewardedVideoAdPlayFailed(adError: AdError?, adInfo: ATAdInfo?) {}
                override fun onRewardedVideoAdPlayStart(adInfo: ATAdInfo?) {}
                override fun onRewardedVideoAdClosed(adInfo: ATAdInfo?) {}
            })

            ad.load()
        } else {
            Log.e("dst:", "展示")
            zmLoadCallBack.success()
        }
    }

    /**
     * 按广告类型加载：2 插屏，3 全屏视频（均走插屏加载），9 激励视频
     */
    fun loadCQP(context: Context, adType: Int, zmLoadCallBack: ZMLoadCallBack) {
        // Each ad type picks a position. For example, adType 3 resolves the full-video position,
        // while adType 5 falls to null and ends in the "未找到xBean" error.
        val xBean = when(adType) {
            3 -> {
                YSky.findXBeanByPositionId(YSky.decode(YSky.XT_FULLVIDEO))
            }
            9 -> {
                YSky.findXBeanByPositionId(YSky.decode(YSky.XT_REWARDVIDEO))
            }
            2 -> {
                YSky.findXBeanByPositionId(YSky.decode(YSky.XT_INTERSTITIAL))
            }
            else -> null
        }

        // This guard ensures that load and loadFull always receive a non-null bean with a
        // non-empty luckId.
        if (xBean == null || xBean.luckId.isNullOrEmpty()) {
            zmLoadCallBack.error("未找到xBean")
            return
        }
        // Type 3 uses the full-video bean but loads it as an interstitial; any other type was
        // already rejected by the guard above.
        when(adType) {
            9 -> {
                loadFull(xBean, context, zmLoadCallBack)
            }
            2, 3 -> {
                load(xBean, context, zmLoadCallBack)
            }
        }
    }

    /**
     * 聚合预加载
     */
    fun preLoad(context: Context) {
        // Preloading runs only when YSky.getYIsShow() returns true; otherwise nothing is
        // requested.
        if(!YSky.getYIsShow()) return
        Log.d("init topon ==", "preloadad")
        // 列表 预加载
        val id_list = mutableListOf<String>()
        // Each position is looked up twice, once for the emptiness test and once to add it, and
        // positions with a null or empty luckId are skipped.
        if ((YSky.findXBeanByPositionId(YSky.decode(YSky.XT_INTERSTITIAL))?.luckId?:"").isNotEmpty()) {
            id_list.add(YSky.findXBeanByPositionId(YSky.decode(YSky.XT_INTERSTITIAL))?.luckId?:"")
        }
        if ((YSky.findXBeanByPositionId(YSky.decode(YSky.XT_FULLVIDEO))?.luckId?:"").isNotEmpty()) id_list.add(
            YSky.findXBeanByPositionId(YSky.decode(YSky.XT_FULLVIDEO))?.luckId?:"")

        if (!id_list.isEmpty()) {
            // 插屏
            for (i in id_list) {
                // A fresh instance is created for each id, and no listener is attached, so load
                // results are not observed here.
                val inter = ATInterstitial(context, i)
                if (!inter.isAdReady) {
                    //加载广告
                    YSky.reqCount()
                    inter.load()
                }
            }
        }

        val id_list_n = mutableListOf<String>()
        if ((YSky.findXBeanByPositionId(YSky.decode(YSky.XT_NATIVE))?.luckId?:"").isNotEmpty()) {
            id_list_n.add(YSky.findXBeanByPositionId(YSky.decode(YSky.XT_NATIVE))?.luckId?:"")
        }
        if (!id_list_n.isEmpty()) {
            /**
             * 自渲染预加载
             * 1、调用NativeAd实例的makeAdRequest()方法，广告物料会自动为你加载。
             * 2、只有当成功回调onNativeAdLoaded后，此广告物料才会被缓存。同一相同广告位只会读取已缓存的首条广告数据。
             */
            for (i in id_list_n) {
                // The native loader gets a null listener; a null getNativeAd() is taken to mean
                // nothing is cached for that id yet.
                val mNativeADLoader = ATNative(context, i, null)
                if (mNativeADLoader.getNativeAd() == null) {
                    //加载广告
                    val localMap: MutableMap<String, Any?> = HashMap()
                    //Ad size - 广告的尺寸。这些尺寸必须在first UI界面上定义好，并于激活广告内容前记录好，SDK并不会随着尺寸来修改基本的宽高，尺寸将用于广告位的优化。
                    localMap["key_width"] = (context.resources.displayMetrics.widthPixels * 0.8).toInt()
                    // 穿山甲根据固定高度或自适应高度（传-2）设置
                    localMap["key_height"] = ViewGroup.LayoutParams.WRAP_CONTENT
                    // 广点通根据宽度进行自适应，高度建议传-2即可
                    localMap["tt_image_height"] = 0
                    localMap["gdtad_height"] = ViewGroup.LayoutParams.WRAP_CONTENT
                    //Ad size - 广点通返回的广告数据受限于该设置中的宽度和高度，广告尺寸需为大于1像素的整数
                    mNativeADLoader.setLocalExtra(localMap)
                    mNativeADLoader.makeAdRequest()
                    // For native ads reqCount runs after makeAdRequest, which is the reverse of
                    // the order used for the other two lists.
                    YSky.reqCount()
                }
            }
        }

        val id_list_in = mutableListOf<String>()
        // The reward list gathers up to two ids, from the reward-video position and the
        // XT_REWARDVIDEO_IN position.
        if ((YSky.findXBeanByPositionId(YSky.decode(YSky.XT_REWARDVIDEO))?.luckId?:"").isNotEmpty()) {
            id_list_in.add(YSky.findXBeanByPositionId(YSky.decode(YSky.XT_REWARDVIDEO))?.luckId?:"")
        }
        if ((YSky.findXBeanByPositionId(YSky.decode(YSky.XT_REWARDVIDEO_IN))?.luckId?:"").isNotEmpty()) id_list_in.add(
            YSky.findXBeanByPositionId(YSky.decode(YSky.XT_REWARDVIDEO_IN))?.luckId?:"")

        if (!id_list_in.isEmpty()) {
            // 激励视频
            for (i in id_list_in) {
                // Same skip-if-ready pattern as the interstitial loop, with reqCount counted
                // before each load.
                val inter = ATRewardVideoAd(context, i)
                if (!inter.isAdReady) {
                    //加载广告
                    YSky.reqCount()
                    inter.load()
                }
            }
        }
    }
}
