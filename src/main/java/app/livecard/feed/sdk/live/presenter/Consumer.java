/*
 * Loads pages of a live-card feed over the network, reports each request's timing and outcome to
 * coinApi, and hands the items to the attached view model. A load starts from loadRefreshNow,
 * loadRefreshAfterInit or refreshListenerCallback. Each goes through loadData, which sends one
 * VideoRequest and waits for the NetCallback. A successful page is either delivered at once or
 * parked in pendingResult. A parked page is released by handleMessage when an AdLoadedEvent for
 * sceneKey arrives or after 500 ms. The loading flag, pendingResult and the requests map are
 * shared between these paths, all driven on the main looper through handler.
 */
package app.livecard.feed.sdk.live.presenter;

import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bytedance.sdk.dp.DPWidgetLiveCardParams;
import com.bytedance.sdk.dp.IDPLiveCardListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import app.livecard.feed.sdk.core.ad.AdInitManager;
import app.livecard.feed.sdk.core.ad.AdManager;
import app.livecard.feed.sdk.core.ad.AdRequest;
import app.livecard.feed.sdk.core.adload.AdLoadedEvent;
import app.livecard.feed.sdk.core.base.BasePresenter;
import app.livecard.feed.sdk.core.base.IPresenter;
import app.livecard.feed.sdk.core.event.BaseEvent;
import app.livecard.feed.sdk.core.event.EventCenter;
import app.livecard.feed.sdk.core.event.EventObserver;
import app.livecard.feed.sdk.core.global.GlobalContext;
import app.livecard.feed.sdk.core.handler.BaseDrawHolder;
import app.livecard.feed.sdk.core.handler.CardHandler;
import app.livecard.feed.sdk.core.handler.ConfigHelper;
import app.livecard.feed.sdk.core.handler.Logger;
import app.livecard.feed.sdk.core.model.FeedItem;
import app.livecard.feed.sdk.core.net.ErrorCode;
import app.livecard.feed.sdk.core.net.LiveCardRepository;
import app.livecard.feed.sdk.core.net.NetCallback;
import app.livecard.feed.sdk.core.req.VideoRequest;
import app.livecard.feed.sdk.core.response.FeedResponse;

public class Consumer extends BasePresenter<CDHourCoinViewModel> implements IPresenter, CardHandler.Callback {

    /**
     * Set by setSceneKeyFromAd; refreshListener acts only on AdLoadedEvents whose scene key equals
     * this value, and a null value matches none.
     */
    public String sceneKey;
    /**
     * Guards loadData so at most one feed request is in flight; it is cleared by both callback
     * paths and by handleMessage.
     */
    public boolean loading = false;
    public boolean hasMore = true;
    public boolean firstOpen = true;
    public AdRequest adRequest;
    public DPWidgetLiveCardParams params;
    public CardHandler handler = new CardHandler(Looper.getMainLooper(), this);
    public DrawAdManager pendingResult;
    public int status;
    public boolean firstLoad;
    /**
     * Keyed by the hashCode of each NetCallback instance, so the start time and action recorded in
     * loadData can be found again inside that callback.
     */
    public Map<Integer, AdResponse> requests = new ConcurrentHashMap<>();
    public boolean needRefresh = false;
    public CoinApi coinApi;

    @Override
    public void destroy() {
        super.destroy();
        EventCenter.getInstance().unregister(refreshListener);
        handler.removeCallbacksAndMessages(null);
    }

    public void loadRefreshNow() {
        // When AdInitManager is not ready the refresh runs immediately. Otherwise needRefresh is
        // set and the current time stored, and loadRefreshAfterInit is expected to replay it.
        if (!AdInitManager.getInstance().isReady()) {
            loadData(true);
            needRefresh = false;
            AdInitManager.getInstance().refresh();
            Logger.log("LiveCardPresenter", "loadRefresh: no need wait");
        } else {
            needRefresh = true;
            AdInitManager.getInstance().setTime(SystemClock.elapsedRealtime());
            Logger.log("LiveCardPresenter", "loadRefresh: need wait");
        }
    }

    public void loadRefreshAfterInit() {
        // Replays a deferred refresh by loading data directly, then clears needRefresh.
        if (needRefresh) {
            loadData(true);
            needRefresh = false;
            Logger.log("LiveCardPresenter", "loadRefreshAfterInit: restart refresh");
        } else {
            Logger.log("LiveCardPresenter", "loadRefreshAfterInit: no need refresh");
        }
    }

    public EventObserver refreshListener = new EventObserver() {
        @Override
        public void onResult(BaseEvent event) {
            if (event instanceof AdLoadedEvent
                    && sceneKey != null && sceneKey.equals(((AdLoadedEvent) event).getSceneKey())) {
                handler.removeMessages(1);
                EventCenter.getInstance().unregister(this);
                handler.sendEmptyMessage(1);
            }
        }
    };

    public void refreshListenerCallback() {
        loadData(false);
    }

    /**
     * A call made while loading is true is dropped rather than queued, so a refresh requested
     * mid-load is lost.
     */
    public final void loadData(final boolean refresh) {
        if (loading) {
            return;
        }
        loading = true;
        if (params != null) {
            IDPLiveCardListener listener = params.mListener;
            if (listener != null) {
                listener.onDPRequestStart(null);
            }
        }
        // firstOpen takes priority over refresh. For example, firstOpen true and refresh true
        // gives action 0 with scene "open", and firstOpen false with refresh false gives action 2
        // with "loadmore".
        int action = 2;
        String scene = "loadmore";
        if (firstOpen) {
            action = 0;
            scene = "open";
        } else if (refresh) {
            action = 1;
            scene = "refresh";
        }
        NetCallback<FeedResponse> callback = new NetCallback<FeedResponse>() {
            @Override
            public void onSuccess(FeedResponse response) {
                // The first success, refresh or not, ends the "open" phase, so later calls send
                // "refresh" or "loadmore".
                firstOpen = false;
                Logger.log("LiveCardPresenter", "news response: " + (response.getList() == null ? 0 : response.getList().size()));
                loading = false;
                // A refresh resets paging state and drops any page still waiting for an ad, so a
                // stale load-more result cannot be released later.
                if (refresh) {
                    hasMore = true;
                    firstLoad = true;
                    status = 0;
                    pendingResult = null;
                }
                if (coinApi != null) {
                    // Unqualified hashCode() here is the anonymous callback's own, the same value
                    // used at the put in loadData, so the entry recorded for this request is read
                    // and then removed.
                    AdResponse request = getRequest(hashCode());
                    removeFromRequests(hashCode());
                    coinApi.report(request.elapsed(), request.status, 0, params.mScene);
                }
                // The page goes straight to the view model when any of these three conditions
                // holds. Otherwise it waits for an ad signal.
                if (BaseDrawHolder.isEmpty() ||
                        !hasMore ||
                        AdManager.getInstance().canLoad(adRequest, 0)) {
                    EventCenter.getInstance().unregister(refreshListener);
                    loading = false;
                    if (viewModel != null) {
                        viewModel.loadData(refresh, toList(response.getList()));
                    }
                } else {
                    // Hold the result until the first ad arrives or the delay runs out
                    pendingResult = new DrawAdManager(refresh, response);
                    handler.sendEmptyMessageDelayed(1, 500L);
                }
                // Listener notification happens whether the page was delivered or parked.
                handleResult(response);
            }

            @Override
            public void onError(int code, String message, @Nullable FeedResponse response) {
                Logger.log("LiveCardPresenter", "news error: " + code + ", " + message);
                loading = false;
                if (coinApi != null) {
                    // As in onSuccess, the timing entry is looked up by this callback's hashCode
                    // and removed. The report carries the error code instead of 0.
                    AdResponse request = getRequest(hashCode());
                    removeFromRequests(hashCode());
                    coinApi.report(request.elapsed(), request.status, code, params.mScene);
                }
                if (viewModel != null) {
                    viewModel.loadData(refresh, null);
                }
                reportError(code, message, response);
            }
        };
        // getRequest creates the entry if absent. setTime stamps the start so elapsed() in the
        // callback gives the round-trip duration.
        AdResponse request = getRequest(callback.hashCode());
        request.setTime().setStatus(action);
        String requestKey = AdManager.getInstance().setSource(adRequest);
        VideoRequest rq = VideoRequest.getInstance();
        rq.setCategory("saas_live_square_sati");
        rq.setScene(scene);
        rq.setRequestKey(requestKey);
        LiveCardRepository.getInstance().loadData(callback, rq);
    }

    /**
     * A null response, or an empty or null item list, is reported to the external listener as
     * failure -3. Otherwise one map is sent per item.
     */
    public final void handleResult(FeedResponse response) {
        if (params != null) {
            IDPLiveCardListener mListener = params.mListener;
            if (mListener != null) {
                if (response == null) {
                    mListener.onDPRequestFail(-3, ErrorCode.getMessage(-3), null);
                    return;
                }

                List<FeedItem> list = response.getList();
                if (list == null || list.isEmpty()) {
                    params.mListener.onDPRequestFail(-3, ErrorCode.getMessage(-3), null);
                } else {
                    List<Map<String, Object>> s = new ArrayList<Map<String, Object>>();
                    Map<String, Object> m = new HashMap<String, Object>();
                    for (FeedItem video : list) {
                        m.put("req_id", response.getSceneKey());
                        m.put("group_id", video.getGroupId());
                        m.put("title", video.getTitle());
                        m.put("video_duration", video.getDuration());
                        m.put("video_size", video.getSize());
                        m.put("category", video.getCategory());
                        if (video.getAuthor() != null) {
                            m.put("author_name", video.getAuthor().getName());
                        }
                        s.add(m);
                        // A fresh map per item keeps every entry in s distinct. Reusing m would
                        // make every element alias the last item's values.
                        m = new HashMap<String, Object>();
                    }
                    params.mListener.onDPRequestSuccess(s);
                }
            }
        }
    }

    /**
     * The failure map carries only req_id, and only when the server returned a response body.
     */
    public final void reportError(int code, String message, FeedResponse callback) {
        if (params != null) {
            IDPLiveCardListener mListener = params.mListener;
            if (mListener != null) {
                if (callback == null) {
                    mListener.onDPRequestFail(code, message, null);
                } else {

                    Map<String, Object> s = new HashMap<String, Object>();
                    s.put("req_id", callback.getSceneKey());
                    params.mListener.onDPRequestFail(code, message, s);
                }
            }
        }
    }

    @NonNull
    public final AdResponse getRequest(int hashCode) {
        AdResponse response = requests.get(hashCode);
        if (response == null) {
            response = new AdResponse();
            requests.put(hashCode, response);
        }
        return response;
    }

    public final void removeFromRequests(int hashCode) {
        requests.remove(hashCode);
    }

    /**
     * Copies the items into a List<Object> for the view model. A null input stays null, matching
     * what the error path passes.
     */
    public final List<Object> toList(List<FeedItem> list) {
        if (list == null) {
            return null;
        }
        List<Object> result = new ArrayList<>();
        for (FeedItem video : list) {
            result.add(video);
        }
        return result;
    }

    @Override
    public void handleMessage(Message msg) {
        // Message 1 comes either from the 500 ms timeout or from refreshListener. Removing the
        // other queued copy and nulling pendingResult makes a parked page delivered once.
        if (msg.what == 1) {
            handler.removeMessages(1);
            loading = false;
            if (viewModel != null && pendingResult != null) {
                Logger.log("LiveCardPresenter", "news msg: first ad come");
                viewModel.loadData(pendingResult.refresh, toList(pendingResult.request.getList()));
                pendingResult = null;
            }
        }
    }

    public void setParams(DPWidgetLiveCardParams params, CoinApi coinApi) {
        this.params = params;
        this.coinApi = coinApi;
    }

    public void setSceneKeyFromAd(AdRequest request) {
        // With no ad request supplied, a default one is built from params. Its width is the
        // configured screen width minus padding on both sides, e.g. padding 16 subtracts 32. If
        // both request and params are null, adRequest becomes null and sceneKey keeps its old
        // value.
        if (request == null && params != null) {
            AdRequest ad = AdRequest.of(params.mScene);
            ad.setSceneKey(params.mLiveCardCodeId);
            ad.setId(params.hashCode());
            ad.setCategory("saas_live_square_sati");
            ad.setWidth(ConfigHelper.getWidth(ConfigHelper.getScreenWidth(GlobalContext.getContext())) - params.mPadding * 2);
            ad.setType(0);
            adRequest = ad;
        } else {
            adRequest = request;
        }
        if (adRequest != null) {
            sceneKey = adRequest.getSceneKey();
        }
    }

    @Override
    public void onViewAttached(CDHourCoinViewModel viewModel) {
        super.onViewAttached(viewModel);
        // The listener is registered on every attach. It removes itself after the first matching
        // event, when a page is delivered straight away, and on destroy.
        EventCenter.getInstance().register(refreshListener);
    }

    /**
     * Per-request bookkeeping: start time from elapsedRealtime and the action code (0 open, 1
     * refresh, 2 loadmore).
     */
    public static class AdResponse {
        public long time;
        public int status;

        public long elapsed() {
            // Uses the monotonic clock, so the duration is not affected by wall-clock changes.
            return SystemClock.elapsedRealtime() - time;
        }

        public AdResponse setTime() {
            time = SystemClock.elapsedRealtime();
            return this;
        }

        public AdResponse setStatus(int status) {
            this.status = status;
            return this;
        }
    }

    /**
     * Holds a successful page while it waits for an ad, along with whether it came from a refresh.
     */
    public static class DrawAdManager {
        public boolean refresh;
        public FeedResponse request;

        public DrawAdManager(boolean refresh, FeedResponse callback) {
            this.refresh = refresh;
            request = callback;
        }
    }
}
