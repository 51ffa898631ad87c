// Stand-in for YIsTokenExpiredUtils of the maker's base library com.base.utils (absent): tells
// whether a stored time has lapsed. BlackDialog uses it to throttle its device re-check: the
// re-check runs only when at least the interval has passed since the last one ("black_time").
package com.base.utils.utils.time;

public class YIsTokenExpiredUtils {
    /** Minimum interval between two checks, in milliseconds. */
    public static final long INTERVAL = 60 * 1000L;

    public static boolean isTokenExpired(long last, long now) {
        return now - last >= INTERVAL;
    }
}
