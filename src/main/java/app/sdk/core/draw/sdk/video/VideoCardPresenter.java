/*
 * Presents a video card: it requests one ad item for the card's video, and wires the item's load
 * and play callbacks to hide or restore the card's placeholder and name text and to flag ad
 * playback on the event builder. loadingAd reads the bound card from isOpen and stops early while
 * an ad is already held, so it only does work once per holder. finishLoading ends the refresh
 * indicator and, after a short delay, may act on the bottom line bar.
 */
package app.sdk.core.draw.sdk.video;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

import app.sdk.core.draw.sdk.ad.IxleMex;
import app.sdk.core.draw.sdk.ad.DrawManager;
import app.sdk.core.draw.sdk.ad.Item;
import app.sdk.core.draw.sdk.ad.ListModel;
import app.sdk.core.draw.sdk.card.VideoCard;
import app.sdk.core.draw.sdk.config.DrawConfig;
import com.bytedance.sdk.dp.DPWidgetDrawParams;
import com.bytedance.sdk.dp.core.view.DPDrawLineBar;
import com.bytedance.sdk.dp.core.view.DPErrorView;
import com.bytedance.sdk.dp.core.vod.DPPlayerView;
import java.util.List;

public class VideoCardPresenter extends BaseDrawHolder<VideoCard> {
    public volatile boolean ad = false;
    public boolean isLoading = false;

    public DPDrawLineBar callback; // 底部进度条

    public TextView placeholderView;
    public TextView nameText;
    public DPPlayerView playerView;

    public boolean contentContainer = false;
    public ImageView isRefreshing;
    public Animation relatedList;
    public DPErrorView errorView;
    public boolean relatedWebView = false;
    public boolean bottomBar = false;
    public Consumer.EventBuilder eventBuilder;
    public DPWidgetDrawParams nameHolder;

    /**
     * 加载广告
     */
    public final void loadingAd() {
        // Each guard returns quietly. If there is no bound card, no loaded item, an ad already
        // stored, or an empty video id, the card is left without an ad, so a repeat call after
        // success does nothing.
        VideoCard drawItem = isOpen;
        if (drawItem == null) {
            return;
        }
        VideoCard item = drawItem.loadItem();
        if (item == null || drawAd != null) {
            return;
        }
        String videoId = item.getVideoId();
        if (TextUtils.isEmpty(videoId)) {
            return;
        }
        // 初始化广告数据
        DrawManager drawManager = DrawManager.getInstance();
        // The shared manager singleton gets the video id and the card before the request is
        // issued, since that same instance is passed into the request below.
        drawManager.setVideoId(videoId);
        drawManager.attachTo(isOpen);
        IxleMex.getInstance().request(containerView, drawManager,
                new ListModel.Listener() {
                    @Override
                    public void onResult(List<Item> dataSet) {
                        // A null or empty result is ignored, which also skips the info toggle at
                        // the end. Otherwise only the first item in the list is used.
                        if (dataSet == null || dataSet.isEmpty()) {
                            return;
                        }
                        setDrawAd(VideoCardPresenter.this, dataSet.get(0));
                        Item videoView = getDrawAd(VideoCardPresenter.this);
                        if (videoView != null) {
                            videoView.setListener(new Item.Listener() {
                                @Override
                                public void onStart() {
                                }

                                @Override
                                public void onLoaded(Item data) {
                                    TextView textView = getPlaceholderView(VideoCardPresenter.this);
                                    if (textView != null) {
                                        // INVISIBLE rather than GONE keeps the text's layout
                                        // space, so the card does not reflow when the ad appears.
                                        textView.setVisibility(View.INVISIBLE);
                                    }
                                    TextView container = getNameText(VideoCardPresenter.this);
                                    if (container != null) {
                                        container.setVisibility(View.INVISIBLE);
                                    }
                                }

                                @Override
                                public void onError(Item data, String message, int code) {
                                }

                                @Override
                                public void onScroll(Item data, float currentTime, float totalTime) {
                                }

                                @Override
                                public void onShow(View view, Item data) {
                                }

                                @Override
                                public void onClick(View view, Item data) {
                                }
                            });
                            // 仅在宿主为 Activity 时播放
                            if (getEventBuilder(VideoCardPresenter.this).getContext() instanceof Activity) {
                                final Activity activity = (Activity) getEventBuilder(VideoCardPresenter.this)
                                        .getContext();
                                // Outside an Activity the ad is stored but never played, so none
                                // of these callbacks fire and the playing flag stays untouched.
                                videoView.play(activity, new Item.PlayCallback() {

                                    @Override
                                    public void onPlay() {
                                        getEventBuilder(VideoCardPresenter.this).setAdPlaying(true);
                                    }

                                    @Override
                                    public void onPause() {
                                        getEventBuilder(VideoCardPresenter.this).setAdPlaying(false);
                                    }

                                    @Override
                                    public void onFail(int code, String message) {
                                        getEventBuilder(VideoCardPresenter.this).setAdPlaying(false);
                                        // On failure the ad views are removed and both texts are
                                        // made VISIBLE again, undoing onLoaded, so the card falls
                                        // back to its own content.
                                        if (getAdContainer(VideoCardPresenter.this) != null) {
                                            getAdContainer(VideoCardPresenter.this).removeAllViews();
                                        }
                                        TextView textView = getPlaceholderView(VideoCardPresenter.this);
                                        if (textView != null) {
                                            textView.setVisibility(View.VISIBLE);
                                        }
                                        TextView container = getNameText(VideoCardPresenter.this);
                                        if (container != null) {
                                            container.setVisibility(View.VISIBLE);
                                        }
                                    }
                                });
                            }
                        }
                        // Runs for any non-empty result, whether or not the ad could be played.
                        if (DrawConfig.getInstance().getState() == 0) {
                            toggleInfo(VideoCardPresenter.this);
                        }
                    }

                    @Override
                    public void onFail(int code, String message) {
                    }
                });
    }

    public final void finishLoading() {
        this.isLoading = true;
        // The animation is cleared before the view is hidden, because hiding alone does not stop a
        // running view animation.
        isRefreshing.clearAnimation();
        isRefreshing.setVisibility(View.GONE);
        errorView.糴蠶竈颱癵籲鼕癵簾(false);
        playerView.f();
        // 延迟 300ms 后处理底部进度条
        callback.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The check runs when the delayed task fires, not when it is posted, so a change
                // during the 300 ms wait still decides whether the bar is kept.
                if (!shouldKeepLineBar(VideoCardPresenter.this)) {
                    getCallback(VideoCardPresenter.this).鬚鬚鷙貜籲();
                }
            }
        }, 300L);
    }
}
