package com.cytaria.mallshop.economize.util;

import android.os.Build;

import com.cytaria.mallshop.economize.app.CDMyApplication;

import u7c72u8836u9c45u77e1.u9dd9u9f98.u9b1au9b1au9dd9u8c9cu7c72.u8836u9c45u9f15;

public final class PermissionUtils {
    /**
     * All given permissions must be granted; an empty argument list returns true.
     */
    public static boolean isGranted(String... permissions) {
        for (String permission : permissions) {
            if (!isGranted(permission)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Below API 23, permissions are granted at install time, so this always returns true there. A
     * result of 0 means granted.
     */
    public static boolean isGranted(String permission) {
        return Build.VERSION.SDK_INT < 23 || u8836u9c45u9f15.蠶鱅鼕(CDMyApplication.Companion.getCONTEXT(), permission) == 0;
    }
}
