/*
 * Gates the red-packet component on three conditions: the LuckyCat class is present, the EPManager
 * class is absent, and CoinApi.loading has mEnableLuck set. init checks these conditions and sets
 * initialized only after the DPRedBridge init call returns. createDrawView and notifyUserInfo do
 * nothing until initialized is set. Class presence is probed with Class.forName and cached in two
 * state ints, so later checks skip the lookup.
 */
package app.IxleMex.ui.BannerPresenter.DrawPageFragment.core;

import android.content.Context;

import com.bytedance.sdk.dp.proguard.bv.y;

import app.IxleMex.ui.BannerPresenter.DrawPageFragment.util.Logger;
import app.IxleMex.ui.BannerPresenter.DrawPageFragment.api.CoinApi;
import app.IxleMex.ui.BannerPresenter.DrawPageFragment.view.VideoPlayer;

/**
 * 红包组件管理器
 * 
 * 统一管理红包功能：
 * - LuckyCat/EPManager 检测
 * - 红包组件初始化
 * - 红包视图创建
 * - 触发条件判断
 */
public class DrawAdManager {

    /**
     * State codes: -1 means not yet probed, 0 means the class was found, and 1 means it was not
     * found.
     */
    public static int luckyCatState = -1;
    public static int epManagerState = -1;
    /**
     * Nothing in this class sets this back to false once it is true.
     */
    public static boolean initialized = false;

    /**
     * 初始化红包组件
     * 仅在 LuckyCat 存在、EPManager 不存在、且配置了 enableLuck 时初始化
     */
    public static void init() {
        boolean hasLuckyCat = hasLuckyCat();
        boolean hasEpManager = hasEpManager();
        // A null CoinApi.loading counts as luck disabled.
        boolean enableLuck = CoinApi.loading != null && CoinApi.loading.mEnableLuck;

        Logger.info("RRedHelper", "red init start: " + hasLuckyCat + ", " + hasEpManager
                + ", " + enableLuck);

        // Example: LuckyCat is found, EPManager is not, and mEnableLuck is false, so this block is
        // skipped and initialized stays false.
        if (hasLuckyCat && !hasEpManager && enableLuck) {
            try {
                y r = y.糴蠶竈颱癵籲鼕癵簾("com.bytedance.sdk.dp.DPRedBridge");
                r.籲蠶鱅矡("init");
                r.鼕爩簾();
                // This line is reached only if the bridge call did not throw.
                initialized = true;
            } catch (Throwable e) {
                Logger.warn("RRedHelper", "red init error: ", e);
            }
        }

        Logger.info("RRedHelper", "red init: " + initialized);
    }

    /**
     * 判断红包组件是否已初始化
     */
    public static boolean isInitialized() {
        return initialized;
    }

    /**
     * 判断是否有 LuckyCat
     */
    public static boolean hasLuckyCat() {
        // Only ClassNotFoundException is caught, so other errors from Class.forName propagate and
        // leave the state at -1.
        if (luckyCatState < 0) {
            try {
                Class.forName("com.bytedance.ug.product.luckycat.api.LuckyCatToBSDK");
                luckyCatState = 0;
            } catch (ClassNotFoundException e) {
                luckyCatState = 1;
            }
        }
        return luckyCatState == 0;
    }

    /**
     * 判断是否有 EPManager
     */
    public static boolean hasEpManager() {
        if (epManagerState < 0) {
            try {
                Class.forName("com.bytedance.pangolin.empower.EPManager");
                epManagerState = 0;
            } catch (ClassNotFoundException e) {
                epManagerState = 1;
            }
        }
        return epManagerState == 0;
    }

    /**
     * 通过反射创建红包视图
     *
     * @param context 上下文
     * @return VideoPlayer 实例，如果红包组件未初始化或反射失败则返回 null
     */
    public static VideoPlayer createDrawView(Context context) {
        // Callers get null before init succeeds, so they must handle a null view.
        if (!isInitialized()) {
            return null;
        }
        try {
            y r = y.糴蠶竈颱癵籲鼕癵簾("com.bytedance.sdk.dp.DPRedBridge");
            r.籲蠶鱅矡("getDrawView", Context.class);
            // If the result is not a VideoPlayer, the cast throws and the method returns null.
            return (VideoPlayer) r.鼕爩簾(context);
        } catch (Throwable e) {
            return null;
        }
    }

    /**
     * 判断是否应该启用红包
     * 条件：有 LuckyCat && 无 EPManager && mEnableLuck 配置为 true
     */
    public static boolean shouldEnableLuck() {
        // Uses the same conditions as init but ignores initialized, and reads CoinApi.loading
        // fresh on each call.
        return hasLuckyCat() && !hasEpManager()
                && CoinApi.loading != null && CoinApi.loading.mEnableLuck;
    }

    /**
     * 通知红包组件用户信息已就绪
     */
    public static void notifyUserInfo() {
        // This is a no-op until init has succeeded.
        if (isInitialized()) {
            try {
                y r = y.糴蠶竈颱癵籲鼕癵簾("com.bytedance.sdk.dp.DPRedBridge");
                r.籲蠶鱅矡("notifyUserInfo");
                r.鼕爩簾();
            } catch (Throwable ignored) {
                // Silently ignore
            }
        }
    }
}
