/*
 * Static holder for the application context: init stores it once from any context, and
 * getAppContext returns it, or null before init has been called with a non-null context.
 */
package app.luck;

import android.annotation.SuppressLint;
import android.content.Context;

public final class AppContextHolder {

    @SuppressLint("StaticFieldLeak")
    public static Context appContext;

    public static Context getAppContext() {
        return appContext;
    }

    public static void init(Context context) {
        // Only the first non-null context is kept, and the application context is stored so no
        // Activity is held.
        if (context != null && appContext == null) {
            appContext = context.getApplicationContext();
        }
    }
}
