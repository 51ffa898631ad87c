// Stand-in for TopOn's ATRewardVideoAd (com.anythink, not served): shows no ad; load() reports the
// placement loaded through the code's own listener, so the code after the load goes on.
package com.anythink.rewardvideo.api;

import android.content.Context;

import java.util.HashSet;
import java.util.Set;

public class ATRewardVideoAd {
    /**
     * Never cleared, so a placement stays ready; TopOn uses an ad up once shown.
     */
    private static final Set<String> loaded = new HashSet<>();
    private final String placementId;
    private ATRewardVideoListener listener;

    public ATRewardVideoAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(ATRewardVideoListener listener) {
        this.listener = listener;
    }

    public boolean isAdReady() {
        return loaded.contains(placementId);
    }

    public void load() {
        loaded.add(placementId);
        if (listener != null) {
            listener.onRewardedVideoAdLoaded();
        }
    }
}
