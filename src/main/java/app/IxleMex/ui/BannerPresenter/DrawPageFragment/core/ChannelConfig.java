/*
 * Calls five static methods named after DPInitProxy methods. Each one builds a y from the class
 * name string, gives it the method name and parameter types, then invokes it with the arguments.
 * No failure reaches the caller: most failures are logged under the RInitHelper tag, init prints
 * the stack trace, and getVodVersion returns "0.0".
 */
package app.IxleMex.ui.BannerPresenter.DrawPageFragment.core;

import android.content.Context;

import com.bytedance.sdk.dp.proguard.bv.y;

import app.IxleMex.ui.BannerPresenter.DrawPageFragment.util.Logger;

/**
 * 通过反射调用 DPInitProxy 的初始化、预加载、Token 和版本查询方法。
 */
public class ChannelConfig {

    public static void drawPreload() {
        try {
            y r = y.糴蠶竈颱癵籲鼕癵簾("com.bytedance.sdk.dp.DPInitProxy");
            r.籲蠶鱅矡("drawPreload");
            r.鼕爩簾();
        } catch (Throwable e) {
            Logger.error("RInitHelper", "drawPreload reflect error: ", e);
        }
    }

    /**
     * Same steps as drawPreload, but with the method name drawPreload2.
     */
    public static void drawPreload2() {
        try {
            y r = y.糴蠶竈颱癵籲鼕癵簾("com.bytedance.sdk.dp.DPInitProxy");
            r.籲蠶鱅矡("drawPreload2");
            r.鼕爩簾();
        } catch (Throwable e) {
            Logger.error("RInitHelper", "drawPreload2 reflect error: ", e);
        }
    }

    public static void init(Context context, com.bytedance.sdk.dp.DPSdkConfig config) {
        try {
            y r = y.糴蠶竈颱癵籲鼕癵簾("com.bytedance.sdk.dp.DPInitProxy");
            // The parameter types passed here must match the Context and DPSdkConfig signature
            // that the call is made with.
            r.籲蠶鱅矡("init", Context.class, com.bytedance.sdk.dp.DPSdkConfig.class);
            r.鼕爩簾(context, config);
        } catch (Throwable e) {
            // Unlike the other methods here, init prints the stack trace instead of logging
            // through Logger.
            e.printStackTrace();
        }
    }

    public static void setTokenResult(boolean result) {
        try {
            y r = y.糴蠶竈颱癵籲鼕癵簾("com.bytedance.sdk.dp.DPInitProxy");
            r.籲蠶鱅矡("setTokenResult", boolean.class);
            r.鼕爩簾(result);
        } catch (Throwable e) {
            Logger.error("RInitHelper", "setTokenResult reflect error: ", e);
        }
    }

    public static String getVodVersion() {
        try {
            y r = y.糴蠶竈颱癵籲鼕癵簾("com.bytedance.sdk.dp.DPInitProxy");
            r.籲蠶鱅矡("getVodVersion");
            // If the result is not a String, the cast throws ClassCastException, which is caught,
            // so the method returns "0.0".
            return (String) r.鼕爩簾();
        } catch (Throwable e) {
            return "0.0";
        }
    }
}
