/*
 * Converts between dp and pixels using the system display density, and reports the full screen
 * width in pixels using the application context.
 */
package com.cytaria.mallshop.economize.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Point;
import android.os.Build;
import android.view.WindowManager;

import com.cytaria.mallshop.economize.app.CDMyApplication;

public class SizeUtils {
    public static int dp2px(float dpValue) {
        // Adding 0.5 before the int cast rounds positive results to the nearest pixel. For
        // example, 10dp at density 2.75 gives 27.5 + 0.5 = 28.
        return (int) ((dpValue * Resources.getSystem().getDisplayMetrics().density) + 0.5f);
    }

    public static int px2dp(float pxValue) {
        return (int) ((pxValue / Resources.getSystem().getDisplayMetrics().density) + 0.5f);
    }

    public static int getScreenWidth() {
        WindowManager wm = (WindowManager) CDMyApplication.Companion.getCONTEXT().getSystemService(Context.WINDOW_SERVICE);
        // Returns -1 when no window service is available.
        if (wm == null) {
            return -1;
        }
        Point point = new Point();
        // getRealSize, from API 17, measures the whole display, including system decoration. Older
        // versions fall back to getSize, which can report less.
        if (Build.VERSION.SDK_INT >= 17) {
            wm.getDefaultDisplay().getRealSize(point);
        } else {
            wm.getDefaultDisplay().getSize(point);
        }
        return point.x;
    }
}
