// Stand-in for TopOn's ATNative (com.anythink, not served): a native-ad loader with no ad network
// behind it, so a request caches no ad and getNativeAd() stays null.
package com.anythink.nativead.api;

import android.content.Context;

import java.util.Map;

public class ATNative {
    public ATNative(Context context, String placementId, Object listener) {
    }

    public void setLocalExtra(Map<String, Object> extra) {
    }

    public void makeAdRequest() {
    }

    public NativeAd getNativeAd() {
        return null;
    }
}
