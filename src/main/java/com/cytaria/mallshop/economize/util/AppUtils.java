/*
 * Looks up the label, version code and version name of an installed package through the
 * PackageManager of the application context. The no-argument forms query the app's own package
 * name. Each lookup first rejects a null or all-whitespace name. It then reports an unknown
 * package as an empty string or -1 rather than throwing.
 */
package com.cytaria.mallshop.economize.util;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.cytaria.mallshop.economize.app.CDMyApplication;

public final class AppUtils {
    public static String getAppName() {
        return getAppName(CDMyApplication.Companion.getCONTEXT().getPackageName());
    }

    public static int getAppVersionCode() {
        return getAppVersionCode(CDMyApplication.Companion.getCONTEXT().getPackageName());
    }

    public static String getAppVersionName() {
        return getAppVersionName(CDMyApplication.Companion.getCONTEXT().getPackageName());
    }

    /**
     * Returns true for null, empty or all-whitespace input, for example " \t". The first
     * non-whitespace character returns false at once.
     */
    public static boolean isSpace(String s) {
        if (s == null) {
            return true;
        }
        int length = s.length();
        int i = 0;
        while (i < length) {
            if (!Character.isWhitespace(s.charAt(i))) {
                return false;
            }
            i++;
        }
        return true;
    }

    public static String getAppName(String packageName) {
        if (isSpace(packageName)) {
            return "";
        }
        try {
            PackageManager pm = CDMyApplication.Companion.getCONTEXT().getPackageManager();
            PackageInfo pi = pm.getPackageInfo(packageName, 0);
            // Gives null when no PackageInfo comes back, but an empty string when the package is
            // not found or the name is blank. Callers may need to handle both.
            return pi == null ? null : pi.applicationInfo.loadLabel(pm).toString();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "";
        }
    }

    public static int getAppVersionCode(String packageName) {
        if (isSpace(packageName)) {
            // -1 marks every failed lookup here: a blank name, no PackageInfo, or an unknown
            // package.
            return -1;
        }
        try {
            PackageInfo pi = CDMyApplication.Companion.getCONTEXT().getPackageManager().getPackageInfo(packageName, 0);
            if (pi == null) {
                return -1;
            }
            return pi.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return -1;
        }
    }

    public static String getAppVersionName(String packageName) {
        if (isSpace(packageName)) {
            return "";
        }
        try {
            PackageInfo pi = CDMyApplication.Companion.getCONTEXT().getPackageManager().getPackageInfo(packageName, 0);
            // Same split as getAppName: null for a missing PackageInfo, and an empty string for a
            // blank or unknown package.
            return pi == null ? null : pi.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "";
        }
    }
}
