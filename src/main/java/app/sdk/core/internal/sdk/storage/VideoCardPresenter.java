/*
 * Removes the SDK's SharedPreferences files and hands out named preference stores.
 * deleteDpsdkPrefs scans the app's shared_prefs directory and passes each matching file to
 * deleteSharedPrefs, which uses the platform API or a manual clear and delete. The getters call
 * BannerPresenter.create with a fixed store name and mode 0.
 */
package app.sdk.core.internal.sdk.storage;

import android.content.Context;
import android.os.Build;

import java.io.File;

import app.sdk.core.internal.sdk.util.FileUtils;

public class VideoCardPresenter {
    /**
     * Does nothing if either argument is null, and swallows every failure, so callers get no
     * signal that a file survived.
     */
    public static void deleteSharedPrefs(Context context, File file) {
        if (file != null && context != null) {
            try {
                // replace strips every ".xml" occurrence to get the store name: "dpsdk_guide.xml"
                // becomes "dpsdk_guide".
                String simpleName = file.getName().replace(".xml", "");
                if (Build.VERSION.SDK_INT >= 24) {
                    context.deleteSharedPreferences(simpleName);
                    return;
                }
                // No deleteSharedPreferences before API 24: clear the prefs, then delete the file itself
                context.getSharedPreferences(simpleName, 0).edit().clear().apply();
                FileUtils.delete(file);
            } catch (Throwable unused) {
            }
        }
    }

    public static void deleteDpsdkPrefs() {
        try {
            Context context = DrawCommentFragment.getContext();
            // Before API 24, the data directory is found by going up two levels from a database
            // path, since only those parent directories matter.
            File file = Build.VERSION.SDK_INT >= 24 ? new File(context.getDataDir(), "shared_prefs") : new File(context.getDatabasePath("1").getParentFile().getParentFile(), "shared_prefs");
            // If listFiles returns null, the loop throws and the outer catch ends the scan
            // silently.
            for (File file2 : file.listFiles()) {
                try {
                    // Lowercasing makes mixed-case names match too, for example "DPSdk-token.xml"
                    // becomes "dpsdk-token.xml".
                    if (file2.getName().toLowerCase().contains("dpsdk") && file2.exists() && file2.isFile()) {
                        deleteSharedPrefs(context, file2);
                    }
                } catch (Throwable unused) {
                }
            }
        } catch (Throwable unused2) {
        }
    }

    /**
     * Every store name below contains "dpsdk" when lowercased, so files with those names fall
     * under deleteDpsdkPrefs.
     */
    public static app.sdk.core.internal.sdk.util.BannerPresenter getDynamicConfig() {
        return app.sdk.core.internal.sdk.util.BannerPresenter.create("dpsdk_dynamic", 0);
    }

    public static app.sdk.core.internal.sdk.util.BannerPresenter getGuideConfig() {
        return app.sdk.core.internal.sdk.util.BannerPresenter.create("dpsdk_guide", 0);
    }

    public static app.sdk.core.internal.sdk.util.BannerPresenter getRomConfig() {
        return app.sdk.core.internal.sdk.util.BannerPresenter.create("dpsdk_rom", 0);
    }

    public static app.sdk.core.internal.sdk.util.BannerPresenter getPreload2Config() {
        return app.sdk.core.internal.sdk.util.BannerPresenter.create("dpsdk_preload2", 0);
    }

    public static app.sdk.core.internal.sdk.util.BannerPresenter getSpConfig() {
        return app.sdk.core.internal.sdk.util.BannerPresenter.create("DPSdkSp", 0);
    }

    public static app.sdk.core.internal.sdk.util.BannerPresenter getPreloadConfig() {
        return app.sdk.core.internal.sdk.util.BannerPresenter.create("dpsdk_preload", 0);
    }

    public static app.sdk.core.internal.sdk.util.BannerPresenter getSettingCfgConfig() {
        return app.sdk.core.internal.sdk.util.BannerPresenter.create("dpsdk_setting_cfg", 0);
    }

    public static app.sdk.core.internal.sdk.util.BannerPresenter getTimeDiffConfig() {
        return app.sdk.core.internal.sdk.util.BannerPresenter.create("dpsdk_time_diff", 0);
    }

    public static app.sdk.core.internal.sdk.util.BannerPresenter getTokenConfig() {
        return app.sdk.core.internal.sdk.util.BannerPresenter.create("DPSdk-token", 0);
    }
}
