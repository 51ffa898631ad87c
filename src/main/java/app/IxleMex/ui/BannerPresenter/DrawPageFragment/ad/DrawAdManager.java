package app.IxleMex.ui.BannerPresenter.DrawPageFragment.ad;

import android.content.Context;

import java.util.Map;

/**
 * Implementations supply keyed values and tracking; ChannelConfig defaults to
 * DefaultDrawAdManager.
 */
public interface DrawAdManager {
    String getValue(Context context, String key, String defaultValue);

    /**
     * 添加埋点
     *
     * @param context 上下文
     * @param settings 参数
     */
    void track(Context context, Map<String, ?> settings);
}
