// Stand-in for Alibaba Baichuan's AlibcTrade (com.alibaba.baichuan, not served): there is no
// shopping client or trade service here, so openByUrl opens nothing itself and answers through the
// code's own callback with a failure.
package com.alibaba.baichuan.android.trade;

import android.app.Activity;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alibaba.baichuan.android.trade.model.AlibcShowParams;
import com.alibaba.baichuan.android.trade.model.AlibcTaokeParams;
import com.alibaba.baichuan.trade.biz.AlibcTradeCallback;

import java.util.Map;

public class AlibcTrade {
    public static final int CODE_UNAVAILABLE = -1;

    public static int openByUrl(Activity activity, String identity, String url, WebView webView,
                                WebViewClient webViewClient, WebChromeClient webChromeClient,
                                AlibcShowParams showParams, AlibcTaokeParams taokeParams,
                                Map<String, String> trackParams, AlibcTradeCallback callback) {
        if (callback != null) {
            callback.onFailure(CODE_UNAVAILABLE, "trade client is not available here: " + url);
        }
        return CODE_UNAVAILABLE;
    }
}
