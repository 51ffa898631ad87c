/*
 * Static helper that closes any Closeable and swallows every Throwable that close throws,
 * including Errors.
 */
package app.sdk.core.base.sdk.util;

import java.io.Closeable;

public final class IoUtils {

    /**
     * Closes quietly; a null stream or a failing close is ignored.
     */
    public static void close(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Throwable ignored) {
            }
        }
    }
}
