/*
 * Presents one video card in a vertical feed. bind resets the per-item state, finds every child
 * view by id, applies the seek bar style and installs a seek bar listener. bind must therefore run
 * before resetPlayback, updateBottomMargin or maybeShowInterstitial, which use those views without
 * null checks. maybeShowInterstitial compares playback progress with a configured percentage and
 * hands off to showInterstitialAd, which mounts the interstitial view at most once per bind. The
 * public static helpers let other classes read fields or call instance methods through a presenter
 * reference.
 */
package app.draw.ad.feed.draw.video;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bytedance.sdk.dp.DPWidgetDrawParams;
import com.bytedance.sdk.dp.R;
import com.bytedance.sdk.dp.core.view.DPCircleImage;
import com.bytedance.sdk.dp.core.view.DPDrawCoverView;
import com.bytedance.sdk.dp.core.view.DPDrawLineBar;
import com.bytedance.sdk.dp.core.view.DPDrawRingtoneView;
import com.bytedance.sdk.dp.core.view.DPDrawSeekLayout;
import com.bytedance.sdk.dp.core.view.DPErrorView;
import com.bytedance.sdk.dp.core.view.DPMarqueeView;
import com.bytedance.sdk.dp.core.view.DPMusicLayout;
import com.bytedance.sdk.dp.core.view.like.DPLikeAnimLayout;
import com.bytedance.sdk.dp.core.view.like.DPLikeButton;
import com.bytedance.sdk.dp.core.vod.DPPlayerView;

import app.draw.ad.feed.draw.env.AppContext;
import app.draw.ad.feed.draw.model.FeedItem;
import app.draw.ad.feed.draw.report.DrawReporter;
import app.draw.ad.feed.draw.settings.DrawSettings;
import app.draw.ad.feed.draw.utils.ToastUtils;
import app.draw.ad.feed.draw.utils.UIUtils;

/**
 * Draw 视频卡片的视图持有者。
 */
public class VideoCardPresenter extends BaseDrawHolder<FeedItem> {

    /**
     * Adapter position of the bound item, overwritten on each bind.
     */
    public int position;
    public DPDrawCoverView coverView;
    /**
     * Volatile so that a write from one thread is seen by readers on other threads.
     */
    public volatile boolean started = false;
    public boolean prepared = false;
    public CommentStateHolder stateHolder = new CommentStateHolder();
    public DPPlayerView playerView;
    /**
     * Reset to 0 on bind and advanced through incrementLoadAttempts.
     */
    public int loadAttempts = 0;
    public DPMusicLayout musicLayout;
    public long lastTime = 0L;
    /**
     * Guards maybeShowInterstitial so the interstitial is mounted at most once per bound item;
     * bind clears it.
     */
    public boolean interstitialShown = false;

    // UI组件
    public DPErrorView errorView;
    public RelativeLayout controlLayout;
    public DPDrawLineBar lineBar;
    public ImageView playIcon;
    public DPCircleImage avatarView;
    public TextView nameText;
    public ImageView commentIcon;
    public TextView commentText;
    public ImageView shareIcon;
    public TextView shareText;
    public DPLikeButton likeButton;
    public TextView likeText;
    public TextView descText;
    public View copyLinkView;
    public DPDrawSeekLayout seekLayout;
    public DPMarqueeView musicNameView;
    public LinearLayout musicNameLayout;
    public TextView ringtoneText;
    public ImageView ringtoneIcon;
    public DPDrawRingtoneView ringtoneTitleView;
    public DPLikeAnimLayout likeAnimLayout;
    public LinearLayout searchLayout;
    public TextView searchWordsText;
    /** 视频卡片内「穿插插屏广告」所在容器，可为空。*/
    public FrameLayout adInterstitialContainer;
    /** 视频页顶部左侧容器。*/
    public LinearLayout topLeftContainer;
    /** 视频页「进直播间」图标。*/
    public ImageView liveIcon;
    public DPWidgetDrawParams drawParams;
    /**
     * Passed to DrawHelper.resolveBottomOffset together with drawParams.mBottomOffset; stays 0
     * until something assigns it.
     */
    public int pageHeight = 0;
    public String clickContainer;

    public static void setRetryVisibleFor(VideoCardPresenter presenter, boolean visible) {
        presenter.setRetryVisible(visible);
    }

    public static void refreshViewsFor(VideoCardPresenter presenter) {
        presenter.refreshViews();
    }

    public static TextView getNameText(VideoCardPresenter presenter) {
        return presenter.nameText;
    }

    /** 返回当前计数后自增。*/
    public static int incrementLoadAttempts(VideoCardPresenter presenter) {
        // Post-increment, so the first call after bind returns 0 and leaves the field at 1.
        return presenter.loadAttempts++;
    }

    public static DrawReporter getReporter(VideoCardPresenter presenter) {
        return presenter.reporter;
    }

    public static TextView getLikeText(VideoCardPresenter presenter) {
        return presenter.likeText;
    }

    public static String getClickContainer(VideoCardPresenter presenter) {
        return presenter.clickContainer;
    }

    public static DPDrawSeekLayout getSeekLayout(VideoCardPresenter presenter) {
        return presenter.seekLayout;
    }

    public static boolean setStarted(VideoCardPresenter presenter, boolean value) {
        presenter.started = value;
        // Returns the stored value so a caller can assign and test in one expression.
        return value;
    }

    public static Animation getAnimation(VideoCardPresenter presenter) {
        return presenter.buildAnimation();
    }

    public static void showLikeAnimationFor(VideoCardPresenter presenter, boolean value) {
        presenter.showLikeAnimation(value);
    }

    /** 播放进度达到配置的百分比后，展示一次穿插插屏广告。*/
    public final void maybeShowInterstitial(boolean flag) {
        // A threshold of 0 or less turns the check off. Because the threshold is positive here, a
        // zero duration, which yields 0 percent, can never trigger the ad.
        if (!interstitialShown && playerView != null
                && DrawSettings.getInstance().getInterstitialProgressPercent() > 0) {
            DPPlayerView view = playerView;
            long zero = 0L;
            long duration;
            if (view != null) {
                duration = view.getDuration();
            } else {
                duration = 0L;
            }
            long progress = seekLayout.getProgress();
            // Progress times 100, divided by duration, in integer math. Example: progress 30000
            // and duration 60000 give 50, so a threshold of 50 fires and a threshold of 51 does
            // not.
            if ((duration != 0L ? progress * 100L / duration : zero)
                    >= DrawSettings.getInstance().getInterstitialProgressPercent()) {
                // Set before the ad is shown, so later progress updates skip the check even if the
                // ad view cannot be mounted.
                interstitialShown = true;
                showInterstitialAd();
            }
        }
    }

    public final void showInterstitialAd() {
        if (interstitialAd != null) {
            FrameLayout container = adInterstitialContainer;
            // Mounts only into an empty container, only on a non-ad card, and only when the
            // interstitial was built for this same item id and is not itself an ad.
            if (container != null && container.getChildCount() == 0 && !feedItem.isAd()
                    && interstitialAd.getFeedItem() != null
                    && interstitialAd.getFeedItem().getId() == feedItem.getId()
                    && !interstitialAd.getFeedItem().isAd()) {
                View view = interstitialAd.getAdView();
                // Android throws if a view that already has a parent is added again, so a view
                // still attached elsewhere is skipped.
                if (view != null && view.getParent() == null) {
                    adInterstitialContainer.removeAllViews();
                    adInterstitialContainer.addView(view);
                }
            }
        }
    }

    /** 底部控件的下边距：不小于 0，且不超过屏幕高度的一半。*/
    public final void updateBottomMargin() {
        // The dp offset from DrawHelper is converted to pixels before clamping.
        int offset = UIUtils.dpToPx(DrawHelper.resolveBottomOffset(pageHeight, drawParams.mBottomOffset));
        // Clamped to the range 0 to half the screen height. Example on a 2000 px screen: -10
        // becomes 0, 600 stays 600, and 1200 becomes 1000.
        int min = Math.min(offset < 0 ? 0 : offset, UIUtils.getScreenHeight(AppContext.getContext()) / 2);
        // The same margin goes to the control layout, seek layout and line bar so the three bottom
        // controls stay aligned. Each parent must supply MarginLayoutParams or the cast fails.
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) controlLayout.getLayoutParams();
        layoutParams.bottomMargin = min;
        controlLayout.setLayoutParams(layoutParams);
        ViewGroup.MarginLayoutParams layoutParams1 = (ViewGroup.MarginLayoutParams) seekLayout.getLayoutParams();
        layoutParams1.bottomMargin = min;
        seekLayout.setLayoutParams(layoutParams1);
        ViewGroup.MarginLayoutParams layoutParams2 = (ViewGroup.MarginLayoutParams) lineBar.getLayoutParams();
        layoutParams2.bottomMargin = min;
        lineBar.setLayoutParams(layoutParams2);
    }

    public final void resetPlayback() {
        // Cleared first so that code reading prepared sees the card as unprepared while the player
        // is reset.
        prepared = false;
        playerView.鬚蠶矡糴();
        playIcon.clearAnimation();
        coverView.clearAnimation();
        clearLoadState();
    }

    @Override
    public void bind(FeedItem model, int position, @NonNull View parent) {
        // Per-item counters and flags are reset before the views are looked up, so nothing from
        // the previously bound item carries over.
        this.loadAttempts = 0;
        this.position = position;
        this.lastTime = 0L;
        this.feedItem = model;
        this.started = false;
        this.prepared = false;
        this.interstitialShown = false;
        this.errorView = parent.findViewById(R.id.ttdp_draw_item_error);
        this.playerView = parent.findViewById(R.id.ttdp_draw_item_player);
        this.controlLayout = parent.findViewById(R.id.ttdp_draw_item_control_layout);
        this.lineBar = parent.findViewById(R.id.ttdp_draw_item_line_bar);
        this.playIcon = parent.findViewById(R.id.ttdp_draw_item_play);
        this.coverView = parent.findViewById(R.id.ttdp_draw_item_cover);
        this.avatarView = parent.findViewById(R.id.ttdp_draw_item_avatar);
        this.nameText = parent.findViewById(R.id.ttdp_draw_item_name);
        this.commentIcon = parent.findViewById(R.id.ttdp_draw_item_comment_icon);
        this.commentText = parent.findViewById(R.id.ttdp_draw_item_comment);
        this.shareIcon = parent.findViewById(R.id.ttdp_draw_item_share_icon);
        this.shareText = parent.findViewById(R.id.ttdp_draw_item_share);
        this.likeButton = parent.findViewById(R.id.ttdp_draw_item_like_button);
        this.likeText = parent.findViewById(R.id.ttdp_draw_item_like);
        this.descText = parent.findViewById(R.id.ttdp_draw_item_desc);
        this.copyLinkView = parent.findViewById(R.id.ttdp_draw_copy_link);
        this.seekLayout = parent.findViewById(R.id.ttdp_draw_item_seek_layout);
        this.musicLayout = parent.findViewById(R.id.ttdp_draw_item_music_layout);
        this.musicNameView = parent.findViewById(R.id.ttdp_draw_item_music_name);
        this.musicNameLayout = parent.findViewById(R.id.ttdp_draw_item_music_name_layout);
        this.ringtoneText = parent.findViewById(R.id.ttdp_draw_item_ringtone);
        this.ringtoneIcon = parent.findViewById(R.id.ttdp_draw_item_ringtone_icon);
        this.ringtoneTitleView = parent.findViewById(R.id.ttdp_draw_item_ringtone_title);
        this.likeAnimLayout = parent.findViewById(R.id.ttdp_draw_item_like_anim_layout);
        this.searchLayout = parent.findViewById(R.id.ttdp_search_layout);
        this.searchWordsText = parent.findViewById(R.id.ttdp_search_words);
        this.adInterstitialContainer = parent.findViewById(R.id.ttdp_draw_item_ad_interstitial);
        this.topLeftContainer = parent.findViewById(R.id.ttdp_top_left_container);
        this.liveIcon = parent.findViewById(R.id.ttdp_enter_live_icon);
        // Without draw params the seek bar keeps its layout style.
        if (this.drawParams != null) {
            this.seekLayout.setSeekBarStyle(drawParams.mProgressBarStyle);
        }
        this.seekLayout.setSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Dragging marks the card as seeking and touching so other code can hold back
                // automatic UI changes during the drag.
                setSeeking(VideoCardPresenter.this, true);
                setTouching(VideoCardPresenter.this, true);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                setSeeking(VideoCardPresenter.this, false);
                setTouching(VideoCardPresenter.this, false);
                // On release, the retry view and action bar are shown again.
                setRetryVisibleFor(VideoCardPresenter.this, true);
                setActionBarVisible(VideoCardPresenter.this, true);
                // The player seeks only when isDragging reports a drag; the like state is reset
                // before the seek.
                if (isDragging(VideoCardPresenter.this)) {
                    resetLike(VideoCardPresenter.this);
                    getPlayerView(VideoCardPresenter.this).a(seekBar.getProgress());
                }
                // Buffered percentage scaled to seek bar units. Example: 40 percent buffered with
                // max 1000 gives 400, so releasing at 600 lies beyond the buffer.
                float playPercent = (float) getPlayerView(VideoCardPresenter.this).getBufferedPercentage() / 100f * seekBar.getMax();
                // 拖动到缓冲区之外且网络不可用时给出提示
                if (seekBar.getProgress() > playPercent && !NetworkUtils.isNetworkAvailable(AppContext.getContext())) {
                    ToastUtils.show(AppContext.getContext(), seekBar.getResources().getString(R.string.ttdp_str_seek_net_tip));
                }
            }
        });
    }

    public final void attachHolders() {
        // The comment state holder is reset before the refresh. It is rebound only when the card
        // is visible, so a hidden card keeps an empty holder.
        stateHolder.reset();
        refreshAfterBind();
        if (isVisibleToUser()) {
            stateHolder.bind(feedItem);
        }
    }

}
