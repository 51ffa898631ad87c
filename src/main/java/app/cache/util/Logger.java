/*
 * Thin wrappers over android.util.Log at the debug, error, info and warn levels. All of them stay
 * silent until the static enabled flag is set to true, which it is not by default. Every tag
 * passes through tagOf, and the forms without a tag use "DPSdk".
 */
package app.cache.util;

import android.text.TextUtils;
import android.util.Log;

public final class Logger {
    public static boolean enabled;

    public static void debug(String tag, String text) {
        debug(tag, text, null);
    }

    public static void debug(String tag, String text, Throwable throwable) {
        if (enabled) {
            Log.d(tagOf(tag), text, throwable);
        }
    }

    public static void debug(String text) {
        Logger.debug("DPSdk", text);
    }

    public static void error(String tag, String text) {
        error(tag, text, null);
    }

    public static void error(String tag, String text, Throwable throwable) {
        if (enabled) {
            Log.e(tagOf(tag), text, throwable);
        }
    }

    public static void error(String text) {
        Logger.error("DPSdk", text);
    }

    public static void info(String tag, String text) {
        info(tag, text, null);
    }

    public static void info(String tag, String text, Throwable throwable) {
        if (enabled) {
            Log.i(tagOf(tag), text, throwable);
        }
    }

    public static void warn(String tag, String text) {
        warn(tag, text, null);
    }

    public static void warn(String tag, String text, Throwable throwable) {
        if (enabled) {
            Log.w(tagOf(tag), text, throwable);
        }
    }

    // Short name the SDK's callers use for the debug level.
    public static void log(String tag, String text) {
        debug(tag, text);
    }

    public static void log(String text) {
        debug(text);
    }

    /**
     * Prefixes every tag and falls back when it is null or empty, so "Net" becomes "DPSdk-Net" and
     * null becomes "DPSdk-DPSdk".
     */
    public static String tagOf(String tag) {
        return "DPSdk-" + (TextUtils.isEmpty(tag) ? "DPSdk" : tag);
    }
}
