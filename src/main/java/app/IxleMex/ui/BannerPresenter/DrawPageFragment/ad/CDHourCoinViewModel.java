/*
 * Declares one method that resolves text using a ChannelConfig and a settings map.
 */
package app.IxleMex.ui.BannerPresenter.DrawPageFragment.ad;

import java.util.Map;

public interface CDHourCoinViewModel {

    /**
     * 分析参数
     */
    String resolve(ChannelConfig adManager, String text, Map<String, String> settings);
}
