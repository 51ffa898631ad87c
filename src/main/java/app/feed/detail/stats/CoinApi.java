/*
 * Wraps a feed item model and widget parameters, filled through chained setters after create(),
 * and derives the text shown for the item. Most getters return an empty string when the item or a
 * nested value is null, so callers need no null checks. getScene, getAdapter and getChannelHelper
 * return null in that case instead. getTitle fills the title field on first use.
 */
package app.feed.detail.stats;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.bytedance.sdk.dp.DPWidgetNewsParams;

import java.text.SimpleDateFormat;
import java.util.Locale;

import app.feed.detail.model.DrawAdapter;
import app.feed.detail.model.NewsChannelHelper;
import app.feed.detail.util.StringUtil;
import app.feed.detail.util.TextFormatter;

/**
 * 包装资讯条目与组件参数，提供界面显示所需的各项文本。
 */
public final class CoinApi {

    public app.feed.detail.model.CoinApi coin;
    public DPWidgetNewsParams params;
    public String channel;
    public long time = 0L;
    public boolean flag = false;
    public String title;
    public String defaultText;

    /**
     * Shared by all instances. The pattern is fixed, and the locale is the device default read
     * when the class loads.
     */
    public static SimpleDateFormat dateFormat =
            new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.getDefault());

    public static CoinApi create() {
        return new CoinApi();
    }

    public CoinApi setCoin(app.feed.detail.model.CoinApi coin) {
        this.coin = coin;
        return this;
    }

    public CoinApi setChannel(String channel) {
        this.channel = channel;
        return this;
    }

    public CoinApi setParams(DPWidgetNewsParams params) {
        this.params = params;
        return this;
    }

    public CoinApi setFlagAndTime(boolean flag, long time) {
        this.flag = flag;
        this.time = time;
        return this;
    }

    public CoinApi setDefaultText(String defaultText) {
        this.defaultText = defaultText;
        return this;
    }

    public boolean hasData() {
        // A non-empty channel alone is enough; otherwise both coin and params must be set. For
        // example, an empty channel with coin set and params null gives false.
        return hasChannel() || (coin != null && params != null);
    }

    @NonNull
    public String getCoinId() {
        return coin == null || coin.getId() == null ? "" : coin.getId();
    }

    @NonNull
    public String getSceneId() {
        return coin == null || coin.getParams() == null || coin.getParams().getSceneId() == null ?
                "" : coin.getParams().getSceneId();
    }

    @NonNull
    public String getSceneName() {
        return coin == null || coin.getParams() == null || coin.getParams().getScene() == null ?
                "" : coin.getParams().getScene();
    }

    @NonNull
    public String getTitle() {
        // The formatted channel is kept in title, so later calls skip the formatting. A null
        // channel leaves the result as an empty string.
        if (TextUtils.isEmpty(title) && coin != null && coin.getChannel() != null) {
            title = StringUtil.formatChannel(coin.getChannel());
        }
        return TextUtils.isEmpty(title) ? "" : title;
    }

    @NonNull
    public String getSourceText() {
        if (coin == null) return "";
        // A null source drops the prefix. With source "Daily" and time 0, the result is "Daily-头条号
        // ", with a trailing space and no date.
        return (coin.getSource() != null ? coin.getSource() + "-头条号 " : "")
                + getFormattedTime();
    }

    @NonNull
    public String getFormattedTime() {
        if (coin == null) return "";
        // 时间以秒为单位，格式化前转为毫秒
        return coin.getTime() > 0L ? dateFormat.format(coin.getTime() * 1000L) : "";
    }

    public boolean hasChannel() {
        return !TextUtils.isEmpty(channel);
    }

    @NonNull
    public String getTimeLabel() {
        if (coin == null) return "";
        String text = coin.getTimeText();
        // Null or empty time text falls back to combining defaultText with the item's fallback
        // value.
        if (TextUtils.isEmpty(text)) {
            text = TextFormatter.formatFallback(defaultText, coin.getFallback());
        }
        return text;
    }

    public String getScene() {
        return params == null ? null : params.mScene;
    }

    public DrawAdapter getAdapter() {
        return coin == null ? null : coin.getAdapter();
    }

    public NewsChannelHelper getChannelHelper() {
        return coin == null ? null : coin.getChannelHelper();
    }
}
