package app.draw.ad.video.draw.holder;

import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bytedance.sdk.dp.DPWidgetDrawParams;
import com.bytedance.sdk.dp.core.view.DPDrawCoverView;
import com.bytedance.sdk.dp.core.view.DPDrawLineBar;
import com.bytedance.sdk.dp.core.view.DPErrorView;
import com.bytedance.sdk.dp.core.view.DPMarqueeView;
import com.bytedance.sdk.dp.core.view.DPMusicLayout;
import com.bytedance.sdk.dp.core.view.like.DPLikeButton;
import com.bytedance.sdk.dp.core.vod.DPPlayerView;

import app.draw.ad.video.draw.model.VideoModel;
import app.draw.ad.video.draw.videocard.ActionListener;

/**
 * Holds one draw-feed card's views and playback flags. The static methods below read and write
 * these fields through an explicit holder argument, and each do* method forwards to the matching
 * instance method of that holder.
 */
public class VideoCardPresenter extends BaseDrawHolder<ActionListener> {

    public LinearLayout titleLayout;
    public Animation rotateAnimation;
    public DPMusicLayout attached; //音乐Layout
    public ImageView playIconView;
    public View touchView;
    public ImageView startTimeView;
    public TextView titleText;
    public DPDrawLineBar isLoading;
    public DPLikeButton likeButton;
    public TextView descText;
    public ImageView avatarView;
    public DPMarqueeView mainHandler;
    public FrameLayout frameContainer;
    public TextView tagText;
    public TextView buttonText;
    public DPPlayerView playerView;
    public TextView errorTitleText;
    public LinearLayout playLayout;
    public TextView retryText;
    public int pageIndex;
    public RelativeLayout rootLayout;
    public DPDrawCoverView coverView; //封面视图
    public TextView nameText;
    public DPErrorView errorView;
    public int position = 0;
    public int selectedIndex = 0;
    /**
     * Only released and destroyed are volatile, so their writes are visible to other threads
     * without locking. The other flags, such as paused, focused and completed, have no such
     * guarantee and should be touched from one thread.
     */
    public volatile boolean released = false;
    public volatile boolean destroyed = false;
    public boolean focused = false;
    public boolean paused = false;
    /**
     * Created together with the holder, so it is non-null unless something overwrites this public
     * field.
     */
    public CommentStateHolder secondStatusView = new CommentStateHolder();
    public long playPosition = 0L;
    /**
     * Starts at -1, which differs from playPosition's starting value of 0.
     */
    public long lastPosition = -1L;
    public boolean completed = false;
    public boolean firstFrame = false;
    public boolean buffering = false;
    public boolean userPaused = false;
    public String relatedView;
    public int adIndex;
    public Consumer.EventBuilder eventBuilder;
    public DPWidgetDrawParams drawParams;

    public static FrameLayout getFrameContainer(VideoCardPresenter holder) {
        return holder.frameContainer;
    }

    public static String getRelatedView(VideoCardPresenter holder) {
        return holder.relatedView;
    }

    public static CommentStateHolder getSecondStatusView(VideoCardPresenter holder) {
        return holder.secondStatusView;
    }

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

    public static Animation getLoadingAnimation(VideoCardPresenter holder) {
        return holder.getAnimation();
    }

    /**
     * Like every setter here, returns the value it stored, so a call can sit inside an expression
     * the way a plain assignment would. For example, setUserPaused(h, true) sets the flag and
     * yields true.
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
     * Writes the videoModel field held by the base holder. It is separate from detailModel, and
     * setting one leaves the other unchanged.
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

    /**
     * Touches only paused. userPaused and completed keep their values and must be set through
     * their own setters.
     */
    public static boolean setPaused(VideoCardPresenter holder,
            boolean value) {
        holder.paused = value;
        return value;
    }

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
     * Returns the isLoading field, which holds a DPDrawLineBar view rather than a boolean.
     */
    public static DPDrawLineBar getLoadingBar(VideoCardPresenter holder) {
        return holder.isLoading;
    }

    public static TextView getNameText(VideoCardPresenter holder) {
        return holder.nameText;
    }

    /**
     * Passes the flag straight to setCoverVisible with no check here.
     */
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

    /**
     * Passes the view and listener unchanged to bindListener on the given holder.
     */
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

    public static boolean checkPlaying(VideoCardPresenter holder) {
        return holder.isPlaying();
    }

    public static boolean isUserPaused(VideoCardPresenter holder) {
        return holder.userPaused;
    }
}
