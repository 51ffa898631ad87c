/*
 * Fills one video card of a feed from a VideoModel and wires its controls, on every bind of a new
 * or reused holder. bind first registers playCallback with the DrawPlayManager singleton and
 * resets the per-item playback and reporting flags. It then lays out the author, counters, music,
 * ringtone, live and search-word areas from the DrawSettings singleton and the widget params,
 * starts the cover, avatar and music-icon image loads, and hands the player its URL. Most click
 * handlers read state through accessor methods that take the presenter, such as modelOf and
 * drawParamsOf, instead of bind-time locals. The author, avatar, long-press and retry handlers
 * also use the model or parent passed to bind.
 */
package app.draw.ui.feed.draw.video;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bytedance.sdk.dp.DPWidgetDrawParams;
import com.bytedance.sdk.dp.R;
import com.bytedance.sdk.dp.act.DPBrowserActivity;
import com.bytedance.sdk.dp.act.DPDrawPlayActivity;
import com.bytedance.sdk.dp.act.DPSearchActivity;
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
import com.bytedance.sdk.dp.proguard.bd.s;

import java.util.HashMap;
import java.util.Map;

import app.draw.ui.feed.draw.draw.DrawPlayManager;
import app.draw.ui.feed.draw.env.AppEnv;
import app.draw.ui.feed.draw.env.SdkGlobals;
import app.draw.ui.feed.draw.event.EventLogger;
import app.draw.ui.feed.draw.image.ImageRequest;
import app.draw.ui.feed.draw.live.LiveSdk;
import app.draw.ui.feed.draw.log.LogParams;
import app.draw.ui.feed.draw.model.VideoInfo;
import app.draw.ui.feed.draw.model.VideoModel;
import app.draw.ui.feed.draw.settings.DrawSettings;
import app.draw.ui.feed.draw.util.DisplayUtils;
import app.draw.ui.feed.draw.util.StringUtils;
import app.draw.ui.feed.draw.util.ToastUtils;
import app.draw.ui.feed.draw.util.UiUtils;
import app.draw.ui.feed.feed.ui.ViewClickListener;
import app.draw.ui.feed.feed.ui.ui.LikeListener;

/**
 * Binds a short video item of the draw feed.
 */
public class VideoCardPresenter extends BaseDrawHolder<VideoModel> {
    public LinearLayout searchWordsLayout;
    public Animation fadeAnimation;
    public DPMusicLayout musicLayout;
    public ImageView authorEntryIcon;
    public View descriptionArea;
    public DPCircleImage avatarView;
    public ImageView commentIcon;
    public ImageView shareIcon;
    public TextView searchWordsText;
    public DPDrawLineBar lineBar;
    public DPLikeButton likeButton;
    public TextView shareText;
    public ImageView pauseIcon;
    public DPMarqueeView musicNameView;
    public FrameLayout infoLayout;
    public TextView commentText;
    public TextView likeText;
    public DPPlayerView playerView;
    public TextView authorNameText;
    public LinearLayout musicBar;
    public TextView authorEntryText;
    /**
     * Index of the bound item in the feed, overwritten on every bind.
     */
    public int position;
    public RelativeLayout bottomLayout;
    public DPDrawSeekLayout seekLayout;
    public DPDrawCoverView coverView;
    public TextView titleText;
    public DPErrorView errorView;
    public LinearLayout searchLayout;
    public DPLikeAnimLayout likeAnimLayout;
    public Animation slideAnimation;
    public ImageView liveIcon;
    public DPDrawRingtoneView ringtoneView;
    /**
     * The live icon can only appear while this is 0; bind reads it but never changes it.
     */
    public int liveEntryMode = 0;
    public int seekCount = 0;
    /**
     * Both flags are volatile so a write from one thread is seen by reads on another; bind clears
     * them for each new item.
     */
    public volatile boolean firstFrameRendered = false;
    public volatile boolean videoCompleted = false;
    /**
     * This and the flags after it are cleared in bind, so a reused holder reports its events again
     * for the new item.
     */
    public boolean playReported = false;
    public boolean pausedByUser = false;
    public CommentStateHolder commentState = new CommentStateHolder();
    public long statusTime = 0L;
    /**
     * Reset to -1 on every bind, not to 0 like statusTime.
     */
    public long liveStartTime = -1L;
    public boolean hasSeeked = false;
    public boolean bufferReported = false;
    public boolean halfPlayReported = false;
    public boolean endReported = false;
    /**
     * Passed to commentState on each bind as they stand at that moment; bind does not refresh them
     * from the model.
     */
    public String videoUrl;
    public String videoId;
    public int playedTimes;
    public DrawItemHelper.ItemListener itemListener;
    /**
     * May be null; a null value, or a negative margin inside it, makes the search layout fall back
     * to default margins.
     */
    public DPWidgetDrawParams drawParams;

    @Override
    public void bind(boolean reused, VideoModel model, int position, @NonNull View parent) {
        // The callback is handed to the shared manager on every bind, before any state is reset,
        // for new and reused holders alike.
        DrawPlayManager.getInstance().register(playCallback);

        if (reused) {
            // Only a reused holder calls this on the player, before the new URL is set further
            // down.
            playerView.鬚鬚鷙貜籲();
        }

        // Reset status.
        seekCount = 0;
        // This and the resets below undo anything left by the previous item shown in this holder.
        this.position = position;
        statusTime = 0L;
        liveStartTime = -1L;
        commentState.reset();
        // The holder is reset first, so nothing from the previous item survives the new URL and
        // id.
        commentState.setUrl(videoUrl, videoId);

        // Must be set before the cover-size call and the liked check below, which read
        // currentModel rather than the parameter.
        currentModel = model;

        firstFrameRendered = false;
        playReported = false;
        // Stays null when the model has no author, and the avatar load and the music-icon fallback
        // then receive null.
        String authorAvatarUrl = null;
        pendingReport = null;
        pendingReportExtra = null;
        bufferReported = false;
        halfPlayReported = false;
        endReported = false;

        // Bind cover view.
        if (currentModel.getVideo() != null) {
            // Gives coverView the video's width and height; skipped when the model has no
            // VideoInfo.
            coverView.鬚鬚鷙貜籲(currentModel.getVideo().getWidth(), currentModel.getVideo().getHeight());
        }

        errorView.糴蠶竈颱癵籲鼕癵簾(false);
        // Clears animations left by the previous item before visibility is set, so the reused
        // views start still.
        pauseIcon.clearAnimation();
        coverView.clearAnimation();

        pauseIcon.setVisibility(View.GONE);
        coverView.setVisibility(View.VISIBLE);
        lineBar.籲蠶鱅矡();
        musicLayout.貜齇蠶癵鼕蠶籲龘();
        musicNameView.貜齇蠶癵鼕蠶籲龘();
        // The music layout follows the setting alone; the music bar also needs model.hasMusic().
        musicLayout.setVisibility(DrawSettings.getInstance().isMusicEnabled() ? View.VISIBLE : View.GONE);
        musicBar.setVisibility(model.hasMusic() && DrawSettings.getInstance().isMusicEnabled() ? View.VISIBLE : View.GONE);
        // showAuthorEntry drives the entry text, entry icon and ringtone view, and also hides the
        // comment controls further down.
        authorEntryText.setVisibility(showAuthorEntry() ? View.VISIBLE : View.GONE);
        authorEntryText.setOnClickListener(authorEntryClickListener);
        authorEntryIcon.setVisibility(showAuthorEntry() ? View.VISIBLE : View.GONE);
        authorEntryIcon.setOnClickListener(authorEntryClickListener);
        ringtoneView.鬚鬚鷙貜籲(showAuthorEntry());
        ringtoneView.setTextSize(DrawSettings.getInstance().getRingtoneTextSize());
        // The ringtone title is set only when the entry is shown and the model has a ringtone.
        if (showAuthorEntry() && currentModel.getRingtone() != null) {
            ringtoneView.setTitle(model.getRingtone().getTitle());
        }
        // A click is reported only when interaction is enabled, and the ringtone URL goes to
        // DPBrowserActivity only when a ringtone also exists.
        ringtoneView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isInteractionEnabled(VideoCardPresenter.this)) {
                    interactionHandlerOf(VideoCardPresenter.this).reportRingtoneClick(modelOf(VideoCardPresenter.this));
                }
                if (isInteractionEnabled(VideoCardPresenter.this) && modelOf(VideoCardPresenter.this).getRingtone() != null) {
                    DPBrowserActivity.爩颱(modelOf(VideoCardPresenter.this).getRingtone().getUrl());
                }
            }
        });
        bindTitle();

        if (infoLayout != null) {
            // Builds wrap-content params when the view has none, so a width can still be assigned.
            // Integer math: a 1080 px screen gives 1080*2/3 = 720 px, and 1081 px also gives 720.
            ViewGroup.LayoutParams params = infoLayout.getLayoutParams();
            if (params == null) {
                params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            // The info area takes two thirds of the screen width.
            params.width = UiUtils.getScreenWidth(infoLayout.getContext()) * 2 / 3;
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            infoLayout.setLayoutParams(params);
        }

        // Bind data and listeners.
        bottomLayout.setVisibility(View.VISIBLE);
        // Seeking exists only for items longer than 15: a duration of 15 hides it, and 16 shows it
        // with max 16000. The max is duration*1000 because progress comes from getCurrentPosition.
        seekLayout.setVisibility(model.getDuration() > 15 ? View.VISIBLE : View.GONE);
        seekLayout.setSeekEnabled(model.getDuration() > 15);
        seekLayout.籲蠶鱅矡(false);
        seekLayout.setMax(model.getDuration() * 1000);
        // The player's long position is cut to int to match the seek bar.
        seekLayout.setProgress(Long.valueOf(playerView.getCurrentPosition()).intValue());
        if (model.getAuthor() != null) {
            // Nickname shown with a leading "@"; without an author the text view keeps whatever it
            // held before.
            authorNameText.setText(StringUtils.format("@%s", model.getAuthor().getNickname()));
        }
        authorNameText.setTextSize(DrawSettings.getInstance().getAuthorTextSize());
        // Zero or negative counts show a fixed tag string instead of a number. Likes always show
        // the formatted count, even 0.
        if (model.getCommentCount() > 0) {
            commentText.setText(DisplayUtils.formatCount(model.getCommentCount(), 2));
        } else {
            commentText.setText(R.string.ttdp_str_comment_tag1);
        }
        if (model.getShareCount() > 0) {
            shareText.setText(DisplayUtils.formatCount(model.getShareCount(), 2));
        } else {
            shareText.setText(R.string.ttdp_str_share_tag1);
        }
        likeText.setText(DisplayUtils.formatCount(model.getLikeCount(), 2));
        titleText.setText(String.valueOf(model.getTitle()));
        titleText.setTextSize(DrawSettings.getInstance().getTitleTextSize());
        // Visibility is decided from the text actually set, so an empty title hides the view.
        titleText.setVisibility(TextUtils.isEmpty(titleText.getText().toString()) ? View.GONE : View.VISIBLE);
        musicNameView.setTextSize(DrawSettings.getInstance().getMusicTextSize());
        if (model.hasMusic()) {
            // Avoids doubling the prefix: "Song" becomes "@Song", while "@Song" is shown
            // unchanged.
            if (model.getMusic().getMusicName() != null && model.getMusic().getMusicName().startsWith("@")) {
                musicNameView.setText(model.getMusic().getMusicName());
            } else {
                musicNameView.setText(StringUtils.format("@%s", model.getMusic().getMusicName()));
            }
            musicNameView.蠶鱅鼕();
        }

        // Order matters: report when interaction is enabled, then handleAuthorClick with the
        // bind-time model. Next the host listener, only if drawParams, its listener and the model
        // all exist, with group_id and category_name. Then onAuthorNameClick, which runs with no
        // interaction check.
        authorNameText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isInteractionEnabled(VideoCardPresenter.this)) {
                    interactionHandlerOf(VideoCardPresenter.this).reportAuthorNameClick(modelOf(VideoCardPresenter.this));
                }
                handleAuthorClick(VideoCardPresenter.this, v, model);
                if (drawParamsOf(VideoCardPresenter.this) != null
                        && drawParamsOf(VideoCardPresenter.this).mListener != null
                        && modelOf(VideoCardPresenter.this) != null) {
                    Map<String, Object> map = new HashMap<>();
                    map.put("group_id", modelOf(VideoCardPresenter.this).getGroupId());
                    map.put("category_name", LogParams.getCategoryName(fromOf(VideoCardPresenter.this), reportParamsOf(VideoCardPresenter.this)));
                    drawParamsOf(VideoCardPresenter.this).mListener.onDPClickAuthorName(map);
                }
                interactionHandlerOf(VideoCardPresenter.this).onAuthorNameClick(modelOf(VideoCardPresenter.this),
                        fromOf(VideoCardPresenter.this), reportParamsOf(VideoCardPresenter.this));
            }
        });
        descriptionArea.setOnClickListener(new ViewClickListener() {
            @Override
            public void onViewClick() {
                super.onViewClick();

                // Nothing is copied and no toast shows when the copy text is null or empty.
                String content = modelOf(VideoCardPresenter.this).getCopyText();
                if (TextUtils.isEmpty(content)) {
                    return;
                }

                DisplayUtils.copyText(AppEnv.getContext(), content);
                Context c = AppEnv.getContext();
                ToastUtils.show(c, c.getResources().getString(R.string.ttdp_str_copy_success));
            }
        });
        // Same sequence as the author-name click, but notifies onDPClickAvatar and onAvatarClick.
        avatarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isInteractionEnabled(VideoCardPresenter.this)) {
                    interactionHandlerOf(VideoCardPresenter.this).reportAvatarClick(modelOf(VideoCardPresenter.this));
                }
                handleAuthorClick(VideoCardPresenter.this, v, model);
                if (drawParamsOf(VideoCardPresenter.this) != null
                        && drawParamsOf(VideoCardPresenter.this).mListener != null
                        && modelOf(VideoCardPresenter.this) != null) {
                    Map<String, Object> map = new HashMap<>();
                    map.put("group_id", modelOf(VideoCardPresenter.this).getGroupId());
                    map.put("category_name", LogParams.getCategoryName(fromOf(VideoCardPresenter.this), reportParamsOf(VideoCardPresenter.this)));
                    drawParamsOf(VideoCardPresenter.this).mListener.onDPClickAvatar(map);
                }
                interactionHandlerOf(VideoCardPresenter.this).onAvatarClick(modelOf(VideoCardPresenter.this),
                        fromOf(VideoCardPresenter.this), reportParamsOf(VideoCardPresenter.this));
            }
        });
        // Text and icon share one listener each, so both targets behave the same.
        commentText.setOnClickListener(commentClickListener);
        commentIcon.setOnClickListener(commentClickListener);
        shareText.setOnClickListener(shareClickListener);
        shareIcon.setOnClickListener(shareClickListener);
        likeButton.竈爩();
        // Both callbacks call onLikeTouched first and then onLikeChanged with the new state.
        likeButton.setOnLikeListener(new LikeListener() {
            @Override
            public void onUnliked(DPLikeButton button) {
                onLikeTouched(VideoCardPresenter.this);
                onLikeChanged(VideoCardPresenter.this, false);
            }

            @Override
            public void onLiked(DPLikeButton button) {
                onLikeTouched(VideoCardPresenter.this);
                onLikeChanged(VideoCardPresenter.this, true);
            }
        });
        likeText.setOnClickListener(likeTextClickListener);
        // The item counts as liked if either the model or LikeCache, keyed by group id, says so.
        if (!currentModel.isLiked() && !LikeCache.isLiked(currentModel.getGroupId())) {
            likeButton.setLiked(false);
        } else {
            likeButton.setLiked(true);
        }
        boolean likeEnabled = DrawSettings.getInstance().isLikeEnabled();
        boolean shareEnabled = DrawSettings.getInstance().isShareEnabled();
        // Comments need the setting on and the author entry off, since the entry takes their
        // place.
        boolean showComment = DrawSettings.getInstance().isCommentEnabled() && !showAuthorEntry();
        if (likeEnabled) {
            // The cast needs the parent to supply margin params; with likes shown, the comment
            // icon and author entry icon get a 14 dp gap, otherwise 0.
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) commentIcon.getLayoutParams();
            params.topMargin = UiUtils.dp2px(14.0F);
            commentIcon.setLayoutParams(params);
            if (showAuthorEntry()) {
                ViewGroup.MarginLayoutParams entryParams = (ViewGroup.MarginLayoutParams) authorEntryIcon.getLayoutParams();
                entryParams.topMargin = UiUtils.dp2px(14.0F);
                authorEntryIcon.setLayoutParams(entryParams);
            }
            likeText.setVisibility(View.VISIBLE);
            likeButton.setVisibility(View.VISIBLE);
            // The like animation layout may animate only when the like control is visible.
            likeAnimLayout.setCanShowLikeAnim(true);
        } else {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) commentIcon.getLayoutParams();
            params.topMargin = 0;
            commentIcon.setLayoutParams(params);
            if (showAuthorEntry()) {
                ViewGroup.MarginLayoutParams entryParams = (ViewGroup.MarginLayoutParams) authorEntryIcon.getLayoutParams();
                entryParams.topMargin = 0;
                authorEntryIcon.setLayoutParams(entryParams);
            }
            likeText.setVisibility(View.GONE);
            likeButton.setVisibility(View.GONE);
            likeAnimLayout.setCanShowLikeAnim(false);
        }
        if (showComment) {
            commentText.setVisibility(View.VISIBLE);
            commentIcon.setVisibility(View.VISIBLE);
        } else {
            commentText.setVisibility(View.GONE);
            commentIcon.setVisibility(View.GONE);
        }
        if (shareEnabled) {
            shareText.setVisibility(View.VISIBLE);
            shareIcon.setVisibility(View.VISIBLE);
        } else {
            shareText.setVisibility(View.GONE);
            shareIcon.setVisibility(View.GONE);
        }

        // Cover image.
        ImageRequest coverRequest = s.蠶鱅鼕(parent.getContext()).貜齇蠶癵鼕蠶籲龘(model.getCoverUrl());
        coverRequest.setTag("draw_video");
        coverRequest.setConfig(Bitmap.Config.RGB_565);
        VideoInfo video = currentModel.getVideo();
        if (video != null && video.getWidth() > 0 && video.getHeight() > 0) {
            coverRequest.setSize(video.getWidth() / 2, video.getHeight() / 2);
            coverRequest.centerCrop();
        }
        coverRequest.setTarget(coverView);

        // Author avatar.
        if (model.getAuthor() != null) {
            authorAvatarUrl = model.getAuthor().getAvatarUrl();
        }
        // A 24.5 dp square circle-cropped avatar; the ttdp_head placeholder covers a null or
        // failing URL.
        ImageRequest avatarRequest = s.蠶鱅鼕(parent.getContext()).貜齇蠶癵鼕蠶籲龘(authorAvatarUrl);
        avatarRequest.setTag("draw_video");
        avatarRequest.setConfig(Bitmap.Config.RGB_565);
        avatarRequest.setSize(UiUtils.dp2px(24.5F), UiUtils.dp2px(24.5F));
        avatarRequest.setPlaceholder(R.drawable.ttdp_head);
        avatarRequest.circleCrop();
        avatarRequest.setTarget(avatarView);

        // Music icon, falls back to the author avatar.
        String musicAvatarUrl = model.hasMusic() ? model.getMusic().getAvatarUrl() : authorAvatarUrl;
        ImageRequest musicRequest = s.蠶鱅鼕(parent.getContext()).貜齇蠶癵鼕蠶籲龘(musicAvatarUrl);
        musicRequest.setTag("draw_video");
        musicRequest.setPlaceholder(R.drawable.ttdp_music_avatar_default);
        musicRequest.setSize(UiUtils.dp2px(13.5F), UiUtils.dp2px(13.5F));
        musicRequest.setConfig(Bitmap.Config.RGB_565);
        musicRequest.circleCrop();
        musicRequest.setTarget(musicLayout.getIconView());

        likeAnimLayout.鬚鬚鷙貜籲();
        likeAnimLayout.setListener(new DPLikeAnimLayout.u7cf4u8836u7ac8u98b1u7675u7c72u9f15u7675u7c3e() {
            @Override
            public void a() {
                // The play toggle runs only when isPlayToggleAllowed agrees. After the player
                // call, h() picks the branch: true hides the pause icon, and false shows it with
                // the pause animation. Each branch also makes its own marquee and music-layout
                // calls.
                if (!isPlayToggleAllowed(VideoCardPresenter.this)) {
                    return;
                }
                playerOf(VideoCardPresenter.this).鷙龘();
                pauseIconOf(VideoCardPresenter.this).clearAnimation();
                if (playerOf(VideoCardPresenter.this).h()) {
                    pauseIconOf(VideoCardPresenter.this).setVisibility(View.GONE);
                    if (modelOf(VideoCardPresenter.this).hasMusic()) {
                        marqueeOf(VideoCardPresenter.this).蠶鱅鼕();
                    }
                    musicLayoutOf(VideoCardPresenter.this).鬚鬚鷙貜籲();
                } else {
                    pauseIconOf(VideoCardPresenter.this).setVisibility(View.VISIBLE);
                    pauseIconOf(VideoCardPresenter.this).startAnimation(pauseAnimationOf(VideoCardPresenter.this));
                    if (modelOf(VideoCardPresenter.this).hasMusic()) {
                        marqueeOf(VideoCardPresenter.this).糴蠶竈颱癵籲鼕癵簾();
                    }
                    musicLayoutOf(VideoCardPresenter.this).籲蠶鱅矡();
                }
            }

            @Override
            public void b() {
                // Performs a like-button click only when likes are enabled, the item is not yet
                // liked in the model or the cache, and the button exists. Repeating this gesture
                // on a liked item therefore never unlikes it.
                if (DrawSettings.getInstance().isLikeEnabled()
                        && !modelOf(VideoCardPresenter.this).isLiked()
                        && !LikeCache.isLiked(modelOf(VideoCardPresenter.this).getGroupId())
                        && likeButtonOf(VideoCardPresenter.this) != null) {
                    likeButtonOf(VideoCardPresenter.this).performClick();
                }
            }

            @Override
            public void c() {
                // Passes the parent captured at bind time together with the current model.
                longPressHandlerOf(VideoCardPresenter.this).onLongPress(parent, modelOf(VideoCardPresenter.this));
            }
        });
        errorView.setRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Context context = AppEnv.getContext();
                // With no connection only a toast is shown and the player is left untouched.
                if (!NetUtils.isConnected(context)) {
                    ToastUtils.show(context, context.getString(R.string.ttdp_str_no_network_tip));
                    return;
                }

                // Resets the player, then chooses the URL with the same rule as the initial bind:
                // the preferred video if present, else the default video. restartPlay runs last.
                playerOf(VideoCardPresenter.this).龘鱅籲糴貜鱅();
                if (model.getPreferredVideo() != null) {
                    playerOf(VideoCardPresenter.this).setUrl(model.getPreferredVideo());
                } else {
                    playerOf(VideoCardPresenter.this).setUrl(model.getVideo());
                }
                restartPlay(VideoCardPresenter.this);
            }
        });
        playerView.setVideoListener(videoListener);
        // The preferred video wins over getVideo whenever the model has one.
        if (model.getPreferredVideo() != null) {
            playerView.setUrl(model.getPreferredVideo());
        } else {
            playerView.setUrl(model.getVideo());
        }

        DrawSettings settings = DrawSettings.getInstance();
        // Search words need mode 1 and non-empty words. The live icon needs LiveSdk ready, a
        // non-zero switch and liveEntryMode 0.
        boolean showSearchWords = settings.getSearchWordsMode() == 1 && !StringUtils.isEmpty(currentModel.getSearchWords());
        boolean showLive = LiveSdk.isReady() && settings.getLiveEntrySwitch() != 0 && liveEntryMode == 0;
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) searchLayout.getLayoutParams();
        // Negative margins in the widget params mean "use the default".
        int marginLeft = (drawParams == null || drawParams.mSearchLayoutLeftMargin < 0)
                ? UiUtils.dp2px(drawParams != null && drawParams.mIsHideClose ? 16.0F : 39.0F)
                : drawParams.mSearchLayoutLeftMargin;
        // Without an override the top margin keeps the value already in the layout params.
        int marginTop = (drawParams == null || drawParams.mSearchLayoutTopMargin < 0)
                ? params.topMargin
                : drawParams.mSearchLayoutTopMargin;
        params.leftMargin = marginLeft;
        params.topMargin = marginTop;
        searchLayout.setLayoutParams(params);
        if (showLive) {
            liveIcon.setVisibility(View.VISIBLE);
            liveIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The click is logged before deciding whether live can open.
                    EventLogger liveLog = EventLogger.create(categoryOf(VideoCardPresenter.this), "live_icon_click",
                            commonParamsOf(VideoCardPresenter.this));
                    liveLog.putLong("group_id", modelOf(VideoCardPresenter.this).getGroupId());
                    liveLog.putString("category_server", modelOf(VideoCardPresenter.this).getCategoryServer());
                    liveLog.putString("category_name", LogParams.getCategoryName(fromOf(VideoCardPresenter.this),
                            reportParamsOf(VideoCardPresenter.this)));
                    liveLog.putString("enter_from", LogParams.getEnterFrom(modelOf(VideoCardPresenter.this).getSource(),
                            fromOf(VideoCardPresenter.this), reportParamsOf(VideoCardPresenter.this)));
                    liveLog.send();
                    // && binds tighter than ||, so live opens when both ad code ids are non-empty,
                    // or whenever SdkGlobals.liveAdCodeRequired is false. Otherwise a failure
                    // toast is shown.
                    if (!TextUtils.isEmpty(drawParamsOf(VideoCardPresenter.this).mLiveAdCodeId)
                            && !TextUtils.isEmpty(drawParamsOf(VideoCardPresenter.this).mLiveNativeAdCodeId)
                            || !SdkGlobals.liveAdCodeRequired) {
                        DPDrawPlayActivity.爩颱(drawParamsOf(VideoCardPresenter.this));
                        return;
                    }
                    ToastUtils.show(v.getContext(), v.getResources().getString(R.string.ttdp_open_live_from_micro_video_failed_hint));
                }
            });
        } else {
            liveIcon.setVisibility(View.GONE);
        }

        // Trending search words.
        if (showSearchWords) {
            searchWordsLayout.setVisibility(View.VISIBLE);
            searchWordsText.setText(currentModel.getSearchWords());
            searchWordsLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the search activity first, with group type "short_video", then logs
                    // trending_words_click with the same group, category, enter-from, scene and
                    // component values.
                    DPSearchActivity.鱅爩鼕颱鬚鼕(modelOf(VideoCardPresenter.this).getSearchInfo(),
                            categoryOf(VideoCardPresenter.this),
                            LogParams.getEnterFrom(modelOf(VideoCardPresenter.this).getSource(),
                                    fromOf(VideoCardPresenter.this), reportParamsOf(VideoCardPresenter.this)),
                            modelOf(VideoCardPresenter.this).getGroupId(),
                            modelOf(VideoCardPresenter.this).getSearchWords(), "short_video",
                            commonParamsOf(VideoCardPresenter.this),
                            LogParams.getCategoryName(fromOf(VideoCardPresenter.this), reportParamsOf(VideoCardPresenter.this)),
                            LogParams.getSceneType(fromOf(VideoCardPresenter.this)),
                            LogParams.getComponentType(fromOf(VideoCardPresenter.this)));
                    EventLogger trendLog = EventLogger.create(categoryOf(VideoCardPresenter.this), "trending_words_click",
                            commonParamsOf(VideoCardPresenter.this));
                    trendLog.putLong("group_id", modelOf(VideoCardPresenter.this).getGroupId());
                    trendLog.putString("category_server", modelOf(VideoCardPresenter.this).getCategoryServer());
                    trendLog.putString("category_name", LogParams.getCategoryName(fromOf(VideoCardPresenter.this),
                            reportParamsOf(VideoCardPresenter.this)));
                    trendLog.putString("enter_from", LogParams.getEnterFrom(modelOf(VideoCardPresenter.this).getSource(),
                            fromOf(VideoCardPresenter.this), reportParamsOf(VideoCardPresenter.this)));
                    trendLog.putString("words_content", modelOf(VideoCardPresenter.this).getSearchWords());
                    trendLog.putString("group_type", "short_video");
                    trendLog.putString("scene_type", LogParams.getSceneType(fromOf(VideoCardPresenter.this)));
                    trendLog.putString("component_type", LogParams.getComponentType(fromOf(VideoCardPresenter.this)));
                    trendLog.send();
                }
            });
        } else {
            searchWordsLayout.setVisibility(View.GONE);
        }
        // Runs after every view, listener and the player URL are set, with onBindDone last.
        bindExtras();
        onBindDone();
    }
}
