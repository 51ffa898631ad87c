/*
 * Checks runtime permissions against the application context, treating any device below API 23 as
 * having granted everything.
 */
package com.cytaria.mallshop.economize.util;

import android.os.Build;

import com.cytaria.mallshop.economize.app.CDMyApplication;

import androidx.core.content.ContextCompat;

public final class PermissionUtils {
    /**
     * Returns true only when every listed permission passes. An empty argument list returns true.
     */
    public static boolean isGranted(String... permissions) {
        for (String permission : permissions) {
            if (!isGranted(permission)) {
                return false;
            }
        }
        return true;
    }

    public static boolean isGranted(String permission) {
        // 0 is PackageManager.PERMISSION_GRANTED.
        return Build.VERSION.SDK_INT < 23 || ContextCompat.checkSelfPermission(CDMyApplication.Companion.getCONTEXT(), permission) == 0;
    }
}
