package app.draw.ad.video.draw.holder;

import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bytedance.sdk.dp.DPWidgetDrawParams;
import com.bytedance.sdk.dp.act.DPBrowserActivity;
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

import java.util.HashMap;
import java.util.Map;

import app.draw.ad.video.draw.bus.LikeEvent;
import app.draw.ad.video.draw.event.ItemListener;
import app.draw.ad.video.draw.event.Source;
import app.draw.ad.video.draw.feed.CardData;
import app.draw.ad.video.draw.log.DrawCategory;
import app.draw.ad.video.draw.util.NumberFormatUtils;
import app.draw.ad.video.draw.widget.AdSlot;

// Holds one video card of the draw feed: its views, their state and the click listeners
// for the author, comment and like actions.
public class VideoCardPresenter extends BaseDrawHolder<CardData> {
    public int stateCode;
    public DPWidgetDrawParams drawParams;
    public CardData cardData;
    public LinearLayout footerLayout;
    public Animation fadeAnimation;
    public DPMusicLayout attached;
    public ImageView avatarImage;
    public View visibleRect;
    public DPCircleImage avatarView;
    public ImageView followIcon;
    public ImageView moreIcon;
    public TextView nameText;
    public DPDrawLineBar progressBar;
    public DPLikeButton likeButton;
    public TextView tagText;
    public ImageView thumbIcon;
    public DPMarqueeView marqueeView;
    public FrameLayout scrollerLayout;
    public TextView commentCount;
    public AdSlot adSlot;
    public AdSlot nextAdSlot;
    public TextView durationText;
    public DPPlayerView playerView;
    public TextView pageInfo;
    public LinearLayout bottomBar;
    public TextView subtitleText;
    public int cardIndex;
    public RelativeLayout overlayLayout;
    public DPDrawSeekLayout seekLayout;
    public DPDrawCoverView coverView;
    public TextView titleText;
    public DPErrorView errorView;
    public LinearLayout actionLayout;
    public DPLikeAnimLayout likeAnimLayout;
    public Animation slideAnimation;
    public ImageView commentIcon;
    public DPDrawRingtoneView diggView;
    public int sourceType = 0;
    public int maxCount = 0;
    /**
     * These flags are volatile, so a write made on one thread is seen by reads on others.
     */
    public volatile boolean running = false;
    public volatile boolean loading = false;
    public boolean followAd = false;
    public boolean hasReported = false;
    public CommentStateHolder commentState = new CommentStateHolder();
    public long clickTime = 0L;
    public long startTime = -1L;
    public boolean destroyed = false;
    public boolean contentReady = false;
    public boolean adInitialized = false;
    public boolean refreshing = false;
    public View.OnClickListener onAvatarClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The author click is reported only when the author entry is enabled.
            if (isAuthorEnabled(VideoCardPresenter.this)) {
                reporter(VideoCardPresenter.this).onAuthorClick(currentFeed(VideoCardPresenter.this));
            }
            // 跳转到个人主页
            if (isAuthorEnabled(VideoCardPresenter.this)
                    && currentFeed(VideoCardPresenter.this).getAuthor() != null) {
                // The home page opens only when the author entry is enabled and the feed has an
                // author; a missing author does nothing.
                DPBrowserActivity.爩颱(currentFeed(VideoCardPresenter.this).getAuthor().getHomePage());
            }
        }
    };
    public View.OnClickListener onCommentClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Without an item callback the comment click is dropped.
            if (itemCallback(VideoCardPresenter.this) != null) {
                itemCallback(VideoCardPresenter.this).onClick(v, currentFeed(VideoCardPresenter.this));
            }
        }
    };
    public View.OnClickListener onShareClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (itemCallback(VideoCardPresenter.this) != null) {
                itemCallback(VideoCardPresenter.this).onShare(v, currentFeed(VideoCardPresenter.this));
            }
            // 评论打开
            reporter(VideoCardPresenter.this).onCommentClick(currentFeed(VideoCardPresenter.this),
                    channelType(VideoCardPresenter.this), fromScene(VideoCardPresenter.this));
            // The listener gets its params only when the widget params, their listener and the
            // current feed all exist, because the group id and category name are read from them.
            if (widgetParams(VideoCardPresenter.this) != null
                    && widgetParams(VideoCardPresenter.this).mListener != null
                    && currentFeed(VideoCardPresenter.this) != null) {
                Map<String, Object> params = new HashMap<>();
                params.put("group_id", currentFeed(VideoCardPresenter.this).getGroupId());
                params.put("category_name", DrawCategory.categoryName(channelType(VideoCardPresenter.this),
                        fromScene(VideoCardPresenter.this)));
                widgetParams(VideoCardPresenter.this).mListener.onDPClickComment(params);
            }
        }
    };
    public View.OnClickListener onLikeClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // 点赞
            if (likeButtonOf(VideoCardPresenter.this) != null) {
                // A click on the like area is handed to the like button itself, so both paths
                // share the button's own click handling.
                likeButtonOf(VideoCardPresenter.this).performClick();
            }
        }
    };
    public ItemListener itemListener = new ItemListener() {
        @Override
        public void onEvent(Source source) {
            // 同步点赞状态
            if (source instanceof LikeEvent) {
                LikeEvent likeEvent = (LikeEvent) source;
                // Only a like event for the same group id as this card's feed changes anything;
                // events for other cards are ignored. The feed is read without a null check here,
                // so it must be set before events arrive.
                if (likeEvent.getGroupId() == currentFeed(VideoCardPresenter.this).getGroupId()) {
                    currentFeed(VideoCardPresenter.this).setLiked(likeEvent.isLiked());
                    currentFeed(VideoCardPresenter.this).setLikeCount(likeEvent.getLikeCount());
                    // The button is switched only when its current state differs from the event,
                    // so a button that already matches is left untouched.
                    if (likeButtonOf(VideoCardPresenter.this).貜齇蠶癵鼕蠶籲龘() != likeEvent.isLiked()) {
                        likeButtonOf(VideoCardPresenter.this).setLiked(likeEvent.isLiked());
                    }
                    // The count text is rebuilt from the feed after the feed is updated, so the
                    // label always shows the event's count.
                    likeCountText(VideoCardPresenter.this).setText(
                            NumberFormatUtils.formatCount(currentFeed(VideoCardPresenter.this).getLikeCount(), 2));
                }
            }
        }
    };
}
