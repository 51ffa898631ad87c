// Stand-in for TopOn's ATSDK (com.anythink, AnyThink ad SDK, not served): there is no ad network
// here, so initialising, integration checking and network logging have nothing to do.
package com.anythink.core.api;

import android.content.Context;

public class ATSDK {
    public static void init(Context context, String appId, String appKey) {
    }

    public static void integrationChecking(Context context) {
    }

    public static void setNetworkLogDebug(boolean debug) {
    }
}
