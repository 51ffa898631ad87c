/*
 * Fetches a video feed for a single card or pop-up widget and hands the first item to the caller's
 * callback. Separately, it reports request start, item data and failures to the listener carried
 * in the widget params. Call init before request, because doRequest reads type, params and
 * entranceKey to build the request. The busy flag keeps one fetch in flight at a time. The network
 * result flows through the anonymous listener into the callback first, then on to
 * notifyDrawListener or notifyError.
 */
package app.video.singlecard;

import androidx.annotation.Nullable;

import com.bytedance.sdk.dp.DPWidgetVideoSingleCardParams;
import com.bytedance.sdk.dp.IDPWidgetFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.cache.util.Logger;
import app.video.api.CoinApi;
import app.video.net.ChannelConfig;
import app.video.net.ErrorCodes;
import app.video.net.ResponseListener;
import app.video.request.VideoFeedRequest;
import app.video.response.VideoFeedResponse;

public class AdResponse {

    // set while a request is in flight, so a second call is ignored
    public boolean categoryName = false;
    /**
     * May be null; every use of it or its listener is guarded, so a null params skips the listener
     * events and the scene and cover size settings.
     */
    public DPWidgetVideoSingleCardParams params;
    /**
     * 0 selects the request id "video_pop"; any other value selects "video_single_card".
     */
    public int type = 0;
    public String entranceKey;

    public void request(final IDPWidgetFactory.Callback callback) {
        doRequest(true, callback);
    }

    public void init(
            int type,
            DPWidgetVideoSingleCardParams params,
            String entranceKey
    ) {
        this.type = type;
        this.params = params;
        this.entranceKey = entranceKey;
    }

    public final void doRequest(final boolean firstLoad, final IDPWidgetFactory.Callback callback) {
        // A null callback is logged and ignored without setting the busy flag, so a later call can
        // still fetch.
        if (callback == null) {
            Logger.debug("VideoSingleCardPresenter", "VideoSingleCardPresenter IDPWidgetFactory.Callback is null");
            return;
        }
        if (categoryName) {
            return;
        }
        categoryName = true;
        // Start is announced before the request is built and fetched.
        if (params != null && params.mListener != null) {
            params.mListener.onDPRequestStart(null);
        }
        String reqId;
        if (type == 0) {
            reqId = "video_pop";
        } else {
            reqId = "video_single_card";
        }
        ChannelConfig channelConfig = ChannelConfig.create();
        ResponseListener<VideoFeedResponse> listener = new ResponseListener<VideoFeedResponse>() {
            @Override
            public void onSuccess(VideoFeedResponse response) {
                List<CoinApi> list = response.getItems();
                Logger.debug("VideoSingleCardPresenter", "video single card response: " + list.size());
                // An empty item list goes to the callback as error -3 with the message ErrorCodes
                // gives for it, and the params listener is not notified on this path.
                if (list.size() == 0) {
                    callback.onError(-3, ErrorCodes.errorMessage(-3));
                } else {
                    // Clearing the busy flag before calling back means a doRequest made from the
                    // callback is not ignored.
                    categoryName = false;
                    // Only the first item becomes the card; all items still reach the listener
                    // through fromGid.
                    callback.onSuccess(new DrawAdManager(type, list.get(0), params, entranceKey));
                    fromGid(AdResponse.this, response);
                }
            }

            @Override
            public void onFail(int code, String message, @Nullable VideoFeedResponse response) {
                Logger.debug("VideoSingleCardPresenter", "video single card error: " + code + ", " + message);
                // Failure also clears the flag, then passes code and message unchanged to the
                // callback before the listener sees them.
                categoryName = false;
                callback.onError(code, message);
                fromRelated(AdResponse.this, code, message, response);
            }
        };
        VideoFeedRequest request = VideoFeedRequest.create();
        request.setRequestId(reqId);
        request.setEntranceKey(entranceKey);
        // Scene and cover size are set only when params exist, while request id and entrance key
        // are always set.
        if (params != null) {
            request.setScene(params.mScene);
            request.setCoverWidth(params.mCoverWidth);
            request.setCoverHeight(params.mCoverHeight);
        }
        channelConfig.fetch(listener, request);
    }

    /**
     * Static relays that let the anonymous listener reach this instance's notify methods.
     */
    public static void fromGid(AdResponse videoRequest, VideoFeedResponse callback) {
        videoRequest.notifyDrawListener(callback);
    }

    public static void fromRelated(AdResponse videoRequest, int code, String message, VideoFeedResponse callback) {
        videoRequest.notifyError(code, message, callback);
    }

    /**
     * Builds one map of report fields per item and passes the list to the listener. A null
     * response, or a null or empty item list, is reported as failure -3 instead. For example, two
     * items where one has no author give two maps, and that one lacks author_name.
     */
    public final void notifyDrawListener(VideoFeedResponse callback) {
        if (params != null && params.mListener != null) {
            if (callback == null) {
                params.mListener.onDPRequestFail(-3, ErrorCodes.errorMessage(-3), null);
                return;
            } else {
                List<CoinApi> list = callback.getItems();
                if (list != null && !list.isEmpty()) {
                    List<Map<String, Object>> datas = new ArrayList<>();
                    Map<String, Object> map = new HashMap<>();
                    for (CoinApi it : list) {
                        // req_id comes from the response, so every map repeats the same value.
                        map.put("req_id", callback.getRequestId());
                        map.put("group_id", it.getGroupId());
                        map.put("title", it.getTitle());
                        map.put("video_duration", it.getDuration());
                        map.put("video_size", it.getSize());
                        map.put("category", it.getCategory());
                        if (it.getAuthor() != null) {
                            map.put("author_name", it.getAuthor().getName());
                        }
                        datas.add(map);
                        // A fresh map per item keeps the entries in datas from sharing one
                        // instance.
                        map = new HashMap<>();
                    }
                    params.mListener.onDPRequestSuccess(datas);
                } else {
                    params.mListener.onDPRequestFail(-3, ErrorCodes.errorMessage(-3), null);
                }
            }
        }
    }

    /**
     * Forwards code and message; when a response exists, its request id is attached as the only
     * extra field.
     */
    public final void notifyError(int code, String message, VideoFeedResponse callback) {
        if (params != null&& params.mListener != null) {
            if (callback == null) {
                params.mListener.onDPRequestFail(code, message, null);
            } else {
                Map<String, Object> map = new HashMap<>();
                map.put("req_id", callback.getRequestId());
                params.mListener.onDPRequestFail(code, message, map);
            }
        }
    }

}
