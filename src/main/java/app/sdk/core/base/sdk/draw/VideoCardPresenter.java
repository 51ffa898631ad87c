/*
 * Presents one video card in a draw feed, holding the card's views, its playback state flags and
 * the scene settings handed to the constructor. Its PlayerListener turns player events into card
 * updates. Render start fades out the cover, and completion reports a result map to the
 * draw-params listener and a luck listener. Some error codes get one retry, and progress ticks
 * track the furthest position reached. The constructor resolves the scene, falling back to the
 * draw params, before binding it and the cache key into the comment state holder.
 */
package app.sdk.core.base.sdk.draw;

import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bytedance.sdk.dp.DPWidgetDrawParams;
import com.bytedance.sdk.dp.IDPLuckListener;
import com.bytedance.sdk.dp.core.view.DPDrawLineBar;
import com.bytedance.sdk.dp.core.view.DPDrawSeekLayout;
import com.bytedance.sdk.dp.core.view.DPErrorView;
import com.bytedance.sdk.dp.core.vod.DPPlayerView;

import app.sdk.core.base.base.app.PlayerListener;
import app.sdk.core.base.sdk.info.DPLuckInfo;
import app.sdk.core.base.sdk.luck.DPLuckHolder;
import app.sdk.core.base.sdk.utils.DrawUtils;
import app.sdk.core.base.sdk.video.DrawFeedItem;

import java.util.HashMap;
import java.util.Map;

public class VideoCardPresenter
    extends BaseDrawHolder<DrawFeedItem> {
    public LinearLayout bottomBar;
    public ImageView avatarImage;
    public View dividerView;
    public DPDrawLineBar progressBar;
    public FrameLayout container;
    public DPPlayerView playerView;
    public LinearLayout actionBar;
    /**
     * Kept alongside the view references; nothing in this class reads or writes it.
     */
    public int pageState;
    public RelativeLayout contentLayout;
    public DPDrawSeekLayout seekLayout;
    public DPErrorView errorView;
    public ImageView moreIcon;

    public int position = 0;
    public boolean callback = false;
    /**
     * Created at field initialisation, so it already exists when the constructor calls bindData on
     * it.
     */
    public CommentStateHolder params = new CommentStateHolder();

    public long playPosition = 0L;
    /**
     * Starts at -1; nothing in this class changes it.
     */
    public long markTime = -1L;

    public boolean initialized = false;
    public boolean isPaused = false;
    public boolean attached = false;
    public boolean active = false;

    /**
     * Each callback reaches the presenter's state through static accessors that take this
     * presenter, so the listener itself keeps no state of its own.
     */
    public PlayerListener playerListener = new PlayerListener() {
        @Override
        public void onStart() {
            // Marks the card as playing as soon as the player starts, before any frame is drawn;
            // onRenderStart sets the same state again.
            VideoCardPresenter.updatePlayState(VideoCardPresenter.this, true);
        }

        @Override
        public void onRenderStart() {
            // The stats holder and pending callback may be absent, so each is checked before it is
            // stopped or cancelled.
            if (VideoCardPresenter.getStatsHolder(VideoCardPresenter.this) != null) {
                VideoCardPresenter.getStatsHolder(VideoCardPresenter.this).stop();
            }

            if (VideoCardPresenter.getPendingCallback(VideoCardPresenter.this) != null) {
                VideoCardPresenter.getPendingCallback(VideoCardPresenter.this).cancel();
            }

            // The start is reported first, then loading is hidden and the play state set. The
            // interaction helper is reset last, before the cover is handled.
            VideoCardPresenter.notifyPlayStart(VideoCardPresenter.this);
            VideoCardPresenter.showLoading(VideoCardPresenter.this, false);
            VideoCardPresenter.updatePlayState(VideoCardPresenter.this, true);
            VideoCardPresenter.getInteractionHelper(VideoCardPresenter.this).reset();
            // Without a cover there is nothing to fade, so the controller is hidden and the
            // cover animation below is skipped.
            if (!VideoCardPresenter.hasCover(VideoCardPresenter.this)) {
                VideoCardPresenter.getPlayerController(VideoCardPresenter.this).hide();
                return;
            }
            VideoCardPresenter.getCoverView(VideoCardPresenter.this).clearAnimation();
            Animation hideAnimation = VideoCardPresenter.getHideAnimation(VideoCardPresenter.this);
            // The listener is set each time before the animation starts, so when the fade ends the
            // cover is taken out of layout with GONE and its animation cleared.
            hideAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    VideoCardPresenter.getCoverView(VideoCardPresenter.this).setVisibility(View.GONE);
                    VideoCardPresenter.getCoverView(VideoCardPresenter.this).clearAnimation();
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            VideoCardPresenter.getCoverView(VideoCardPresenter.this).startAnimation(hideAnimation);
        }

        @Override
        public void onCompletion() {
            // Integer.MAX_VALUE marks the video as finished; onProgress refuses to overwrite this
            // value, so late progress ticks cannot lower it.
            VideoCardPresenter.setPlayPosition(VideoCardPresenter.this, Integer.MAX_VALUE);
            // One map is built and passed to both the draw-params listener and the luck listener
            // below.
            Map<String, Object> map = new HashMap<>();
            map.put("group_id", VideoCardPresenter.getFeedItem(VideoCardPresenter.this).getGroupId());
            map.put("extra", VideoCardPresenter.getFeedItem(VideoCardPresenter.this).getExtra());
            // category_name is added only when a category holder exists; its value is derived from
            // the scene type and scene.
            if (VideoCardPresenter.getCategoryHolder(VideoCardPresenter.this) != null) {
                map.put("category_name",
                        DrawUtils.categoryName(VideoCardPresenter.getSceneType(VideoCardPresenter.this),
                                VideoCardPresenter.getScene(VideoCardPresenter.this)));
            }
            if (VideoCardPresenter.getDrawParams(VideoCardPresenter.this) != null
                    && VideoCardPresenter.getDrawParams(VideoCardPresenter.this).mListener != null) {
                VideoCardPresenter.getDrawParams(VideoCardPresenter.this).mListener.onDPVideoCompletion(map);
            }
            if (VideoCardPresenter.getStatsHolder(VideoCardPresenter.this) != null
                    && VideoCardPresenter.getStatsHolder(VideoCardPresenter.this).getListener() != null) {
                VideoCardPresenter.getStatsHolder(VideoCardPresenter.this).getListener()
                        .report(VideoCardPresenter.getFeedItem(VideoCardPresenter.this));
            }
            IDPLuckListener luckListener;
            // Scene types 1 and 11 select the fallback listener; every other type uses the default
            // listener. Either may be null, in which case nothing is notified.
            if (VideoCardPresenter.getSceneType(VideoCardPresenter.this) == 1
                    || VideoCardPresenter.getSceneType(VideoCardPresenter.this) == 11) {
                luckListener = DPLuckHolder.fallbackListener;
            } else {
                luckListener = DPLuckHolder.defaultListener;
            }
            if (luckListener != null) {
                luckListener.onDPVideoCompletion(map);
            }
            // The stats holder is deactivated only after its listener has reported the feed item.
            if (VideoCardPresenter.getStatsHolder(VideoCardPresenter.this) != null) {
                VideoCardPresenter.getStatsHolder(VideoCardPresenter.this).setActive(false);
            }
        }

        @Override
        public void onVideoSizeChanged(int width, int height) {
            if (VideoCardPresenter.getCoverView(VideoCardPresenter.this) != null) {
                VideoCardPresenter.getCoverView(VideoCardPresenter.this).updateSize(width, height);
            }
        }

        @Override
        public void onError(int code, String msg, Throwable e) {
            // Codes -9999, -9997 and -9959 always qualify for a retry. Code -9990 qualifies only
            // when the feed item has no scene id.
            boolean shouldRetry = code == -9999
                || code == -9997 || code == -9959
                || (code == -9990
                    && VideoCardPresenter.getFeedItem(VideoCardPresenter.this).getSceneId() == null);
            // Allows a retry only while the count is 0. Example: first qualifying error, count 0,
            // so it retries and the count becomes 1. A second error then shows the status view and
            // runs the failure path.
            boolean canRetry = VideoCardPresenter.getRetryCount(VideoCardPresenter.this) < 1;
            if (shouldRetry && canRetry) {
                // 重试
                VideoCardPresenter.addRetryCount(VideoCardPresenter.this);
                VideoCardPresenter.retryPlay(VideoCardPresenter.this);
            } else {
                VideoCardPresenter.getStatusView(VideoCardPresenter.this).setVisible(true);
                VideoCardPresenter.onPlayFailed(VideoCardPresenter.this);
            }
        }

        @Override
        public void onInfo(int what, int extra) {
            // -42 starts buffering and shows loading. -41 ends buffering only if buffering is in
            // progress, so an end without a matching start is ignored.
            if (what == -42) {
                VideoCardPresenter.onBufferStart(VideoCardPresenter.this);
                VideoCardPresenter.showLoading(VideoCardPresenter.this, true);
            } else if (what == -41 && VideoCardPresenter.isBuffering(VideoCardPresenter.this)) {
                VideoCardPresenter.onBufferEnd(VideoCardPresenter.this);
            }
        }

        @Override
        public void onProgress(long time) {
            // The stored position only grows. Example: stored 5000 and tick 6000 gives 6000, while
            // a later tick of 4000 changes nothing.
            if (VideoCardPresenter.getPlayPosition(VideoCardPresenter.this) < time
                    && VideoCardPresenter.getPlayPosition(VideoCardPresenter.this) != Integer.MAX_VALUE) {
                VideoCardPresenter.setPlayPosition(VideoCardPresenter.this, time);
            }

            if (VideoCardPresenter.getProgressView(VideoCardPresenter.this) != null) {
                // The long time is narrowed to int for the progress view.
                VideoCardPresenter.getProgressView(VideoCardPresenter.this)
                        .setProgress(Long.valueOf(time).intValue());
            }

            // Either condition, auto-dismiss or play started, leads to resume on a controller that
            // is playing; when both hold, resume is called twice in one tick.
            if (VideoCardPresenter.isAutoDismiss(VideoCardPresenter.this)
                    && VideoCardPresenter.getPlayerController(VideoCardPresenter.this) != null
                    && VideoCardPresenter.getPlayerController(VideoCardPresenter.this).isPlaying()) {
                VideoCardPresenter.getPlayerController(VideoCardPresenter.this).resume();
            }

            if (VideoCardPresenter.isPlayStarted(VideoCardPresenter.this)
                    && VideoCardPresenter.getPlayerController(VideoCardPresenter.this) != null
                    && VideoCardPresenter.getPlayerController(VideoCardPresenter.this).isPlaying()) {
                VideoCardPresenter.getPlayerController(VideoCardPresenter.this).resume();
            }

            // Unless the user is dragging the seek bar, each tick hides the bottom bar and the
            // seek layout.
            if (!VideoCardPresenter.isDraggingSeek(VideoCardPresenter.this)) {
                VideoCardPresenter.setBottomVisible(VideoCardPresenter.this, false);
                VideoCardPresenter.setSeekVisible(VideoCardPresenter.this, false);
            }
        }
    };

    public String scene;
    public String cacheKey;
    public int sceneType;
    public DrawConfig.EventBuilder eventBuilder;
    public DPWidgetDrawParams drawParams;

    public DPLuckInfo luckHolder;
    public DPLuckInfo nameHolder;

    /**
     * The luckInfo argument is not stored; only luckHolder and nameHolder are kept.
     */
    public VideoCardPresenter(int position, DrawConfig.EventBuilder eventBuilder,
        DPWidgetDrawParams drawParams, int sceneType, String scene, String cacheKey,
        DPLuckInfo luckInfo, DPLuckInfo luckHolder, DPLuckInfo nameHolder) {
        this.position = position;
        this.scene = scene;
        this.cacheKey = cacheKey;
        this.sceneType = sceneType;
        this.eventBuilder = eventBuilder;
        this.drawParams = drawParams;
        this.luckHolder = luckHolder;
        this.nameHolder = nameHolder;
        // A null or empty scene falls back to the draw params' scene, or to "" when there are no
        // draw params. Example: scene null and drawParams null gives "".
        if (TextUtils.isEmpty(scene)) {
            DPWidgetDrawParams params1 = this.drawParams;
            this.scene = params1 == null ? "" : params1.mScene;
        }
        // Runs after the fallback, so the holder is bound to the resolved scene rather than the
        // raw argument.
        this.params.bindData(this.scene, this.cacheKey);
    }
}
