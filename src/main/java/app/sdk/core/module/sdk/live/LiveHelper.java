/*
 * Exposes the live features through static calls. Every method except hasLiveBridge and
 * isLiveInitialized returns at once, with null or nothing, when CoinApi.liveConfig is null.
 * Otherwise it passes a class name to y's static 糴蠶竈颱癵籲鼕癵簾, then a method name and parameter types
 * to 籲蠶鱅矡, then the arguments to 鼕爩簾, in that order. Each of those calls catches every Throwable,
 * so the View and LiveData getters return null both when the config is missing and on failure, and
 * callers must handle null.
 */
package app.sdk.core.module.sdk.live;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import androidx.lifecycle.LiveData;

import com.bytedance.sdk.dp.DPSdkConfig;
import com.bytedance.sdk.dp.proguard.bv.y;

import app.sdk.core.module.sdk.utils.Logger;
import app.cache.util.CommonUtils;
import app.sdk.core.module.sdk.api.CoinApi;

/* Reflection wrappers around the optional live bridge; the bridge calls do nothing without a live config. */
public class LiveHelper {
    /**
     * Only tests whether the class can be loaded by name and ignores liveConfig, so it can return
     * true while the other wrappers still do nothing.
     */
    public static boolean hasLiveBridge() {
        try {
            Class.forName("com.bytedance.sdk.dp.DPLiveBridge");
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    public static void stopPreview(View view, boolean who) {
        if (CoinApi.liveConfig == null) {
            return;
        }
        try {
            y bridge = y.糴蠶竈颱癵籲鼕癵簾("com.bytedance.sdk.dp.DPLiveBridge");
            // who is passed boxed, while the type list names Boolean.TYPE, the class object for
            // primitive boolean.
            bridge.籲蠶鱅矡("stopPreview", View.class, Boolean.TYPE);
            bridge.鼕爩簾(view, Boolean.valueOf(who));
        } catch (Throwable th) {
        }
    }

    public static void refreshFollowListView(View view) {
        if (CoinApi.liveConfig == null) {
            return;
        }
        try {
            y bridge = y.糴蠶竈颱癵籲鼕癵簾("com.bytedance.sdk.dp.DPLiveBridge");
            bridge.籲蠶鱅矡("refreshFollowListView", View.class);
            bridge.鼕爩簾(view);
        } catch (Throwable th) {
        }
    }

    /**
     * Calls getLiveCardView with type and eventCode and casts the result to View; a result that is
     * not a View raises a ClassCastException, which the catch turns into null.
     */
    public static View url(Context context, int type, int eventCode) {
        if (CoinApi.liveConfig == null) {
            return null;
        }
        try {
            y bridge = y.糴蠶竈颱癵籲鼕癵簾("com.bytedance.sdk.dp.DPLiveBridge");
            bridge.籲蠶鱅矡("getLiveCardView", Context.class, Integer.TYPE, Integer.TYPE);
            return (View) bridge.鼕爩簾(context, Integer.valueOf(type), Integer.valueOf(eventCode));
        } catch (Throwable th) {
            return null;
        }
    }

    public static void bindRoom(View view, String roomId, String cover, String title, String titleUrl, boolean url, boolean ttr, boolean isVertical) {
        if (CoinApi.liveConfig == null) {
            return;
        }
        try {
            y bridge = y.糴蠶竈颱癵籲鼕癵簾("com.bytedance.sdk.dp.DPLiveBridge");
            // The three trailing booleans are autoboxed in the same order as the three
            // Boolean.TYPE entries, so a change to one list must be mirrored in the other.
            bridge.籲蠶鱅矡("bindRoom", View.class, String.class, String.class, String.class, String.class, Boolean.TYPE, Boolean.TYPE, Boolean.TYPE);
            bridge.鼕爩簾(view, roomId, cover, title, titleUrl, url, ttr, isVertical);
        } catch (Throwable th) {
        }
    }

    public static void startPreview(View view) {
        if (CoinApi.liveConfig == null) {
            return;
        }
        try {
            y bridge = y.糴蠶竈颱癵籲鼕癵簾("com.bytedance.sdk.dp.DPLiveBridge");
            bridge.籲蠶鱅矡("startPreview", View.class);
            bridge.鼕爩簾(view);
        } catch (Throwable th) {
        }
    }

    public static LiveData<Boolean> getFollowListError(View view) {
        if (CoinApi.liveConfig == null) {
            return null;
        }
        try {
            y bridge = y.糴蠶竈颱癵籲鼕癵簾("com.bytedance.sdk.dp.DPLiveBridge");
            bridge.籲蠶鱅矡("getFollowListError", View.class);
            // Only the LiveData class is checked at runtime by this cast; the Boolean element type
            // is not.
            return (LiveData) bridge.鼕爩簾(view);
        } catch (Throwable th) {
            return null;
        }
    }

    /**
     * Unlike the DPLiveBridge wrappers, this runs without a live config and uses a different
     * class. It reports true only when the no-argument getLiveService call returns non-null, and
     * it logs the result under tag RLiveHelper on every call.
     */
    public static boolean isLiveInitialized() {
        boolean initialized = false;
        try {
            y bridge = y.糴蠶竈颱癵籲鼕癵簾("com.bytedance.android.livesdkapi.TTLiveService");
            bridge.籲蠶鱅矡("getLiveService");
            if (bridge.鼕爩簾() != null) {
                initialized = true;
            }
        } catch (Throwable th) {
        }
        Logger.log("RLiveHelper", "isLiveInitialized: " + initialized);
        return initialized;
    }

    public static View getFollowListView(Context context, String liveRequest, int columnCount, int rowSpace, int columnSpace) {
        if (CoinApi.liveConfig == null) {
            return null;
        }
        try {
            y bridge = y.糴蠶竈颱癵籲鼕癵簾("com.bytedance.sdk.dp.DPLiveBridge");
            bridge.籲蠶鱅矡("getFollowListView", Context.class, String.class, Integer.TYPE, Integer.TYPE, Integer.TYPE);
            // The three ints are boxed to match the Integer.TYPE entries in the type list above.
            return (View) bridge.鼕爩簾(context, liveRequest, Integer.valueOf(columnCount), Integer.valueOf(rowSpace), Integer.valueOf(columnSpace));
        } catch (Throwable th) {
            return null;
        }
    }

    /**
     * Reads liveConfig once into a local for the null check and the fallbacks. Example: with
     * mAppName empty and mAppId set, it passes mLicenseName, mAppId and CommonUtils.getAppName().
     */
    public static void setEnv() {
        DPSdkConfig.LiveConfig liveConfig = CoinApi.liveConfig;
        if (liveConfig == null) {
            return;
        }
        try {
            String appName = liveConfig.mAppName;
            // TextUtils.isEmpty treats null and "" alike, so either one triggers the fallback.
            if (TextUtils.isEmpty(appName)) {
                appName = CommonUtils.getAppName();
            }
            String appId = liveConfig.mAppId;
            if (TextUtils.isEmpty(appId)) {
                appId = CoinApi.defaultAppId;
            }
            y bridge = y.糴蠶竈颱癵籲鼕癵簾("com.bytedance.sdk.dp.DPLiveBridge");
            bridge.籲蠶鱅矡("setEnv", String.class, String.class, String.class);
            bridge.鼕爩簾(CoinApi.liveConfig.mLicenseName, appId, appName);
        } catch (Throwable th) {
        }
    }

    public static LiveData<Boolean> getFollowListEmpty(View view) {
        if (CoinApi.liveConfig == null) {
            return null;
        }
        try {
            y bridge = y.糴蠶竈颱癵籲鼕癵簾("com.bytedance.sdk.dp.DPLiveBridge");
            bridge.籲蠶鱅矡("getFollowListEmpty", View.class);
            // Mirrors getFollowListError but calls getFollowListEmpty, with the same unchecked
            // cast and the same null on failure.
            return (LiveData) bridge.鼕爩簾(view);
        } catch (Throwable th) {
            return null;
        }
    }
}
