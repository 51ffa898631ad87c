/*
 * Builds the endpoint URLs for the ad and content-stream service as static strings. Every endpoint
 * getter except getCommentUrl appends a fixed path to getBaseUrl. getBaseUrl reads the host from
 * ChannelConfig on each call and falls back to a built-in default. appendStartTime adds a
 * startTime query parameter set to the current epoch milliseconds when the URL has none.
 */
package app.IxleMex.ui.BannerPresenter.DrawPageFragment.ApiClient;

import android.net.Uri;

import androidx.annotation.NonNull;

import app.IxleMex.ui.BannerPresenter.DrawPageFragment.data.config.ChannelConfig;

public class CDHourCoinViewModel {

    @NonNull
    public static String getAdSiteConfigUrl() {
        return getBaseUrl() + "/config/ad_site/v3/";

    }

    @NonNull
    public static String getTokenRegisterUrl() {
        return getBaseUrl() + "/access_token/register/wap/v4/";
    }

    @NonNull
    public static String getItemActionUrl() {
        return getBaseUrl() + "/data/stream/item_action/v1/";
    }

    @NonNull
    public static String getUserTabUrl() {
        return getBaseUrl() + "/data/stream/user/tab/v3";
    }

    @NonNull
    public static String getStreamUrl() {
        return getBaseUrl() + "/data/stream/v3/";
    }

    @NonNull
    public static String getSearchSuggestUrl() {
        return getBaseUrl() + "/data/stream/article/search_suggest_words/v2/";
    }

    @NonNull
    public static String getArticleInfoUrl() {
        return getBaseUrl() + "/data/stream/article/info/v4/";
    }

    @NonNull
    public static String getRelatedUrl() {
        // The two %s placeholders are left for the caller to fill, for example with String.format,
        // before this URL is requested.
        return getBaseUrl() + "/data/stream/related/v1/%s/%s/";
    }

    @NonNull
    public static String getReportCommitUrl() {
        return getBaseUrl() + "/feedback/report/commit";
    }

    @NonNull
    public static String appendStartTime(String url) {
        Uri uri = Uri.parse(url);
        // This is a plain substring test over the whole URL, so startTime= appearing anywhere,
        // even inside another parameter's value, skips the append.
        if (!uri.toString().contains("startTime=")) {
            uri = uri.buildUpon().appendQueryParameter("startTime", String.valueOf(System
                    .currentTimeMillis())).build();
        }
        return uri.toString();
    }

    @NonNull
    public static String getBaseUrl() {
        String url=ChannelConfig.getHost();
        // A null or empty host falls through to the default, so callers always get a non-empty
        // base.
        if (url != null && url.length() > 0) {
            return url;
        }
        return "https://mercury-sdk.snssdk.com";
    }

    @NonNull
    public static String getVideoModelUrl() {
        return getBaseUrl() + "/data/video/model/v1/";
    }

    @NonNull
    public static String getActionLogUrl() {
        return getBaseUrl() + "/user/action/log/sdk/v1/";
    }

    @NonNull
    public static String getStreamConfigUrl() {
        return getBaseUrl() + "/config/stream/v1";
    }


    @NonNull
    public static String getCommentUrl() {
        // Unlike the other getters this ignores getBaseUrl and uses a fixed host. The first %s
        // follows the literal a in the path, and the second fills utm_source.
        return "http://open.toutiao.com/a%s/comment/?utm_campaign=open&utm_medium=" +
                "webview&utm_source=%s";
    }
}
