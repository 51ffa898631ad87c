/*
 * Lazily looks up the process Application through reflection on ActivityThread.currentApplication
 * and keeps it in a static field. A failed or null lookup leaves the field null, so the next call
 * tries again.
 */
package app.sdk.core.base.sdk.context;

import android.content.Context;

/**
 * The application Context for the SDK helpers, taken from the running process on first use.
 */
public final class Holder {
    private static Context sContext;

    public static Context getContext() {
        if (sContext == null) {
            try {
                sContext = (Context) Class.forName("android.app.ActivityThread")
                        .getMethod("currentApplication").invoke(null);
            } catch (Exception ignored) {
                // No application yet: callers treat a null context as unavailable.
            }
        }
        return sContext;
    }
}
