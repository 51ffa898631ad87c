/*
 * Keeps the per-item state of one video card in a draw feed: references to its views, playback
 * flags and positions, ad slots and the models it shows, all held in public fields. Clicks on the
 * avatar, comment, share and like views go to listener fields. Each listener reads the current
 * feed item and sends the action on to reporting, an item callback, the widget's listener or the
 * like button. A LikeEvent received through the item listener writes like state back into the feed
 * item and the visible like views. Static helpers take the presenter as their first argument. Each
 * one reads or assigns one of its fields, or calls one of its instance methods, such as startPlay
 * or releaseResources.
 */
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
import app.draw.ad.video.draw.model.VideoModel;
import app.draw.ad.video.draw.util.NumberFormatUtils;
import app.draw.ad.video.draw.videocard.ActionListener;
import app.draw.ad.video.draw.widget.AdSlot;

// Holds one video card of the draw feed: its views, their state and the click listeners
// for the author, comment and like actions.
public class VideoCardPresenter extends BaseDrawHolder<CardData> {
    public int stateCode;
    public DPWidgetDrawParams drawParams;
    public CardData cardData;
    public LinearLayout footerLayout;
    public Animation fadeAnimation;
    public DPMusicLayout attached; //音乐Layout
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
    public DPDrawCoverView coverView; //封面视图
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
     * Marked volatile, like loading, destroyed and released, so a write from one thread is seen by
     * reads on another without extra locking. The other flags have no such guarantee.
     */
    public volatile boolean running = false;
    public volatile boolean loading = false;
    public boolean followAd = false;
    public boolean hasReported = false;
    /**
     * Created along with the presenter, so it is never null. secondStatusView below is a separate
     * instance.
     */
    public CommentStateHolder commentState = new CommentStateHolder();
    public long clickTime = 0L;
    /**
     * Starts at -1, while playPosition and clickTime start at 0. lastPosition below also starts at
     * -1.
     */
    public long startTime = -1L;
    public volatile boolean destroyed = false;
    public boolean contentReady = false;
    public boolean adInitialized = false;
    public boolean refreshing = false;
    public LinearLayout titleLayout;
    public Animation rotateAnimation;
    public ImageView playIconView;
    public View touchView;
    public ImageView startTimeView;
    public DPDrawLineBar isLoading;
    public TextView descText;
    public DPMarqueeView mainHandler;
    public FrameLayout frameContainer;
    public TextView buttonText;
    public TextView errorTitleText;
    public LinearLayout playLayout;
    public TextView retryText;
    public int pageIndex;
    public RelativeLayout rootLayout;
    public int position = 0;
    public int selectedIndex = 0;
    public volatile boolean released = false;
    public boolean focused = false;
    public boolean paused = false;
    public CommentStateHolder secondStatusView = new CommentStateHolder();
    public long playPosition = 0L;
    public long lastPosition = -1L;
    public boolean completed = false;
    public boolean firstFrame = false;
    public boolean buffering = false;
    public boolean userPaused = false;
    public String relatedView;
    public int adIndex;
    public Consumer.EventBuilder eventBuilder;
    /**
     * Reports an author click and opens the author's home page, and each of the two steps has its
     * own guard.
     */
    public View.OnClickListener onAvatarClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The report depends only on the author check, so it is sent even when the feed item
            // has no author.
            if (isAuthorEnabled(VideoCardPresenter.this)) {
                reporter(VideoCardPresenter.this).onAuthorClick(currentFeed(VideoCardPresenter.this));
            }
            // 跳转到个人主页
            if (isAuthorEnabled(VideoCardPresenter.this)
                    && currentFeed(VideoCardPresenter.this).getAuthor() != null) {
                // Reached only when the author check passes and an author object exists. The
                // author's home page is passed to a static method of the browser activity.
                DPBrowserActivity.爩颱(currentFeed(VideoCardPresenter.this).getAuthor().getHomePage());
            }
        }
    };
    /**
     * Handles a tap on the comment entry. It forwards the view and current item to the item
     * callback, reports the click with the channel type and scene, then notifies the widget's
     * listener.
     */
    public View.OnClickListener onCommentClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Without an item callback the comment is not opened; the click is still reported.
            if (itemCallback(VideoCardPresenter.this) != null) {
                itemCallback(VideoCardPresenter.this).onClick(v, currentFeed(VideoCardPresenter.this));
            }
            // 评论打开
            reporter(VideoCardPresenter.this).onCommentClick(currentFeed(VideoCardPresenter.this),
                    channelType(VideoCardPresenter.this), fromScene(VideoCardPresenter.this));
            // All three must be non-null. If any is null, the widget listener gets nothing, though
            // the item callback and the report above have already run.
            if (widgetParams(VideoCardPresenter.this) != null
                    && widgetParams(VideoCardPresenter.this).mListener != null
                    && currentFeed(VideoCardPresenter.this) != null) {
                // The map carries exactly two entries: the item's group id and a category name
                // that DrawCategory builds from the same channel type and scene used in the
                // report. A new map is built on each click.
                Map<String, Object> params = new HashMap<>();
                params.put("group_id", currentFeed(VideoCardPresenter.this).getGroupId());
                params.put("category_name", DrawCategory.categoryName(channelType(VideoCardPresenter.this),
                        fromScene(VideoCardPresenter.this)));
                widgetParams(VideoCardPresenter.this).mListener.onDPClickComment(params);
            }
        }
    };
    /**
     * Only forwards the tap, with the current item, to the item callback's onShare. With no
     * callback it does nothing, and unlike the comment tap it sends no report.
     */
    public View.OnClickListener onShareClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (itemCallback(VideoCardPresenter.this) != null) {
                itemCallback(VideoCardPresenter.this).onShare(v, currentFeed(VideoCardPresenter.this));
            }
        }
    };
    /**
     * Routes a tap on another view through the like button itself.
     */
    public View.OnClickListener onLikeClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // 点赞
            if (likeButtonOf(VideoCardPresenter.this) != null) {
                // performClick runs the like button's own click handling, so a tap here behaves
                // like a tap on the button. With no button, nothing happens.
                likeButtonOf(VideoCardPresenter.this).performClick();
            }
        }
    };
    /**
     * Keeps this card in step with like changes announced elsewhere. Events of any other Source
     * type are ignored.
     */
    public ItemListener itemListener = new ItemListener() {
        @Override
        public void onEvent(Source source) {
            // 同步点赞状态
            if (source instanceof LikeEvent) {
                LikeEvent likeEvent = (LikeEvent) source;
                // Applies only when the event's group id matches the item this card shows.
                // Example: an event with group id 42, liked true and count 10 on a card showing
                // item 42 sets the item to liked with 10 likes. On a card showing item 7, nothing
                // changes.
                if (likeEvent.getGroupId() == currentFeed(VideoCardPresenter.this).getGroupId()) {
                    currentFeed(VideoCardPresenter.this).setLiked(likeEvent.isLiked());
                    currentFeed(VideoCardPresenter.this).setLikeCount(likeEvent.getLikeCount());
                    // setLiked is called only when the button's current state differs from the
                    // event, so a button already in the right state is left untouched.
                    if (likeButtonOf(VideoCardPresenter.this).貜齇蠶癵鼕蠶籲龘() != likeEvent.isLiked()) {
                        likeButtonOf(VideoCardPresenter.this).setLiked(likeEvent.isLiked());
                    }
                    // The text comes from the item's count just stored above, not from the event
                    // directly. NumberFormatUtils formats it, with 2 as its second argument.
                    likeCountText(VideoCardPresenter.this).setText(
                            NumberFormatUtils.formatCount(currentFeed(VideoCardPresenter.this).getLikeCount(), 2));
                }
            }
        }
    };

    /**
     * Each static accessor from here down takes the presenter as an explicit argument and returns
     * one field as it stands, with no null check.
     */
    public static FrameLayout getFrameContainer(VideoCardPresenter holder) {
        return holder.frameContainer;
    }

    public static String getRelatedView(VideoCardPresenter holder) {
        return holder.relatedView;
    }

    public static CommentStateHolder getSecondStatusView(VideoCardPresenter holder) {
        return holder.secondStatusView;
    }

    /**
     * Each helper named do... calls the matching instance method on the given presenter and adds
     * nothing before or after it.
     */
    public static void doUpdateRefreshing(VideoCardPresenter holder) {
        holder.updateRefreshing();
    }

    public static void doCleanup(VideoCardPresenter holder) {
        holder.cleanup();
    }

    public static VideoModel getVideoModel(VideoCardPresenter holder) {
        return holder.videoModel;
    }

    public static ActionListener getActionListener(VideoCardPresenter holder) {
        return holder.actionListener;
    }

    public static DPLikeButton getLikeButton(VideoCardPresenter holder) {
        return holder.likeButton;
    }

    public static DPDrawCoverView getCoverView(VideoCardPresenter holder) {
        return holder.coverView;
    }

    public static DPPlayerView getPlayerView(VideoCardPresenter holder) {
        return holder.playerView;
    }

    public static DPMusicLayout getAttached(VideoCardPresenter holder) {
        return holder.attached;
    }

    public static long getPlayPosition(VideoCardPresenter holder) {
        return holder.playPosition;
    }

    public static void doHideLoading(VideoCardPresenter holder) {
        holder.hideLoading();
    }

    /**
     * Unlike most getters here, returns the result of getAnimation() rather than one of the three
     * Animation fields.
     */
    public static Animation getLoadingAnimation(VideoCardPresenter holder) {
        return holder.getAnimation();
    }

    /**
     * Each setter in this group assigns the field and returns the same value, so a call can be
     * used as an expression.
     */
    public static boolean setUserPaused(VideoCardPresenter holder,
            boolean value) {
        holder.userPaused = value;
        return value;
    }

    public static boolean setCompleted(VideoCardPresenter holder,
            boolean value) {
        holder.completed = value;
        return value;
    }

    public static long setPlayPosition(VideoCardPresenter holder,
            long value) {
        holder.playPosition = value;
        return value;
    }

    public static void doStartPlay(VideoCardPresenter holder) {
        holder.startPlay();
    }

    public static Consumer.EventBuilder getEventBuilder(VideoCardPresenter holder) {
        return holder.eventBuilder;
    }

    /**
     * videoModel and detailModel are separate fields, and setting one leaves the other unchanged.
     */
    public static VideoModel setVideoModel(VideoCardPresenter holder,
            VideoModel model) {
        holder.videoModel = model;
        return model;
    }

    public static VideoModel setDetailModel(VideoCardPresenter holder,
            VideoModel model) {
        holder.detailModel = model;
        return model;
    }

    public static DPWidgetDrawParams getDrawParams(VideoCardPresenter holder) {
        return holder.drawParams;
    }

    public static int getSelectedIndex(VideoCardPresenter holder) {
        return holder.selectedIndex;
    }

    public static DPMarqueeView getMainHandler(VideoCardPresenter holder) {
        return holder.mainHandler;
    }

    public static boolean setPaused(VideoCardPresenter holder,
            boolean value) {
        holder.paused = value;
        return value;
    }

    /**
     * Reads the volatile flag, so a value set on another thread is visible here.
     */
    public static boolean isDestroyed(VideoCardPresenter holder) {
        return holder.destroyed;
    }

    public static int getAdIndex(VideoCardPresenter holder) {
        return holder.adIndex;
    }

    public static boolean isPaused(VideoCardPresenter holder) {
        return holder.paused;
    }

    public static boolean isReleased(VideoCardPresenter holder) {
        return holder.released;
    }

    public static void doShowLoading(VideoCardPresenter holder) {
        holder.showLoading();
    }

    public static DPErrorView getErrorView(VideoCardPresenter holder) {
        return holder.errorView;
    }

    /**
     * Returns the isLoading field, which holds a line bar view, not a boolean flag.
     */
    public static DPDrawLineBar getLoadingBar(VideoCardPresenter holder) {
        return holder.isLoading;
    }

    public static TextView getNameText(VideoCardPresenter holder) {
        return holder.nameText;
    }

    public static void doSetCoverVisible(VideoCardPresenter holder, boolean value) {
        holder.setCoverVisible(value);
    }

    public static boolean isCompleted(VideoCardPresenter holder) {
        return holder.completed;
    }

    public static boolean isFocused(VideoCardPresenter holder) {
        return holder.focused;
    }

    public static void doResetState(VideoCardPresenter holder) {
        holder.resetState();
    }

    public static int getPosition(VideoCardPresenter holder) {
        return holder.position;
    }

    public static VideoModel getDetailModel(VideoCardPresenter holder) {
        return holder.detailModel;
    }

    public static void doUpdateStatus(VideoCardPresenter holder) {
        holder.updateStatus();
    }

    public static int getPageIndex(VideoCardPresenter holder) {
        return holder.pageIndex;
    }

    public static void doBindListener(VideoCardPresenter holder,
            View view,
            ActionListener listener) {
        holder.bindListener(view, listener);
    }

    public static void doSetPlayState(VideoCardPresenter holder,
            boolean value) {
        holder.setPlayState(value);
    }

    public static void doReleaseResources(VideoCardPresenter holder) {
        holder.releaseResources();
    }

    public static ImageView getAvatarView(VideoCardPresenter holder) {
        return holder.avatarView;
    }

    /**
     * Calls isPlaying() instead of reading a field. The playback flags above, such as paused and
     * completed, are separate fields with their own getters.
     */
    public static boolean checkPlaying(VideoCardPresenter holder) {
        return holder.isPlaying();
    }

    public static boolean isUserPaused(VideoCardPresenter holder) {
        return holder.userPaused;
    }
}
