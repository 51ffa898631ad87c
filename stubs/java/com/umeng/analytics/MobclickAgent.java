// Stand-in for Umeng's MobclickAgent (com.umeng analytics, not served): there is no analytics
// service here, so an event records nothing.
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {
    public static void onEvent(Context context, String eventId) {
    }
}
