/*
 * Throttles requests for a setting payload and applies it to the shared SettingStore only when the
 * server's version is newer. refresh skips the call while a request is pending or the minimum
 * interval has not passed, records the request time, then calls ApiService. The callback clears
 * isLoading, marks loaded, compares versions, stores the raw data and parsed setting, then
 * notifies VideoCardPresenter.
 */
package app.ui.common.recycler.ui.setting;

import app.ui.common.recycler.ui.bean.StringSearch;
import app.ui.common.recycler.ui.event.VideoCardPresenter;
import app.ui.common.recycler.ui.log.Logger;
import app.ui.common.recycler.ui.model.DrawCommentFragment;
import app.ui.common.recycler.ui.net.ApiService;
import app.ui.common.recycler.ui.net.RequestCallback;

import androidx.annotation.Nullable;

public class SettingPresenter {
    public boolean isLoading = false;
    public SettingStore config;
    public long lastRequestTime = -1;
    public boolean loaded = false;

    public SettingPresenter(SettingStore layoutManager) {
        this.config = layoutManager;
    }

    public void refresh() {
        if (isLoading) {
            return;
        }
        // Minimum interval between requests: 1s until a response arrived, then 20 minutes
        int duration = loaded ? 1200000 : 1000;
        // Because lastRequestTime starts at -1, the first call always passes; once loaded, a
        // request sent at time T blocks later calls until T+1200000.
        if (lastRequestTime > 0 && System.currentTimeMillis() - lastRequestTime < duration) {
            return;
        }
        isLoading = true;
        lastRequestTime = System.currentTimeMillis();
        ApiService.getInstance().requestSetting(new RequestCallback<DrawCommentFragment>() {
            @Override
            public void onResponse(DrawCommentFragment backData) {
                // Cleared before any check so every response path, including the early returns,
                // allows the next refresh.
                isLoading = false;
                if (backData == null) {
                    Logger.log("SettingPresenter", "setting req error1");
                    return;
                }
                // Set even when the setting is null, so the longer interval applies after any
                // non-null response; onError leaves it unchanged.
                loaded = true;
                StringSearch settingResult = backData.getSetting();
                if (settingResult == null) {
                    Logger.log("SettingPresenter", "setting req error2");
                    return;
                }
                // Equal versions are ignored; only a strictly newer version is stored.
                if (settingResult.getVersion() <= config.getVersion()) {
                    Logger.log("SettingPresenter", "setting unchanged no need to update");
                    return;
                }
                Logger.log("SettingPresenter", "setting change then update");
                config.updateSetting(true, backData.getRawData(), settingResult);
                // Runs after the store is updated, so the store already holds the new setting when
                // the notification runs.
                VideoCardPresenter.getInstance().onSettingUpdated();
            }

            @Override
            public void onError(int code, String msg, @Nullable DrawCommentFragment backData) {
                Logger.log("SettingPresenter", "setting error: " + code + ", " + msg);
                isLoading = false;
            }
        });
    }
}
