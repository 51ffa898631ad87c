/*
 * Static helpers that format counts, durations and width-limited text, compare timestamps by local
 * calendar day, copy text to the clipboard, test window flags and features, and lazily cache the
 * app's package metadata in public static fields. getVersionName and getAppName call
 * loadPackageInfo while their field is still empty, and loadPackageInfo gets the package name
 * through getPackageName2. All of this depends on Holder.getContext() being non-null; until it is,
 * the fields stay null and each getter tries again on its next call. ellipsize relies on
 * indexAtWidth to find where to cut.
 */
package app.cache.util;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;
import android.view.Window;

import androidx.annotation.NonNull;

import app.sdk.core.base.sdk.context.Holder;

import java.text.DecimalFormat;
import java.util.TimeZone;

public class CommonUtils {

    public static String versionName;
    public static String packageName;
    public static String appLabel;
    /**
     * Decimal string of PackageInfo.versionCode, set by loadPackageInfo together with versionName
     * and appLabel.
     */
    public static String versionCode;


    /**
     * The input is treated as epoch milliseconds: the zone offset at that instant is added, then
     * the sum is divided by the milliseconds in a day. With a +8h offset, 72,000,000 becomes
     * 100,800,000, which is day index 1.
     */
    public static long getLocalDay(long days) {
        return (days + TimeZone.getDefault().getOffset(days)) / (24 * 60 * 60 * 1000);
    }

    public static boolean hasWindowFeature(Window window, int win) {
        return window != null && window.hasFeature(win);
    }

    public static boolean isSameDay(long dayTime1, long dayTime2) {
        long diff = dayTime2 - dayTime1;
        // Timestamps 24h or more apart are rejected at once; closer ones can still fall on
        // different local days, for example 23h apart across local midnight.
        if (diff < (24 * 60 * 60 * 1000) && diff > -(24 * 60 * 60 * 1000)) {
            long t1 = getLocalDay(dayTime1);
            long t2 = getLocalDay(dayTime2);
            return t1 == t2;
        }
        return false;
    }

    public static String formatCount(int count, int scale) {
        // Negative counts are shown as "0".
        if (count < 0) {
            count = 0;
        }
        if (count < 10000) {
            return String.valueOf(count);
        } else {
            // Counts from 10000 up are shown in units of ten thousand with one decimal, so 123456
            // with scale 2 gives "12.3w"; any scale other than 1 or 2 falls through to "0".
            float dcount = (float) (count / 10000.0);
            DecimalFormat format = new DecimalFormat("0.0");
            if (scale == 1) {
                return format.format(dcount) + "万";
            } else if (scale == 2) {
                return format.format(dcount) + "w";
            }
        }
        return "0";
    }

    // Chinese characters count as width 2, all others as width 1
    public static int indexAtWidth(String text, int count) {
        if (TextUtils.isEmpty(text)) {
            return 0;
        }
        // Returns the index of the first character whose running width exceeds count, and 0 when
        // the whole text fits. For "ab中d" with count 3, the widths run 1, 2, 4, so it returns 2.
        int bcount = 0;
        for (int i = 0; i < text.length(); i++) {
            if (text.substring(i, i + 1).matches("[\u4e00-\u9fa5]")) {
                bcount += 2;
                if (bcount > count) {
                    return i;
                }
            } else {
                bcount++;
                if (bcount > count) {
                    return i;
                }
            }
        }
        return 0;

    }

    /**
     * Fills versionCode, versionName and appLabel from the app's own PackageInfo. Any Throwable,
     * such as an unknown package, is swallowed, so fields that were not yet assigned keep their
     * old values.
     */
    public static void loadPackageInfo() {
        if (Holder.getContext() != null) {
            try {
                String packageName = getPackageName2();
                Context context = Holder.getContext();
                PackageManager pm = context.getPackageManager();
                PackageInfo packageInfo = pm.getPackageInfo(packageName, 0);
                versionCode = String.valueOf(packageInfo.versionCode);
                versionName = packageInfo.versionName;
                appLabel = packageInfo.applicationInfo.loadLabel(pm).toString();
            } catch (Throwable ignore) {
            }
        }
    }

    @SuppressLint("ObsoleteSdkInt")
    public static void copyToClipboard(Context context, String str) {
        if (context == null || TextUtils.isEmpty(str)) {
            return;
        }
        try {
            int sdkInt = Build.VERSION.SDK_INT;
            // Above SDK 11 the text goes to the content ClipboardManager as a plain-text clip;
            // otherwise the older text ClipboardManager is used. Failures are ignored.
            if (sdkInt > 11) {
                ClipboardManager manager = (ClipboardManager) context.getSystemService("clipboard");
                ClipData clipData = ClipData.newPlainText("Lable", str);
                manager.setPrimaryClip(clipData);
            } else {
                android.text.ClipboardManager manager = (android.text.ClipboardManager) context.getSystemService("clipboard");
                manager.setText(str);
            }
        } catch (Throwable ignore) {
        }
    }

    public static boolean hasWindowFlag(Window window, int flag) {
        // Every bit in flag must be set, so a mask with two bits needs both of them.
        return window != null && window.getAttributes() != null && (window.getAttributes().flags & flag) == flag;
    }

    /**
     * Each part is padded to two digits, so 125 becomes "02:05"; more than 99 minutes is printed
     * in full, so 6000 gives "100:00".
     */
    public static String formatDuration(long duration) {
        long[] res = CommonUtils.splitMinutesSeconds(duration);
        StringBuilder sb = new StringBuilder();
        if (res[0] > 9) {
            sb.append(res[0]);
            sb.append(":");
        } else {
            sb.append(0);
            sb.append(res[0]);
            sb.append(":");
        }
        if (res[1] > 9) {
            sb.append(res[1]);
        } else {
            sb.append(0);
            sb.append(res[1]);
        }
        return sb.toString();
    }

    @NonNull
    public static long[] splitMinutesSeconds(long milliseconds) {
        // The input is split by 60 into quotient and remainder, so 125 yields [2, 5].
        long minutes = milliseconds / 60;
        long seconds = milliseconds % 60;
        long[] res = new long[]{minutes, seconds};
        return res;
    }


    public synchronized static String getPackageName2() {
        // Once a non-empty name is cached it is returned without touching the context again.
        if (TextUtils.isEmpty(packageName)) {
            if (Holder.getContext() != null) {
                try {
                    packageName = Holder.getContext().getPackageName();
                } catch (Throwable ignore) {
                }

            }

        }
        return packageName;
    }

    public synchronized static String getVersionName() {
        if (TextUtils.isEmpty(versionName)) {
            loadPackageInfo();
        }
        return versionName;
    }

    public synchronized static String getAppName() {
        if(TextUtils.isEmpty(appLabel)) {
            loadPackageInfo();
        }
        return appLabel;
    }

    public static String ellipsize(String text, int count) {
        if (TextUtils.isEmpty(text)) {
            return "";
        }
        int offset = indexAtWidth(text, count);
        // An offset of 0 means the text fits and is returned unchanged. It is also 0 when the
        // first character alone already exceeds count, so such text is returned whole. Otherwise
        // "ab中d" with count 3 becomes "ab...".
        if (offset > 0) {
            return text.substring(0, offset) + "...";
        }
        return text;
    }


}
