/*
 * Puts an activity window into a fullscreen system UI state, choosing the method by SDK level.
 * Below 16 it only adds window flag 1024. From 16 it clears that flag and writes decor view
 * visibility flags instead, and from 19 it adds bits 4096 and 2.
 */
package app.sdk.core.module.sdk.fullscreen;

import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.Window;

public class FullScreenUtils {
    public static void setFullscreen(Activity activity) {
        if (activity == null) {
            return;
        }
        applyFullscreen(activity.getWindow());
    }

    /**
     * A null window or null attributes count as not fullscreen.
     */
    public static boolean isFullscreen(Window window) {
        return window != null && window.getAttributes() != null && (window.getAttributes().flags & 1024) == 1024;
    }

    public static void applyFullscreen(Window window) {
        if (window == null) {
            return;
        }
        if (Build.VERSION.SDK_INT < 16) {
            if (!isFullscreen(window)) {
                window.addFlags(1024);
            }
        } else if (Build.VERSION.SDK_INT < 19) {
            setSystemUi(window, window.getDecorView(), 0);
        } else {
            setSystemUi(window, window.getDecorView(), 2);
        }
    }

    @TargetApi(16)
    public static void setSystemUi(Window window, View rootView, int flagFullScreen) {
        if (window == null || rootView == null || Build.VERSION.SDK_INT < 16) {
            return;
        }
        if (isFullscreen(window)) {
            window.clearFlags(1024);
        }
        int old = rootView.getSystemUiVisibility();
        // Worked value: on SDK 19 or later with flagFullScreen 2, flag becomes 4 | 4096 = 4100 and
        // then 4102; on 16 to 18 with 0 it stays 4.
        int flag = 4;
        if (Build.VERSION.SDK_INT >= 19) {
            flag = 4 | 4096;
        }
        if (flagFullScreen != 0) {
            flag |= flagFullScreen;
        }
        // Compares the whole value, so any extra bits already present make it differ and are
        // replaced by flag alone.
        if (old != flag) {
            rootView.setSystemUiVisibility(flag);
        }
    }
}
