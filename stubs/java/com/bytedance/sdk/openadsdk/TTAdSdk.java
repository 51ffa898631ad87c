// Stand-in for Pangle's TTAdSdk (com.bytedance.sdk.openadsdk, not served): shows no ad; init
// answers through the code's own callback that the SDK is ready.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdSdk {
    public interface InitCallback {
        void success();

        void fail(int code, String message);
    }

    public static void init(Context context, TTAdConfig config, InitCallback callback) {
        if (callback != null) {
            callback.success();
        }
    }
}
