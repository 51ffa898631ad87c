/*
 * Loads a chain of video cards from the shared FeedApi and hands the result to two consumers: the
 * widget factory callback passed to load or request, and the listener held in the text-chain
 * params. Only one network call runs at a time, guarded by the requesting flag. On success,
 * invalid cards are dropped, the rest are stored in channelConfig, and per-item details go to the
 * listener, while errors reach both consumers with their code and message. setChainParams and
 * setChannelConfig must be called before load, because request reads chainParams fields and the
 * success path writes into channelConfig without null checks.
 */
package sdk.dp.app.feed.widget.relatedvideo.presenter;

import androidx.annotation.Nullable;

import com.bytedance.sdk.dp.DPWidgetTextChainParams;
import com.bytedance.sdk.dp.IDPWidgetFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import sdk.dp.app.feed.core.api.ApiError;
import sdk.dp.app.feed.core.api.FeedApi;
import sdk.dp.app.feed.core.api.RequestCallback;
import sdk.dp.app.feed.core.log.Logger;
import sdk.dp.app.feed.core.model.BaseFeedCard;
import sdk.dp.app.feed.core.net.AdResponse;
import sdk.dp.app.feed.core.params.RequestParams;

public class DrawAdManager {

    /**
     * Sent as the request category on every load.
     */
    public final String pageKey = "open_sv_daoliu_card";

    public ChannelConfig channelConfig;
    public DPWidgetTextChainParams chainParams;
    /**
     * True from the start of request until a callback branch clears it; a second request in that
     * window returns at once and notifies no one.
     */
    public boolean requesting = false;

    public void load(IDPWidgetFactory.Callback callback) {
        request(true, callback);
    }

    public void setChainParams(DPWidgetTextChainParams params) {
        this.chainParams = params;
    }

    /**
     * Keeps only cards whose isValid returns true, in their original order; an empty input gives
     * an empty list.
     */
    public final List<BaseFeedCard> filter(List<BaseFeedCard> originData) {
        List<BaseFeedCard> data = new ArrayList<>();
        for (BaseFeedCard item : originData) {
            if (item.isValid()) {
                data.add(item);
            }
        }
        return data;
    }

    /**
     * Builds the listener's success payload: one map per item of the unfiltered response, each
     * carrying the shared request id plus that card's fields. A null response or a null or empty
     * item list is reported as failure code -3 instead.
     */
    public final void reportResult(AdResponse response) {
        if (chainParams == null) {
            return;
        }
        if (chainParams.mListener == null) {
            return;
        }
        if (response == null) {
            chainParams.mListener.onDPRequestFail(-3, ApiError.getMessage(-3), null);
            return;
        }
        List<BaseFeedCard> items = response.getItems();
        if (items != null && !items.isEmpty()) {
            List<Map<String, Object>> list = new ArrayList<>();
            for (BaseFeedCard item : items) {
                Map<String, Object> map = new HashMap<>();
                map.put("req_id", response.getRequestId());
                map.put("group_id", item.getGroupId());
                map.put("title", item.getTitle());
                map.put("video_duration", item.getVideoDuration());
                map.put("video_size", item.getVideoSize());
                map.put("category", item.getCategory());
                // author_name is left out of the map, not set to null, when the card has no user.
                if (item.getUser() != null) {
                    map.put("author_name", item.getUser().getName());
                }
                list.add(map);
            }
            chainParams.mListener.onDPRequestSuccess(list);
            return;
        }
        chainParams.mListener.onDPRequestFail(-3, ApiError.getMessage(-3), null);
    }

    public final void dispatchError(int code, String message, AdResponse response) {
        if (chainParams == null) {
            return;
        }
        if (chainParams.mListener == null) {
            return;
        }
        // When a response exists, the failure map holds only its request id.
        if (response == null) {
            chainParams.mListener.onDPRequestFail(code, message, null);
        } else {
            Map<String, Object> map = new HashMap<>();
            map.put("req_id", response.getRequestId());
            chainParams.mListener.onDPRequestFail(code, message, map);
        }
    }

    public final void request(boolean refresh, @Nullable final IDPWidgetFactory.Callback callback) {
        if (requesting) {
            return;
        }
        // Set before the listener and network calls, so a re-entrant call from onDPRequestStart is
        // already blocked.
        requesting = true;
        if (chainParams != null && chainParams.mListener != null) {
            chainParams.mListener.onDPRequestStart(null);
        }
        final FeedApi adSlot = FeedApi.getInstance();
        RequestCallback<AdResponse> o
                = new RequestCallback<AdResponse>() {
            @Override
            public void onSuccess(AdResponse response) {
                List<BaseFeedCard> data = filter(response.getItems());
                Logger.d("DPTextLinkPresenter", "text chain response: " + data.size());
                // A response whose cards are all invalid goes to the callback as code -3 and
                // returns before reportResult.
                if (data.size() == 0) {
                    // Cleared before the callback runs, so a callback that starts a new load is
                    // not turned away.
                    requesting = false;
                    if (callback != null) {
                        callback.onError(-3, ApiError.getMessage(-3));
                    }
                    return;
                }
                requesting = false;
                channelConfig.setData(data);
                if (callback != null) {
                    callback.onSuccess(channelConfig);
                }
                // Runs after the callback, so the listener hears of success only once
                // channelConfig already holds the filtered cards.
                reportResult(response);
            }

            @Override
            public void onError(int code, String message, @Nullable AdResponse response) {
                Logger.d("DPTextLinkPresenter", "text chain error: " + code + ", " + message);
                requesting = false;
                if (callback != null) {
                    callback.onError(code, message);
                }
                dispatchError(code, message, response);
            }
        };
        RequestParams request = RequestParams.create();
        request.setCategory(pageKey);
        request.setType("video_text_chain");
        // chainParams is read here without the null check used for the start notification above.
        request.setScene(chainParams.mScene);
        request.setArticleLevel(chainParams.mArticleLevel.getLevel());
        adSlot.request(o, request);
    }

    public void setChannelConfig(ChannelConfig channelConfig) {
        this.channelConfig = channelConfig;
    }
}
