/*
 * Shows short or long toasts through the application context, so no Activity reference is needed.
 * Calls must come from a thread with a Looper, normally the main thread.
 */
package com.cytaria.mallshop.economize.util;

import android.widget.Toast;

import com.cytaria.mallshop.economize.app.CDMyApplication;

public final class ToastUtils {
    public static void showShort(String message) {
        Toast.makeText(CDMyApplication.Companion.getCONTEXT(), message, Toast.LENGTH_SHORT).show();
    }

    public static void showLong(String message) {
        Toast.makeText(CDMyApplication.Companion.getCONTEXT(), message, Toast.LENGTH_LONG).show();
    }
}
