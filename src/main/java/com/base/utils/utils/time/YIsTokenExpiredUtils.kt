package com.base.utils.utils.time

/**
 * Interval check used to throttle the device re-check: true once at least INTERVAL ms have
 * passed since the stored time (or when none was stored).
 */
object YIsTokenExpiredUtils {
    private const val INTERVAL = 60 * 1000L

    fun isTokenExpired(lastTime: Long, now: Long): Boolean {
        return now - lastTime >= INTERVAL
    }
}
