/*
 * Caches screen metrics in static fields. Class loading fills them from the holder context, and
 * ensureMetrics fills them again while any field is still negative. On each call, ensureMetrics
 * also swaps width and height so they match the current orientation, and the screen getters call
 * it first. Unit conversions read the system resources instead of these fields. Other helpers
 * parse colours, set visibility, widen touch targets through ExpandedTouchDelegate, and cache the
 * status bar height.
 */
package app.sdk.core.base.sdk.util;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.webkit.WebView;

import java.lang.reflect.Field;

public final class ConfigHelper {

    public static int screenWidth = -1; //px
    public static int screenHeight = -1; //px
    public static float density = -1;
    public static float scaledDensity = -1;
    public static int densityDpi = -1;
    public static int statusBarHeight = -1; //状态栏高度

    static {
        // If the holder has no context yet, every field stays -1 until a later ensureMetrics call
        // gets one.
        ensureMetrics(app.sdk.core.base.sdk.context.Holder.getContext());
    }

    public static boolean isValidVisibility(int visibility) {
        return visibility == View.VISIBLE || visibility == View.GONE || visibility == View.INVISIBLE;
    }

    public static int parseArgbColor(String argbColor) {
        if (TextUtils.isEmpty(argbColor)) {
            return Color.WHITE;
        }
        int color = Color.parseColor(argbColor);
        // parseColor reads nine characters as #AARRGGBB, so the bytes are rotated right by 8.
        // Example: "#FF000080" parses to 0xFF000080, and 0x80000000 | 0x00FF0000 gives 0x80FF0000,
        // which is red at half alpha.
        if (argbColor.length() == 9) {// #RRGGBBAA -> ARGB
            color = (color << 24) | (color >>> 8);
        }
        return color;
    }

    public static void ensureMetrics(Context context) {
        if (context == null) {
            context = app.sdk.core.base.sdk.context.Holder.getContext();
        }
        if (context == null) {
            return;
        }
        // The metrics are read only while a field is negative. After that, calls only reorient the
        // cached values.
        if (isMetricsMissing()) {
            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            density = dm.density;
            densityDpi = dm.densityDpi;
            scaledDensity = dm.scaledDensity;
            screenWidth = dm.widthPixels;
            screenHeight = dm.heightPixels;
        }

        if(context.getResources() != null && context.getResources().getConfiguration() != null) {
            int orientation = context.getResources().getConfiguration().orientation;
            // Example: cached 1080x2340 becomes 2340x1080 in landscape and swaps back in portrait.
            // The swap changes the shared static fields.
            if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                if (screenWidth > screenHeight) {
                    int temp = screenWidth;
                    screenWidth = screenHeight;
                    screenHeight = temp;
                }
            } else {
                if (screenWidth < screenHeight) {
                    int temp = screenWidth;
                    screenWidth = screenHeight;
                    screenHeight = temp;
                }
            }
        }
    }

    public static boolean isMetricsMissing() {
        return density < 0 ||
                densityDpi < 0 ||
                scaledDensity < 0 ||
                screenWidth < 0 ||
                screenHeight < 0;
    }

    public static int dpToPx(float dpValue) {
        final float scale = Resources.getSystem().getDisplayMetrics().density;
        // Adding 0.5f rounds positive values. Example: 10dp at density 2.75 gives 27.5 + 0.5,
        // which truncates to 28.
        return (int) (dpValue * scale + 0.5f);
    }

    public static int pxToDp(float pxValue) {
        final float scale = Resources.getSystem().getDisplayMetrics().density;
        // A zero density would divide by zero, so the pixel value is only rounded.
        if (scale == 0) {
            return (int) (pxValue / 1 + 0.5f);
        }
        return (int) (pxValue / scale + 0.5f);
    }

    public static int spToPx(float spValue) {
        final float scale = Resources.getSystem().getDisplayMetrics().scaledDensity;
        return (int) (spValue * scale + 0.5f);
    }

    public static int getWidthForOrientation(Context context) {
        ensureMetrics(context);
        // ensureMetrics makes width the shorter side in portrait and height the shorter side in
        // landscape, so this returns the shorter screen side. The context must not be null,
        // because it is dereferenced here.
        return context.getResources().getConfiguration().orientation ==
                Configuration.ORIENTATION_PORTRAIT ? screenWidth : screenHeight;
    }

    public static void setVisibilitySafe(View view, int visibility) {
        if (view == null) {
            return;
        }
        // Calls that would not change the visibility, or that pass an unknown constant, are
        // ignored.
        if (view.getVisibility() != visibility && (isValidVisibility(visibility))) {
            view.setVisibility(visibility);
        }
    }

    public static void expandTouchArea(View view, int expandTop,
                                       int expandBottom, int expandLeft,
                                       int expandRight) {
        Rect rect = new Rect();
        // The hit rect is in the parent's coordinates and is read now, so this needs a laid-out
        // view, and later resizing is not reflected. Setting the delegate replaces any delegate
        // the parent already had.
        view.getHitRect(rect);
        rect.top -= expandTop;
        rect.bottom += expandBottom;
        rect.left -= expandLeft;
        rect.right += expandRight;

        ExpandedTouchDelegate delegate = new ExpandedTouchDelegate(rect, view);
        View parent = (View) view.getParent();
        parent.setTouchDelegate(delegate);
    }

    public static void expandTouchArea(View view, int expandPx) {
        expandTouchArea(view, expandPx, expandPx, expandPx, expandPx);
    }

    public static String colorOrDefault(String color, String defaultColor) {
        try {
            // The input is returned as given. Any parse failure, including null or an unknown
            // name, gives the default.
            Color.parseColor(color);
            return color;
        } catch (Throwable e) {
            return defaultColor;
        }
    }


    public static void consumeLongClick(WebView webView) {
        if (webView == null) {
            return;
        }
        webView.setLongClickable(true);
        webView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Returning true consumes the long press, so the WebView's own long-press handling
                // does not run.
                return true;
            }
        });
    }

    public static int getScreenWidth(Context context) {
        ensureMetrics(context);
        return screenWidth;
    }

    public static int getScreenHeight(Context context) {
        ensureMetrics(context);
        return screenHeight;
    }

    public static int getStatusBarHeight(Context context) {
        // Only positive heights are cached, so a zero result is computed again on the next call.
        if (statusBarHeight > 0) {
            return statusBarHeight;
        }
        if (context == null) {
            return 0;
        }
        int statusBarHeight = 0;
        // Looks up the public dimen first. If that yields nothing, it falls back to reading the id
        // by reflection from the internal R$dimen class.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            statusBarHeight = context.getResources().getDimensionPixelSize(resourceId);
        }
        if (statusBarHeight <= 0) {
            try {
                Class<?> cls = Class.forName("com.android.internal.R$dimen");
                Object obj = cls.newInstance();
                Field field = cls.getField("status_bar_height");
                int id = Integer.parseInt(field.get(obj).toString());
                statusBarHeight = context.getResources().getDimensionPixelSize(id);
            } catch (Throwable e) {
            }
        }
        // Writes the static cache, which the local variable of the same name hides.
        ConfigHelper.statusBarHeight = statusBarHeight;
        return statusBarHeight;
    }
}
