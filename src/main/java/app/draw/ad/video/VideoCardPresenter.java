/*
 * Reports video continue and play events, resumes a paused player, clears per-card state when the
 * card is recycled, and loads the card's video by ad id. Both reports build one map with group_id,
 * category_name and extra taken from scrollerLayout. They pass that map to the draw params
 * listener and to a luck listener chosen by drawType, and pass scrollerLayout to the event
 * builder's listener. loadVideo hands an anonymous callback to VideoManager, and the callback
 * applies the response to the card only if it still matches the bound item.
 */
package app.draw.ad.video;

import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import androidx.annotation.Nullable;

import com.bytedance.sdk.dp.DPWidgetDrawParams;
import com.bytedance.sdk.dp.IDPDrawListener;
import com.bytedance.sdk.dp.IDPLuckListener;
import com.bytedance.sdk.dp.core.view.DPErrorView;
import com.bytedance.sdk.dp.core.view.DPMarqueeView;
import com.bytedance.sdk.dp.core.view.DPMusicLayout;
import com.bytedance.sdk.dp.core.view.like.DPLikeButton;
import com.bytedance.sdk.dp.core.vod.DPPlayerView;

import app.draw.ad.luck.LuckListenerHolder;
import app.draw.ad.net.VideoCallback;
import app.draw.ad.net.VideoManager;
import app.draw.ad.response.VideoResponse;
import app.draw.ad.stats.BannerPresenter;
import app.draw.ad.videocard.Item;
import app.draw.ad.videocard.VideoInfo;

import java.util.HashMap;
import java.util.Map;

// Part of a larger class. It covers playback and reporting for a video card:
// continuing, resuming and resetting playback, and loading the card's video.
// Members used here and declared elsewhere in the class:
//   public static DPPlayerView dividerView(VideoCardPresenter presenter)
//   public static void likeButton(VideoCardPresenter presenter)
//   public static Consumer.EventBuilder listenerOf(VideoCardPresenter presenter)
//   public static void likeAnimHolder(VideoCardPresenter presenter)
//   public static Animation clickContainer(VideoCardPresenter presenter)
//   public final void releasePlayer()
//   public Object getHolder()
//   public final void showRetry()
//   public void onBind()
//   public final void preparePlayer()
//   by name only: scrollerLayout, shareHolder, avatarImage
public class VideoCardPresenter extends BaseDrawHolder<Item> {
    public DPMusicLayout attached;
    public ImageView avatarImage;
    public View dividerView;
    public ImageView coverImage;
    public DPLikeButton likeButton;
    public DPMarqueeView mainHandler;
    public FrameLayout playerContainer;
    public DPPlayerView player;
    public int position;
    public DPErrorView errorView;
    public int drawType = 0;
    public int videoState = 0;
    /**
     * titleText is read and cleared by resumePlayback, which acts only while it is true; volatile
     * makes a write from another thread visible here.
     */
    public volatile boolean playStarted = false;
    public volatile boolean titleText = false;
    public VideoStatusTracker secondStatusView = new VideoStatusTracker();
    /**
     * When true, resumePlayback skips preparePlayer but still runs the music and marquee calls.
     */
    public boolean bottomBar = false;
    /**
     * These three flags are reset to false in onRecycle, so a rebound card starts with them
     * cleared.
     */
    public boolean contentContainer = false;
    public boolean firstAdCodeId = false;
    public boolean pageTitle = false;
    public String scene;
    public String relatedView;
    public int itemId;
    public Consumer.EventBuilder eventBuilder;
    public DPWidgetDrawParams drawParams;

    /**
     * Sends a continue event to every listener that is present; each listener is null-checked on
     * its own, so a missing one does not block the others.
     */
    public final void reportContinue() {
        String categoryName = "";

        // Without a status tracker the index is not bound and category_name is sent as an empty
        // string.
        if (this.secondStatusView != null) {
            this.secondStatusView.bindIndex(this.scrollerLayout, this.drawType, this.itemId);
            categoryName = BannerPresenter.categoryName(this.drawType, this.itemId);
        }

        Map<String, Object> contextData = new HashMap<>();
        contextData.put("group_id", this.scrollerLayout.getGroupId());
        contextData.put("category_name", categoryName);
        contextData.put("extra", this.scrollerLayout.getExtra());

        if (this.drawParams != null) {
            IDPDrawListener dpdrawlistener = this.drawParams.mListener;

            if (dpdrawlistener != null && this.scrollerLayout != null) {
                dpdrawlistener.onDPVideoContinue(contextData);
            }
        }

        if (this.eventBuilder != null && this.eventBuilder.getListener() != null) {
            this.eventBuilder.getListener().onContinue(this.scrollerLayout);
        }

        // Draw types 1 and 11 report to the secondary luck listener.
        int cardType = this.drawType;
        // Any other drawType, including the default 0, goes to defaultListener; if the chosen
        // holder field is null, no luck event is sent.
        IDPLuckListener listener = (cardType != 1 && cardType != 11)
            ? LuckListenerHolder.defaultListener : LuckListenerHolder.secondaryListener;

        if (listener != null) {
            listener.onDPVideoContinue(contextData);
        }

    }

    /**
     * Does nothing unless titleText is set and a player exists.
     */
    public final void resumePlayback() {
        if (titleText && player != null) {
            // Clearing the flag first turns repeated calls into no-ops until something sets it
            // again.
            titleText = false;
            if (!bottomBar) {
                this.preparePlayer();
            }

            // The marquee call runs only for related content; the music layout call below runs on
            // every resume.
            if (scrollerLayout.isRelated()) {
                mainHandler.蠶鱅鼕();
            }

            attached.鬚鬚鷙貜籲();
        }
    }

    /**
     * Sends a play event to the same three listeners as reportContinue, using the same payload
     * layout.
     */
    public final void reportPlay() {
        // Unlike reportContinue, nothing is sent if the tracker is null or its reportPlay returns
        // false, so the tracker alone decides whether this play is reported.
        if (this.secondStatusView != null && this.secondStatusView.reportPlay(this.scrollerLayout, this.drawType, this.position, this.itemId)) {
            Map<String, Object> params = new HashMap<>();
            params.put("group_id", this.scrollerLayout.getGroupId());
            params.put("category_name", BannerPresenter.categoryName(this.drawType, this.itemId));
            params.put("extra", this.scrollerLayout.getExtra());

            if (this.drawParams != null) {
                IDPDrawListener listener = this.drawParams.mListener;
                if (listener != null) {
                    listener.onDPVideoPlay(params);
                }
            }

            final Consumer.EventBuilder categoryName = this.eventBuilder;
            if (categoryName != null && categoryName.getListener() != null) {
                    this.eventBuilder.getListener().onPlay(this.scrollerLayout);
            }

            final int drawType = this.drawType;
            IDPLuckListener luckListener = (drawType != 1 && drawType != 11) ? LuckListenerHolder.defaultListener : LuckListenerHolder.secondaryListener;

            if (luckListener != null) {
                luckListener.onDPVideoPlay(params);
            }
        }

    }

    /**
     * Runs the superclass recycle first, then releases the player and share holder before the
     * flags and views are reset.
     */
    @Override
    public void onRecycle() {
        super.onRecycle();
        this.releasePlayer();

        if (this.shareHolder != null) {
            this.shareHolder.release();
        }

        this.contentContainer = false;
        this.firstAdCodeId = false;
        this.pageTitle = false;

        // Detaching all child views keeps the old player's views from staying in a container that
        // will be reused.
        if (this.playerContainer != null) {
            this.playerContainer.removeAllViews();
        }

    }

    /**
     * Fails fast when there is no layout or ad id: the error view is updated and retry is shown
     * without any request.
     */
    public final void loadVideo() {
        if (this.scrollerLayout == null || this.scrollerLayout.getAdId() == null) {
            this.errorView.糴蠶竈颱癵籲鼕癵簾(true);
            this.showRetry();
            return;
        }

        VideoManager.getHolder().bindVideo(this.relatedView, this.scrollerLayout.getAdId(), new VideoCallback<VideoResponse>() {
            @Override
            public void onSuccess(VideoResponse response) {
                try {
                    VideoInfo videoInfo = response.getVideoInfo();

                    // The response is accepted only when it has both a url and a vid and the bound
                    // item has no url or the same url. For example, if the item url is "a" and the
                    // response url is "b", the update is skipped and the failure path below runs
                    // instead.
                    if (VideoCardPresenter.avatarImage(VideoCardPresenter.this) != null && videoInfo != null && videoInfo.getUrl() != null && videoInfo.getVid() != null && (VideoCardPresenter.avatarImage(VideoCardPresenter.this).getItem() == null || TextUtils.isEmpty(VideoCardPresenter.avatarImage(VideoCardPresenter.this).getItem().getUrl()) || videoInfo.getUrl().equals(VideoCardPresenter.avatarImage(VideoCardPresenter.this).getItem().getUrl()))) {
                        VideoCardPresenter.avatarImage(VideoCardPresenter.this).lastClickTime(videoInfo);
                        VideoCardPresenter.dividerView(VideoCardPresenter.this).龘鱅籲糴貜鱅();
                        VideoCardPresenter.dividerView(VideoCardPresenter.this).setUrl(VideoCardPresenter.avatarImage(VideoCardPresenter.this).getItem());
                        VideoCardPresenter.shareHolder(VideoCardPresenter.this).setShown(false);
                        VideoCardPresenter.likeButton(VideoCardPresenter.this);

                        if (VideoCardPresenter.listenerOf(VideoCardPresenter.this) != null) {
                            VideoCardPresenter.listenerOf(VideoCardPresenter.this).onSuccess(videoInfo);
                        }

                        // Returning here is the only way to skip the failure handling below.
                        return;
                    }
                } catch (Throwable th) {
                }

                // Reached when the response is rejected or the branch throws; it does the same as
                // onError.
                VideoCardPresenter.shareHolder(VideoCardPresenter.this).setShown(true);
                VideoCardPresenter.likeAnimHolder(VideoCardPresenter.this);
            }

            @Override
            public void onError(int code, String msg, @Nullable VideoResponse response) {
                VideoCardPresenter.shareHolder(VideoCardPresenter.this).setShown(true);
                VideoCardPresenter.likeAnimHolder(VideoCardPresenter.this);
            }
        });
    }

    /**
     * Compares the layout's type with 171; scrollerLayout must be non-null.
     */
    public final boolean isSpecialType() {
        return this.scrollerLayout.getType() == 171;
    }
}
