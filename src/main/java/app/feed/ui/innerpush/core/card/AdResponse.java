/*
 * Loads one inner-push feed item and wraps it in a DrawAdManager for a widget factory callback,
 * while passing request start, failure and success events to the listener held in the params.
 * setup must run before requestAd, because the request reads params.mScene and
 * params.mArticleLevel without a null check. A loading flag drops overlapping requests until the
 * loader calls back. On success only the first valid item reaches the callback, and reportResult
 * then reports every returned item, whether valid or not.
 */
package app.feed.ui.innerpush.core.card;

import androidx.annotation.Nullable;

import com.bytedance.sdk.dp.DPWidgetInnerPushParams;
import com.bytedance.sdk.dp.IDPWidgetFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.feed.ui.innerpush.core.api.CoinApi;
import app.feed.ui.innerpush.core.model.FeedResponse;
import app.feed.ui.innerpush.core.network.AdLoader;
import app.feed.ui.innerpush.core.network.Callback;
import app.feed.ui.innerpush.core.network.ErrorCode;
import app.feed.ui.innerpush.core.request.FeedRequest;
import app.feed.ui.innerpush.core.util.Logger;

public class AdResponse {

    public DPWidgetInnerPushParams params;

    public String scene;
    /**
     * Set before the loader starts and cleared in each callback path, so a second requestAd call
     * while a load is pending returns early and its callback never fires.
     */
    public boolean loading = false;

    public void setup(DPWidgetInnerPushParams params,String scene)
    {
        this.params = params;
        this.scene = scene;
    }

    public void load(IDPWidgetFactory.Callback callback) {
        requestAd(true, callback);
    }

    /**
     * Builds a new list of the items whose isValid is true, keeping their order and leaving the
     * input list unchanged; the input must be non-null because the loop reads it directly.
     */
    public final List<CoinApi> filterValid(List<CoinApi> list){
        List<CoinApi> temp = new ArrayList<>();
        for (CoinApi api : list){
            if (api.isValid()){
                temp.add(api);
            }
        }
        return temp;
    }

    /**
     * Nothing is sent when params or its listener is null; when a response is given, the failure
     * carries its request id under "req_id".
     */
    public final void reportError(int errCode, String errMsg,
                             @Nullable FeedResponse response) {
        if (params != null && params.mListener != null) {
            if (response == null) {
                params.mListener.onDPRequestFail(errCode, errMsg, null);
                return;
            }
            Map<String, Object> map = new HashMap<>();
            map.put("req_id", response.getRequestId());
            params.mListener.onDPRequestFail(errCode, errMsg, map);
        }
    }

    public final void requestAd(boolean isReload, IDPWidgetFactory.Callback callback) {
        if (callback == null) {
            Logger.debug("PushPresenter", "BannerPrensenter IDPWidgetFactory.Callback is null");
            return;
        }
        if (loading) {
            return;
        }
        loading = true;
        if (params != null && params.mListener != null) {
            params.mListener.onDPRequestStart(null);
        }
        AdLoader loader = AdLoader.create();
        Callback<FeedResponse> listener = new Callback<FeedResponse>() {
            @Override
            public void onSuccess(FeedResponse response) {
                List<CoinApi> list = filterValid(response.getItems());
                Logger.debug("PushPresenter", "banner response: " + list.size());
                // For example, if three items come back and none is valid, the callback gets -3
                // and reportResult is not reached, so the listener gets no success or failure
                // event for this request.
                if (list.size() == 0) {
                    loading = false;
                    callback.onError(-3, ErrorCode.getErrorMessage(-3));
                    return;
                }
                // The flag is cleared before the callback runs, so a requestAd call made from
                // inside the callback is not dropped.
                loading = false;
                // Only the first valid item is used; the other valid items are not passed to the
                // callback.
                callback.onSuccess(new DrawAdManager(list.get(0), params, scene));

                reportResult(response);
            }

            @Override
            public void onError(int code, String message,
                                @Nullable FeedResponse response) {
                Logger.debug("PushPresenter", "video single card error: " + code + ", " + message);
                loading = false;
                callback.onError(code, message);
                // The callback is told first, then the listener, which gets the request id only if
                // the loader supplied a response.
                reportError(code, message, response);
            }
        };
        // The request carries the scene from setup, a fixed tag, and the scene name and article
        // level from params.
        FeedRequest VideoRequest = FeedRequest.create();
        VideoRequest.setScene(scene);
        VideoRequest.setTag("video_inner_push");
        VideoRequest.setSceneName(params.mScene);
        VideoRequest.setLevel(params.mArticleLevel.getLevel());
        loader.load(listener, VideoRequest);
    }

    public final void reportResult(@Nullable FeedResponse response) {
        if (params != null && params.mListener != null) {
            if (response == null) {
                params.mListener.onDPRequestFail(-3, ErrorCode.getErrorMessage(-3), null);
                return;
            }
            List<CoinApi> list = response.getItems();
            if (list == null || list.isEmpty()) {
                params.mListener.onDPRequestFail(-3, ErrorCode.getErrorMessage(-3), null);
                return;
            }
            // A fresh map is created after each add, so the entries do not share one instance; two
            // items give two maps that hold the same req_id.
            List<Map<String, Object>> listMap = new ArrayList<>();
            Map<String, Object> map = new HashMap<>();
            for (CoinApi item : list) {
                map.put("req_id", response.getRequestId());
                map.put("group_id", item.getGroupId());
                map.put("title", item.getTitle());
                map.put("video_duration", item.getDuration());
                map.put("video_size", item.getSize());
                map.put("category", item.getCategory());
                // author_name is left out of an item's map when the item has no author.
                if (item.getAuthor() != null) {
                    map.put("author_name", item.getAuthor().getName());
                }
                listMap.add(map);
                map = new HashMap<>();
            }
            params.mListener.onDPRequestSuccess(listMap);
        }
    }
}
