/*
 * Builds a live-stream preview cover view from a live SDK that is loaded by class name, then
 * passes it show, stream and release calls. A static initializer resolves the metrics-parameter
 * class and two enum types, and caches selected enum constants by name. getView uses these caches
 * to create the view once and keeps it in previewCoverView. onShow pushes stream data before the
 * show call, and streamSet makes that happen only once per view. destroy releases the view and
 * then clears all instance state.
 */
package app.draw.ad.video;

import android.content.Context;
import android.view.View;

import app.draw.ad.model.CoinApi;
import app.draw.ad.util.AppContextHolder;

import com.bytedance.sdk.dp.proguard.bv.y;

import java.util.HashMap;

/**
 * Creates the live SDK preview cover view through reflection and forwards its lifecycle calls.
 */
public class LiveFeedManager {
    public static Class<?> liveMetricsParamsClass;
    /**
     * Holds only the HOMEPAGE_HOT, HOMEPAGE_HOT_TASK and LIVE_CHANNEL constants, keyed by name; it
     * stays empty if the enum class cannot be loaded.
     */
    public static final HashMap<String, Object> enterFromMap = new HashMap<>();
    public static Class<?> mergeEnterFromClass;
    public static Class<?> enterMethodClass;
    /**
     * Holds at most the LIVE_CELL constant; it stays empty when the EnterMethod class is absent.
     */
    public static final HashMap<String, Object> enterMethodMap = new HashMap<>();
    public Context context;
    public CoinApi coinApi;
    public Object previewCoverView;
    /**
     * True once stream data has reached the current view; release, getView (when it creates a new
     * view) and destroy reset it, so stream data is sent again.
     */
    public boolean streamSet = false;

    private static final String HOME_PAGE_HOT = "HOMEPAGE_HOT";
    private static final String HOME_PAGE_HOT_TASK = "HOMEPAGE_HOT_TASK";
    private static final String LIVE_CHANNEL = "LIVE_CHANNEL";

    private static final String DRAW_LIVE_CELL = "LIVE_CELL";

    public LiveFeedManager(Context context, CoinApi coinApi) {
        this.context = context;
        this.coinApi = coinApi;
    }

    public static LiveFeedManager create(Context context, CoinApi coinApi) {
        return new LiveFeedManager(context, coinApi);
    }

    static {
        // Each lookup has its own try, so a failure here still lets the EnterMethod block run; a
        // class that fails to load stays null.
        try {
            liveMetricsParamsClass = Class.forName("com.bytedance.android.livesdkapi.roomplayer.LiveMetricsParams");
            mergeEnterFromClass = Class.forName("com.bytedance.android.livesdkapi.roomplayer.EnterFromMerge");

            final Object[] enums = mergeEnterFromClass.getEnumConstants();
            if (enums != null) {
                for (Object obj : enums) {
                    // Matches by toString, which for an enum returns the constant name unless the
                    // SDK overrides it.
                    if (HOME_PAGE_HOT.equals(obj.toString())) {
                        enterFromMap.put(HOME_PAGE_HOT, obj);
                    } else if (HOME_PAGE_HOT_TASK.equals(obj.toString())) {
                        enterFromMap.put(HOME_PAGE_HOT_TASK, obj);
                    } else if (LIVE_CHANNEL.equals(obj.toString())) {
                        enterFromMap.put(LIVE_CHANNEL, obj);
                    }
                }
            }
        } catch (Throwable ignored) {
        }

        try {
            enterMethodClass = Class.forName("com.bytedance.android.livesdkapi.roomplayer.EnterMethod");
            final Object[] enums = enterMethodClass.getEnumConstants();
            if (enums != null) {
                for (Object obj : enums) {
                    if (DRAW_LIVE_CELL.equals(obj.toString())) {
                        enterMethodMap.put(DRAW_LIVE_CELL, obj);
                    }
                }
            }
        } catch (Throwable ignored) {
        }
    }

    public void release() {
        try {
            // streamSet is cleared only if the release call completes without throwing.
            y coverView = y.糴蠶竈颱癵籲鼕癵簾("com.bytedance.android.livesdkapi.roomplayer.ILivePreviewCoverView");
            coverView.籲蠶鱅矡("release");
            coverView.鷙龘(previewCoverView);
            streamSet = false;
        } catch (Throwable ignored) {
        }
    }

    public void onShow() {
        // Stream data is sent before onShow so the view already has its stream; after one success
        // this call does nothing.
        setStream();
        try {
            y coverView = y.糴蠶竈颱癵籲鼕癵簾("com.bytedance.android.livesdkapi.roomplayer.ILivePreviewCoverView");
            coverView.籲蠶鱅矡("onShow");
            coverView.鷙龘(previewCoverView);
        } catch (Throwable ignored) {
        }
    }

    public void setStream() {
        if (!streamSet) {
            try {
                y coverView = y.糴蠶竈颱癵籲鼕癵簾("com.bytedance.android.livesdkapi.roomplayer.ILivePreviewCoverView");
                coverView.籲蠶鱅矡("stream", String.class);
                // A null coinApi (as after destroy) or null stream data throws here; the throw is
                // swallowed and streamSet stays false, so the next onShow tries again.
                coverView.鷙龘(previewCoverView, coinApi.getStreamData().toString());
                streamSet = true;
            } catch (Throwable ignored) {
            }
        }
    }

    public View getView(String enterFrom, String enterMethod) {
        // If creation returned null, previewCoverView stays null and the next call tries again.
        if (previewCoverView == null) {
            streamSet = false;
            previewCoverView = createPreviewCoverView(enterFrom, enterMethod);
        }

        // Returns null when creation failed or the SDK object is not an Android View.
        return previewCoverView instanceof View ? (View) previewCoverView : null;
    }

    public final Object createPreviewCoverView(String enterFrom, String enterMethod) {
        try {
            Object liveService = getLiveService();
            // An enterFrom or enterMethod with no cached constant passes null to the constructor;
            // a null class from a failed static lookup throws and leads to the null return.
            Object metricsParams = liveMetricsParamsClass.getDeclaredConstructor(mergeEnterFromClass, enterMethodClass)
                    .newInstance(enterFromMap.get(enterFrom), enterMethodMap.get(enterMethod));

            y service = y.糴蠶竈颱癵籲鼕癵簾("com.bytedance.android.livesdkapi.service.ILiveService");
            service.籲蠶鱅矡("makePreviewCoverView", Context.class, liveMetricsParamsClass);
            // getContext falls back to the application context once the stored context is cleared.
            return service.鷙龘(liveService, getContext(), metricsParams);
        } catch (Throwable e) {
            return null;
        }
    }

    public final Object getLiveService() throws y.a {
        y sdkContext = y.糴蠶竈颱癵籲鼕癵簾("com.bytedance.android.livesdk.TTLiveSDKContext");
        sdkContext.籲蠶鱅矡("getLiveService");
        return sdkContext.鼕爩簾();
    }

    public final Context getContext() {
        if (context != null) {
            return context;
        }
        return AppContextHolder.getContext();
    }

    public void destroy() {
        // Runs first, while previewCoverView is still set; clearing the view first would call
        // release on null.
        release();
        context = null;
        coinApi = null;
        streamSet = false;
        previewCoverView = null;
    }
}
