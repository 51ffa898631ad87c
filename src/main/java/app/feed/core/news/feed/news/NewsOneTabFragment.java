/*
 * Shows one news channel as a scrolling list: a NewsPresenter supplies the items, its refresh and
 * loadMore calls come from pull-to-refresh, load-more, the retry button, onShow and onPageResume,
 * and its results arrive in onDataLoaded, which fills the DrawAdManager adapter and picks a toast.
 * initData must run before initView, since it sets category, sourceType and adKey, which initView
 * hands to the adapter. Row visibility drives exposure timing kept in three maps keyed by adapter
 * position. onShow and onHide open and close those timings and the stay log, and the attached flag
 * records which of the two ran last.
 */
package app.feed.core.news.feed.news;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.sdk.dp.DPLuck;
import com.bytedance.sdk.dp.DPWidgetNewsParams;
import com.bytedance.sdk.dp.R;
import com.bytedance.sdk.dp.core.view.DPLoadingView;
import com.bytedance.sdk.dp.core.view.dislike.DPDislikeRelativeLayout;
import com.bytedance.sdk.dp.core.view.news.DPNewsErrorView;
import com.bytedance.sdk.dp.core.view.news.DPNewsLoadMoreView;
import com.bytedance.sdk.dp.core.view.news.DPNewsRefreshView;
import com.bytedance.sdk.dp.core.view.refresh.DPRefreshLayout;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.feed.core.news.feed.ad.AdKey;
import app.feed.core.news.feed.ad.AdManager;
import app.feed.core.news.feed.adapter.MultiAdapter;
import app.feed.core.news.feed.base.BaseMvpFragment;
import app.feed.core.news.feed.base.BasePresenter;
import app.feed.core.news.feed.bus.BusCenter;
import app.feed.core.news.feed.bus.BusEvent;
import app.feed.core.news.feed.bus.BusListener;
import app.feed.core.news.feed.common.ContextHolder;
import app.feed.core.news.feed.common.ListStayLog;
import app.feed.core.news.feed.common.LuckScene;
import app.feed.core.news.feed.decoration.DividerDecoration;
import app.feed.core.news.feed.events.ItemChangeEvent;
import app.feed.core.news.feed.events.ItemStatusEvent;
import app.feed.core.news.feed.holder.ItemViewHolder;
import app.feed.core.news.feed.model.FeedItem;
import app.feed.core.news.feed.settings.NewsSettings;
import app.feed.core.news.feed.utils.Logger;
import app.feed.core.news.feed.utils.NetworkUtils;
import app.feed.core.news.feed.utils.SafeHandler;
import app.feed.core.news.feed.utils.ToastHelper;
import app.feed.core.news.feed.utils.UiHelper;
import app.feed.core.news.news.core.dislike.DislikeManager;
import app.feed.core.news.news.core.recycler.FeedScrollListener;
import app.feed.core.news.news.core.recycler.ItemVisibilityHelper;

public class NewsOneTabFragment extends BaseMvpFragment implements AdResponse, SafeHandler.MessageListener {

    public DPLoadingView loadingView;
    public DPRefreshLayout refreshLayout;
    public RecyclerView recyclerView;
    public RelativeLayout toastLayout;
    public DPNewsErrorView errorView;
    public Button toastText;
    public GradientDrawable toastBackground;

    public DrawAdManager adapter;
    public ListStayLog stayLog;
    public DPWidgetNewsParams params;
    public LinearLayoutManager layoutManager;
    public DPNewsRefreshView refreshView;
    public DPNewsLoadMoreView loadMoreView;
    public String category;
    public NewsEventLog eventLog;

    /**
     * Bound to the main looper; postDelayedRefresh uses it to hide the toast, and onPagePause
     * drops every pending callback so no hide runs after a pause.
     */
    public SafeHandler handler = new SafeHandler(Looper.getMainLooper(), this);
    /**
     * Set true in onShow and false in onHide; it gates loadData, both exposure sweeps and,
     * together with arguments, whether initData builds the ad key.
     */
    public boolean attached = false;
    public AdKey adKey;
    /**
     * Set when loadData starts a refresh and cleared only in onPagePause, so loadData refreshes at
     * most once between pauses.
     */
    public boolean loadingData = false;
    /**
     * True once initView has run; onPagePause clears it, and while it is false loadData skips the
     * network check.
     */
    public boolean initialized = false;
    // 1: 由 arguments 创建，2: 由 params 创建的单频道
    public int sourceType = 1;
    /**
     * All three maps are keyed by adapter position, not item id, and onHide clears them together.
     */
    public Map<Integer, Long> exposeStartTimes = new HashMap<>(); // 单个 item 的曝光开始时间
    public Map<Integer, Long> exposeDurations = new HashMap<>(); // 单个 item 的最大曝光时长
    public Map<Integer, Long> exposedItems = new HashMap<>(); // 已记录 item 的 id
    // 推荐模式，变化后重新刷新
    public int recommendMode = 1;

    /**
     * The category only comes from params when this is called before initData on a fragment
     * without arguments; otherwise the "__all__" default is used.
     */
    public void setParams(@NonNull DPWidgetNewsParams p) {
        params = p;
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        // Arguments win over params: with arguments, category is read from "key_category" and
        // sourceType is 1; otherwise params decide and sourceType is 2, which later selects the
        // single-channel log type and the luck binding.
        if (arguments() != null) {
            category = arguments().getString("key_category");
            sourceType = 1;
        } else {
            category = params == null ? "__all__" : params.mChannelCategory;
            sourceType = 2;
        }

        // 创建日志记录
        initLogs();

        // 由 arguments 创建且不可见时暂不初始化广告
        if (!attached && arguments() != null) {
            return;
        }
        // When the early return above is taken, adKey is not set here, so newPresenter and the
        // adapter built in initView receive a null key.
        initAd();
    }

    /**
     * eventLog is rebuilt on every call, but stayLog is created once and then kept; a failure is
     * only logged, which is why stayLog users check it for null.
     */
    public final void initLogs() {
        try {
            eventLog = new NewsEventLog(category);
            if (stayLog == null) {
                String type = sourceType == 2 ? "information_flow_single" : "information_flow";
                stayLog = new ListStayLog(enterFrom, category, type);
            }
        } catch (Throwable e) {
            Logger.d("DPNewsOneTabFragment", "news log error: category");
        }
    }

    /**
     * Builds the ad key from params, falling back to empty or zero values without params,
     * registers it with AdManager and starts a preload. Width is the converted screen width minus
     * the padding on both sides: a width of 360 with mPadding 12 gives 360 - 24 = 336.
     */
    public final void initAd() {
        String keyAdCodeId = params == null ? "" : params.mNewsListAdCodeId;
        int keyWidgetHash = params == null ? 0 : params.hashCode();
        int keyPadding = params == null ? 0 : params.mPadding;
        AdKey key = AdKey.create(params != null ? params.mScene : "");
        key.setCodeId(keyAdCodeId);
        key.setWidgetHash(keyWidgetHash);
        key.setCategory(category);
        key.setWidth(UiHelper.pxToDp(UiHelper.getScreenWidth(ContextHolder.get())) - keyPadding * 2);
        key.setHeight(0);
        key.setAdType(2);
        this.adKey = key;
        AdManager adManager = AdManager.getInstance();
        // The type 2 given here matches the setAdType value on the key.
        adManager.register(2, adKey, params == null ? null : params.mAdListener);
        AdManager.getInstance().preload(adKey, 0);
    }

    @RequiresApi(api = 23)
    @Override
    public void initView(View view) {
        // Only the single-channel mode created from params binds a luck scene.
        if (sourceType == 2) {
            bindLuck(LuckScene.of(context(), DPLuck.SCENE_NEWS_FEED_ONE_TAB));
        }

        // 1. find view...
        recyclerView = (RecyclerView) findView(R.id.ttdp_news_rv);
        refreshLayout = (DPRefreshLayout) findView(R.id.ttdp_news_refresh_layout);
        errorView = (DPNewsErrorView) findView(R.id.ttdp_news_error_view);
        loadingView = (DPLoadingView) findView(R.id.ttdp_news_loading_view);
        toastLayout = (RelativeLayout) findView(R.id.ttdp_news_error_toast_layout);
        toastText = (Button) findView(R.id.ttdp_news_error_toast_text);
        // The toast methods recolour this drawable directly, so colour changes apply to the
        // button's own background.
        toastBackground = (GradientDrawable) toastText.getBackground();

        // Pull-to-refresh is wired only when params asks for the refresh animation; without params
        // there is no pull handler, while load-more below is always wired.
        if (params != null && params.mShowRefreshAnim) {
            // 设置刷新
            refreshLayout.setOnRefreshListener(new DPRefreshLayout.u9f15u8836u9c45u7229u9b1au8836u9b1a_2() {
                @Override
                public void a() {
                    ((NewsPresenter) presenter).refresh(category, sourceType);
                }
            });
            refreshView = (DPNewsRefreshView) LayoutInflater.from(context()).inflate(R.layout.ttdp_news_refresh_view, refreshLayout, false);
            refreshLayout.setRefreshView(refreshView);
        }
        loadMoreView = (DPNewsLoadMoreView) LayoutInflater.from(context()).inflate(R.layout.ttdp_news_loadmore_view, refreshLayout, false);
        refreshLayout.setLoadView(loadMoreView);
        refreshLayout.setOnLoadListener(new DPRefreshLayout.u9b1au98b1_2() {
            @Override
            public void a() {
                ((NewsPresenter) presenter).loadMore(category, sourceType);
            }
        });

        layoutManager = new LinearLayoutManager(context(), LinearLayoutManager.VERTICAL, false);
        // adKey and category must already be set by initData at this point, since the adapter
        // receives them only here.
        adapter = new DrawAdManager(context(), onDislike, adKey, params, category);
        recyclerView.setLayoutManager(layoutManager);

        // 装饰
        DividerDecoration grayColor = new DividerDecoration(LinearLayoutManager.VERTICAL);
        grayColor.setStartPadding(UiHelper.dpToPx(16.0F));
        grayColor.setEndPadding(UiHelper.dpToPx(16.0F));
        grayColor.setColor(resources().getColor(R.color.ttdp_news_item_divider_color));
        recyclerView.addItemDecoration(grayColor);
        recyclerView.setAdapter(adapter);

        // 曝光 visibility 监听
        new ItemVisibilityHelper().attach(recyclerView, new ItemVisibilityHelper.Listener() {
            @Override
            public void onVisibilityChanged(boolean show, int index) {
                if (show) {
                    onItemShow(index);
                } else {
                    onItemHide(index);
                }
            }
        });

        // RV setup
        recyclerView.addOnScrollListener(
                new FeedScrollListener() {
                    @Override
                    public void onScrollTop() {
                        super.onScrollTop();
                        if (params != null && params.mListener != null) {
                            // The listener is notified with a null argument.
                            params.mListener.onDPNewsScrollTop(null);
                        }
                    }

                    @Override
                    public void onRefresh() {
                        super.onRefresh();
                        ((NewsPresenter) presenter).loadMore(category, sourceType);
                    }

                    @Override
                    public void onLoad() {
                        super.onLoad();
                        // Each load-more scroll event is forwarded to the stay log with the scene.
                        if (stayLog != null) {
                            // With null params an empty scene is passed, the same as in onShow.
                            stayLog.onScroll(params == null ? "" : params.mScene);
                        }
                    }

                    @Override
                    public int getSpan() {
                        return 3;
                    }
                }
        );

        // adapter
        adapter.setOnItemClickListener(new MultiAdapter.OnItemClickListener() {
            @Override
            public void onClick(View v, Object info, ItemViewHolder holder, int position) {
                Logger.d("DPNewsOneTabFragment", "onItemClick position = " + position);
            }

            @Override
            public boolean onLongClick(View v, Object info, ItemViewHolder holder, int position) {
                Logger.d("DPNewsOneTabFragment", "onItemLongClick position = " + position);
                return false;
            }
        });

        // With a network, retry hides the error view right after asking for a refresh; offline,
        // the error view stays, the error toast shows and its hide is scheduled for 1.5 s later.
        errorView.setRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (NetworkUtils.isConnected(context())) {
                    if (presenter != null) {
                        ((NewsPresenter) presenter).refresh(category, sourceType);
                        errorView.setVisibility(View.GONE);
                    }
                } else {
                    showError();
                    postDelayedRefresh();
                }
            }
        });

        // 视图已初始化
        initialized = true;
    }

    /**
     * Runs only while not attached, which holds inside onShow because attached is set after this
     * call, and starts timers for every row now on screen. With nothing laid out both positions
     * are -1, so one call with -1 is made and finds no view.
     */
    public final void recordExposeAll() {
        if (!attached && layoutManager != null) {
            int start = layoutManager.findFirstVisibleItemPosition();
            int end = layoutManager.findLastVisibleItemPosition();
            for (int i = start; i <= end; ++i) {
                onItemShow(i);
            }
        }
    }

    // 上报可见 item 的曝光时长
    public final void reportExposeAll() {
        // Guarded by attached, so in onHide it must run before attached is cleared; each visible
        // row is closed as if hidden, reporting exposures over one second.
        if (attached && layoutManager != null) {
            int start = layoutManager.findFirstVisibleItemPosition();
            int end = layoutManager.findLastVisibleItemPosition();
            for (int i = start; i <= end; ++i) {
                onItemHide(i);
            }
        }
    }

    @Override
    public Object layoutId() {
        return R.layout.ttdp_news_frag_one_tab;
    }

    @Override
    public void onShow() {
        super.onShow();
        // 记录开始曝光时间
        recordExposeAll();
        attached = true;

        // Called after attached is set, because loadData returns early while not attached.
        loadData();
        ListStayLog log = stayLog;
        if (log != null) {
            // With null params, for example when created from arguments, an empty scene is passed.
            log.start(params == null ? "" : params.mScene);
        }

        // 推荐模式变化时重新刷新
        if (recommendMode != NewsSettings.getInstance().getRecommendMode()) {
            BasePresenter current = presenter;
            if (current != null) {
                ((NewsPresenter) current).refresh(category, sourceType);
            }
            // Stored after the refresh so the next comparison uses the mode in effect now; onHide
            // stores it too, so a refresh here means the mode changed while the fragment was
            // hidden.
            recommendMode = NewsSettings.getInstance().getRecommendMode();
        }
    }

    public final void loadData() {
        // Skips without a presenter, while a load is already running, or while hidden.
        if (presenter == null || loadingData || !attached) {
            return;
        }

        // Before initView has run the network check is bypassed; offline after that, the error
        // view is shown and the loading view hidden instead of refreshing.
        if (NetworkUtils.isConnected(context()) || !initialized) {
            errorView.setVisibility(View.GONE);
            ((NewsPresenter) presenter).refresh(category, sourceType);
            loadingData = true;
        } else {
            errorView.setVisibility(View.VISIBLE);
            hideLoading();
        }
    }

    public final void onItemShow(int position) {
        Long exposeStartTime = exposeStartTimes.get(position);
        // A stored start of 0 means the item was hidden and reset, so the next show starts a
        // fresh timer instead of reusing the old one.
        if (exposeStartTime == null || exposeStartTime == 0) {
            // Example: a row shown at t=5000 stores 5000, and a second show before any hide keeps
            // 5000, so the timing spans the whole visit.
            exposeStartTimes.put(position, System.currentTimeMillis());
        }

        recordExpose(position);
    }

    // 记录 item 的曝光时长，超过一秒才上报
    public final void onItemHide(int position) {
        // A hide with no recorded start (never shown, or already hidden) starts the timer now,
        // so this call's duration is near zero and nothing is reported.
        Long start = exposeStartTimes.get(position);
        if (start == null || start == 0) {
            start = System.currentTimeMillis();
            exposeStartTimes.put(position, start);
        }
        // 该次记录时长，最大时长
        long thisDuration = System.currentTimeMillis() - start;
        long maxDuration = thisDuration;
        Long oldMaxDuration = exposeDurations.get(position);
        if (oldMaxDuration == null) {
            oldMaxDuration = maxDuration;
            exposeDurations.put(position, oldMaxDuration);
        }

        // Only visits longer than 1000 ms are reported. Example: a 1500 ms visit stores max 1500
        // and reports (1500, 1500); a later 1200 ms visit reports (1200, 1500); a later 800 ms
        // visit reports nothing.
        if (thisDuration > 1000) {
            long realMaxDuration = Math.max(thisDuration, oldMaxDuration);
            exposeDurations.put(position, realMaxDuration);
            // The id passed is the one recordExpose stored, or -1 when that row never had a
            // FeedItem tag.
            eventLog.reportItemShow(exposeStart(position), thisDuration, realMaxDuration,
                    params == null ? "" : params.mScene);
        }
        // The start is reset after every hide, so a short exposure is dropped and the next show
        // starts a fresh timer.
        exposeStartTimes.put(position, 0L); // 上报后重置开始时间
    }

    // 记录 item 的 id
    public final void recordExpose(int position) {
        // Only the first id seen per position is kept until onHide clears the map; a row whose
        // view is not laid out or whose tag is not a FeedItem records nothing and is tried again
        // on its next show.
        if (exposedItems.get(position) != null) {
            return;
        }

        if (layoutManager == null) {
            return;
        }
        View child = layoutManager.findViewByPosition(position);
        if (child == null) {
            return;
        }

        Object tag = child.getTag();
        if (tag instanceof FeedItem) {
            FeedItem exposeInfo = (FeedItem) tag;
            exposedItems.put(position, exposeInfo.getId());
        }
    }

    // 获取已记录的 item id
    public final long exposeStart(int position) {
        Long start = exposedItems.get(position);
        // -1 means no id was recorded for this position.
        if (start == null) {
            return -1;
        }
        return start;
    }

    @Override
    public void onHide() {
        super.onHide();
        // 上报可见 item 的曝光时长
        reportExposeAll();
        // 重置曝光记录
        exposedItems.clear();
        // Clearing after the report means the next onShow starts with fresh timers, ids and
        // maximums, and clearing attached lets recordExposeAll run then.
        exposeStartTimes.clear();
        exposeDurations.clear();
        attached = false;

        // stop...
        ListStayLog log = stayLog;
        if (log != null) {
            log.stop();
        }
        recommendMode = NewsSettings.getInstance().getRecommendMode();
    }

    /**
     * Registers the bus listener and re-inits the presenter with the current params, category, log
     * and ad key, so it uses the values in effect at resume rather than those from
     * createPresenter.
     */
    @Override
    public void onPageResume() {
        super.onPageResume();
        BusCenter.getInstance().addListener(stateListener);

        BasePresenter current = presenter;
        if (current != null) {
            ((NewsPresenter) current).init(params, category, eventLog, sourceType == 2);
            ((NewsPresenter) presenter).setAdKey(adKey);
        }

        // initialized is cleared in onPagePause and set again only by initView, so after a pause
        // this refresh happens only once the view has been rebuilt.
        if (attached && initialized) {
            BasePresenter current2 = presenter;
            if (current2 != null) {
                ((NewsPresenter) current2).refresh(category, sourceType);
            }
        }
    }

    @Override
    public void onPagePause() {
        // Resetting loadingData lets the next loadData refresh again, and removing handler
        // callbacks cancels pending toast hides.
        super.onPagePause();
        BusCenter.getInstance().removeListener(stateListener);
        loadingData = false;
        initialized = false;
        handler.removeCallbacksAndMessages(null);

        ListStayLog log = stayLog;
        if (log != null) {
            log.stop();
        }
    }

    @Override
    public void destroy() {
        super.destroy();
        // Ads are cleared by the params hash, the same value initAd stored as the key's widget
        // hash; without params nothing is cleared.
        if (params != null) {
            AdManager.getInstance().clear(params.hashCode());
        }
    }

    @Override
    public void refresh() {
        // A refresh is skipped once the activity is gone or finishing.
        if (activity() == null || activity().isFinishing()) {
            return;
        }
        ((NewsPresenter) presenter).refresh(category, sourceType);
    }

    @Override
    public void scrollToTop() {
        if (layoutManager != null) {
            layoutManager.scrollToPosition(0);
        }
    }

    /**
     * On refresh the listener is told, a toast is chosen (null data gives the offline error or no
     * update, empty data no update, otherwise the item count) and old items are cleared before
     * adding. A load-more only shows the error toast when offline. Either way spinners stop, the
     * toast hide is scheduled and loading hides; null or empty data leaves the adapter untouched.
     */
    @Override
    public void onDataLoaded(boolean refresh, List data) {
        if (refresh) {
            // callback...
            if (params != null && params.mListener != null) {
                // A failing listener callback is caught and logged so the toast and list update
                // still happen.
                try {
                    params.mListener.onDPRefreshFinish();
                } catch (Throwable e) {
                    Logger.e("DPNewsOneTabFragment", "error occurred: IDPNewsListener.onDPRefreshFinish()", e);
                }
            }

            // toast...
            if (data == null) {
                if (!NetworkUtils.isConnected(context())) {
                    showError();
                } else {
                    showNoUpdate();
                }
            } else if (data.isEmpty()) {
                showNoUpdate();
            } else {
                showUpdateToast(data);
            }
        } else if (!NetworkUtils.isConnected(context())) {
            showError();
        }

        stopRefresh();
        postDelayedRefresh();
        hideLoading();

        if (data != null && !data.isEmpty()) {
            if (refresh) {
                adapter.clear();
            }
            adapter.addData(data);
        }
    }

    public final void stopRefresh() {
        refreshLayout.setRefreshing(false);
        refreshLayout.setLoading(false);
    }

    /**
     * The toast shows only when params is null or asks for the refresh animation; otherwise it
     * stays hidden whatever show says.
     */
    public final void toggleRefresh(boolean show) {
        if (params == null || params.mShowRefreshAnim) {
            toastLayout.setVisibility(show ? View.VISIBLE : View.GONE);
        } else {
            toastLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 1500 ms after the call the toast is hidden; onPagePause cancels any pending hide.
     */
    public final void postDelayedRefresh() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                toggleRefresh(false);
            }
        }, 1500L);
    }

    public final void hideLoading() {
        loadingView.setVisibility(View.GONE);
    }

    public final void showUpdateToast(List list) {
        if (list == null) {
            showError();
            return;
        }

        if (list.isEmpty()) {
            showNoUpdate();
        }
        // The recommendation wording is used when the recommend mode is 1; the list size fills the
        // string's placeholder, so 8 new items put 8 into the text.
        String toastStr = resources().getString(NewsSettings.getInstance().getRecommendMode() == 1 ?
                R.string.ttdp_news_update_toast_text_for_recommendation
                : R.string.ttdp_news_update_toast_text);
        toastText.setText(String.format(toastStr, list.size()));

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                (int) resources().getDimension(R.dimen.ttdp_news_update_toast_width),
                (int) resources().getDimension(R.dimen.ttdp_news_toast_height)
        );
        toastText.setLayoutParams(layoutParams);
        toastText.setTextColor(Color.parseColor(NewsSettings.getInstance().getToastTextColor()));
        toastBackground.setColor(Color.parseColor(NewsSettings.getInstance().getToastBgColor()));
        toggleRefresh(true);
    }

    /**
     * Same layout steps as the update toast, with its own width and the normal toast colours.
     */
    public final void showNoUpdate() {
        String text = resources().getString(R.string.ttdp_news_no_update_toast_text);
        toastText.setText(text);
        RelativeLayout.LayoutParams l = new RelativeLayout.LayoutParams(
                (int) resources().getDimension(R.dimen.ttdp_news_no_update_toast_width),
                (int) resources().getDimension(R.dimen.ttdp_news_toast_height)
        );
        toastText.setLayoutParams(l);
        toastText.setTextColor(Color.parseColor(NewsSettings.getInstance().getToastTextColor()));
        toastBackground.setColor(Color.parseColor(NewsSettings.getInstance().getToastBgColor()));
        toggleRefresh(true);
    }

    /**
     * Same layout steps again, but with the error width and the error text and background colours.
     */
    public final void showError() {
        String text = resources().getString(R.string.ttdp_news_error_toast_text);
        toastText.setText(text);
        RelativeLayout.LayoutParams l = new RelativeLayout.LayoutParams(
                (int) resources().getDimension(R.dimen.ttdp_news_error_toast_width),
                (int) resources().getDimension(R.dimen.ttdp_news_toast_height)
        );
        toastText.setLayoutParams(l);
        toastText.setTextColor(Color.parseColor(NewsSettings.getInstance().getErrorTextColor()));
        toastBackground.setColor(Color.parseColor(NewsSettings.getInstance().getErrorBgColor()));
        toggleRefresh(true);
    }

    /**
     * No messages are handled; the handler is used here only through postDelayed.
     */
    @Override
    public void handleMsg(Message msg) {

    }

    @Override
    public BasePresenter createPresenter() {
        return newPresenter();
    }

    /**
     * Reads params, category, eventLog and adKey as they are at creation time; onPageResume
     * repeats this init with the values current then.
     */
    public NewsPresenter newPresenter() {
        NewsPresenter presenter = new NewsPresenter();
        presenter.init(params, category, eventLog, sourceType == 2);
        presenter.setAdKey(adKey);
        return presenter;
    }

    /**
     * A null view removes the item at once; otherwise the dislike panel opens, and the item is
     * removed with a toast only when its callback fires. position is captured at click time, so it
     * is the adapter position when the panel opened.
     */
    public DrawAdManager.DislikeListener onDislike = new DrawAdManager.DislikeListener() {
        @Override
        public void onClick(View dislikeView, final int position) {
            if (dislikeView == null) {
                adapter.remove(position);
                return;
            }
            DislikeManager.getInstance().show(activity(), dislikeView, new DPDislikeRelativeLayout.u8836u9c45u9f15() {
                @Override
                public void a() {
                    adapter.remove(position);

                    // dislike 提示
                    ToastHelper.show(activity(),
                            ContextHolder.get().getResources().getString(R.string.ttdp_dislike_toast));
                }
            });
        }
    };

    /**
     * Registered in onPageResume and removed in onPagePause; events are dropped while not
     * attached, ItemChangeEvent updates an item's value by id, ItemStatusEvent its status, and
     * other events are ignored.
     */
    public final BusListener stateListener = new BusListener() {
        @Override
        public void onStateChanged(BusEvent state) {
            if (!isAttached()) {
                return;
            }

            if (state instanceof ItemChangeEvent) {
                ItemChangeEvent changed = (ItemChangeEvent) state;
                if (adapter != null) {
                    adapter.updateItem(changed.getId(), changed.getValue());
                }
            } else if (state instanceof ItemStatusEvent) {
                ItemStatusEvent changed = (ItemStatusEvent) state;
                if (adapter != null) {
                    adapter.updateItemStatus(changed.getStatus(), changed.getId());
                }
            }
        }
    };
}
