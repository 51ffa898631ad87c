// Stand-in for the option store of the maker's base library com.talrevo.base (absent), which
// app.config.remote.AppConfig reads. No remote config is served here, so no remote option is set
// and AppConfig's own defaults apply; the one option set here is the signed-in user's id.
package app.config.remote;

import android.content.Context;

import com.talrevo.base.mode.YBean;
import com.talrevo.base.mode.YConfigs;

import java.util.HashMap;
import java.util.Map;

public final class ApiFacade {
    private static final Map<Integer, Object> options = new HashMap<>();
    public static void setEnabled(boolean enabled) {
    }

    public static void initSdk(Context context) {
    }

    public static void attach(Context context) {
    }

    // A set of remote options: none reaches this app, so there is nothing to take from it.
    public static void setConfigs(YConfigs configs) {
    }

    // There is no report service here: the event is not recorded.
    public static void logEvent(String key) {
    }

    // No remote rule says otherwise, so the caller's own answer stands.
    public static boolean isAllowed(Context context, boolean out) {
        return out;
    }

    public static Object getOption(int key) {
        return options.get(key);
    }

    public static void setOption(int key, Object value) {
        options.put(key, value);
    }

    // No ad position is configured remotely.
    public static YBean getBean(String key) {
        return null;
    }
}
