/*
 * Static checks that combine switches read from FeatureSwitch.get() into yes/no answers, and
 * canShow also checks AppConfig; nothing is cached, so each call reads the switches afresh.
 */
package app.cache.util;

import android.text.TextUtils;

import app.config.AppConfig;
import app.feature.FeatureSwitch;

public class BaseDrawHolder {
    public static boolean isAdOn() {
        return FeatureSwitch.get().isAdEnabled();
    }


    public static boolean canTimer(int loaded) {
        // True only when ads are enabled and the timer switch is off.
        return isAdAllowed(loaded) && !(FeatureSwitch.get().isTimerEnabled());
    }


    public static boolean isAdAllowed(int code) {
        return FeatureSwitch.get().isAdEnabled();
    }

    public static boolean canShow(int code) {
        return code != 100 && AppConfig.isEnabled() && FeatureSwitch.get().isStrictMode();
    }

    public static boolean canDraw(String path, String url) {
        return FeatureSwitch.get().isDrawEnabled() && !TextUtils.isEmpty(path) && !TextUtils.isEmpty(url);
    }
}
