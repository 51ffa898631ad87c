/*
 * Holds one video card in a draw feed. It builds two card animations on first use and caches them,
 * shows or hides the card's content layout, and pauses a still-playing video when a matching state
 * event arrives. When a video pauses, it sends a pause map to up to three listeners: the draw
 * params listener, the card's video listener and a global luck listener chosen by drawType. It
 * then runs reportProgress, which may send a matching video-over map. Pause and progress reports
 * share the play record and two counters, statusView and headerContainer, which carry values from
 * one report to the next.
 */
package app.draw.ui.widget.draw.video;

import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import app.draw.ui.widget.draw.card.VideoCardData;
import app.draw.ui.widget.draw.listener.ListenerSet;
import app.draw.ui.widget.draw.reporting.BannerPresenter;

import com.bytedance.sdk.dp.DPWidgetDrawParams;
import com.bytedance.sdk.dp.IDPDrawListener;
import com.bytedance.sdk.dp.IDPLuckListener;
import com.bytedance.sdk.dp.R;
import com.bytedance.sdk.dp.core.view.DPMarqueeView;
import com.bytedance.sdk.dp.core.vod.DPPlayerView;

import java.util.HashMap;
import java.util.Map;

public class VideoCardPresenter extends BaseDrawHolder<VideoCardData> {
    public DPPlayerView playerView;
    public DPMarqueeView mainHandler;
    public ImageView isRefreshing;
    public RelativeLayout contentLayout;
    public Consumer.EventBuilder eventBuilder;

    public DPWidgetDrawParams drawParams;
    public int index;
    public int position;

    /**
     * 数据上报用的播放记录
     */
    public CommentStateHolder secondStatusView = new CommentStateHolder();
    /**
     * Furthest playback position that reportProgress has seen, and the numerator of the reported
     * percent; it starts at 0 and only grows, and once it equals Integer.MAX_VALUE it is never
     * updated.
     */
    public long statusView = 0L;
    /**
     * Cumulative watched duration stored at the previous progress report; -1 means no report yet,
     * so the first report counts the whole watched duration.
     */
    public long headerContainer = -1L;

    public Animation relatedList;
    public Animation fadeOut;

    /**
     * While true, onVideoStateUpgraded ignores every call.
     */
    public boolean bottomBar = false;

    public final Animation getFadeOutAnimation() {
        if (fadeOut == null) {
            fadeOut = new AlphaAnimation(1.0f, 0.0f);
            // Fill-after keeps the view fully transparent once the 300 duration ends, instead of
            // snapping back.
            fadeOut.setFillAfter(true);
            fadeOut.setDuration(300L);
        }
        return fadeOut;
    }

    /**
     * 参数为 true 时隐藏内容布局
     */
    public final void setContentVisible(boolean visible) {
        // true hides both views; false shows only the content layout and leaves isRefreshing as it
        // was.
        if (visible) {
            contentLayout.setVisibility(View.GONE);
            isRefreshing.setVisibility(View.GONE);
        } else {
            contentLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 当前视频仍在播放时暂停并上报，再交给播放辅助处理
     */
    public final void onVideoStateUpgraded() {
        if (!bottomBar) {
            // Every condition must hold: the event targets this card's position, this card's item
            // and the helper's current item share a group id, and neither is ended; only then is
            // the video paused and the payload handed on.
            if (mVideoPlayHelper != null && eventBuilder != null && eventBuilder.getPosition() == position && !scrollerLayout.isEnded()
                    && mVideoPlayHelper.getCurrent() != null && mVideoPlayHelper.getCurrent().getGroupId() == scrollerLayout.getGroupId() && !mVideoPlayHelper.getCurrent().isEnded()) {
                pauseVideoAndRecord();
                mVideoPlayHelper.dispatch(eventBuilder.getPayload());
            }
        }
    }

    public final Animation getRelatedAnimation() {
        if (relatedList == null) {
            // Shrinks from 1.5 times to normal size around the view's centre.
            relatedList = new ScaleAnimation(1.5f, 1.0f, 1.5f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            relatedList.setFillAfter(true);
            relatedList.setDuration(150L);
            relatedList.setInterpolator(new AccelerateInterpolator());
        }
        return relatedList;
    }

    /**
     * 记录视频暂停
     */
    public final void reportVideoPause() {
        // Stays empty when there is no play record, so the map then carries an empty category
        // name.
        String k = "";
        if (secondStatusView != null) {
            secondStatusView.recordPause(scrollerLayout, drawType, index);
            k = BannerPresenter.categoryName(drawType, index);
        }
        // 视频播放暂停事件
        Map<String, Object> videoPauseMap = new HashMap<>();
        videoPauseMap.put("group_id", scrollerLayout.getGroupId());
        videoPauseMap.put("category_name", k);
        // Position at the moment of the pause, or 0 without a player.
        videoPauseMap.put("duration", playerView != null ? playerView.getCurrentPosition() : 0L);
        videoPauseMap.put("extra", scrollerLayout.getExtra());
        if (drawParams != null) {
            IDPDrawListener mListener = drawParams.mListener;
            if (mListener != null && scrollerLayout != null) {
                // 用户自定义监听器
                mListener.onDPVideoPause(videoPauseMap);
            }
        }

        if (eventBuilder != null && eventBuilder.getVideoListener() != null) {
            eventBuilder.getVideoListener().onVideoPause(scrollerLayout);
        }

        IDPLuckListener feedListener;
        // drawType 1 and 11 report to feedListener, every other type to defaultListener.
        if (drawType != 1 && drawType != 11) {
            feedListener = ListenerSet.defaultListener;
        } else {
            feedListener = ListenerSet.feedListener;
        }
        if (feedListener != null) {
            feedListener.onDPVideoPause(videoPauseMap);
        }
        // A pause always ends in a progress report, which can also send the video-over event.
        reportProgress();
    }

    /**
     * 记录进度数据
     */
    public final void reportProgress() {
        if (playerView != null && statusView < playerView.getCurrentPosition()) {
            if (statusView != Integer.MAX_VALUE) {
                // 最终播放进度
                statusView = playerView.getCurrentPosition();
            }
        }
        // 最终播放总时长
        final long realTotalDuration = playerView != null ? playerView.getDuration() : 0L;
        // 最终累计播放时长
        final long watchedDuration = playerView != null ? playerView.getWatchedDuration() : 0L;
        long realDuration = watchedDuration;
        // Example: previous total 2000, current watched 5000 gives 3000 for this segment;
        // headerContainer becomes 5000, so the next report counts only later viewing.
        if (headerContainer > -1 && watchedDuration > 0) {
            // 本次播放时长 = 累计播放时长 - 上次记录的累计播放时长
            realDuration = watchedDuration - headerContainer;
        }
        headerContainer = watchedDuration;
        // 当前进度
        long currentDuration = realDuration;
        // Without a known total duration, both the duration and the percent are reported as 0.
        if (realTotalDuration == 0) {
            // 播放总时长为0时，播放时长记为0
            currentDuration = 0;
        }

        // Example: statusView 3000 and total 10000 gives 30.0, truncated to 30; the result is
        // capped at 100.
        int currentProgress = Math.min(Float.valueOf((realTotalDuration == 0 ? 0 : ((float) statusView / (float) realTotalDuration) * 100)).intValue(), 100);
        long finalCurrentDuration = currentDuration;
        // The play record decides whether this progress is worth a video-over event; if so, it
        // goes to the same three listeners as the pause event.
        if (secondStatusView != null && secondStatusView.shouldReportProgress(scrollerLayout, drawType, position,
                finalCurrentDuration, currentProgress, index)) {
            Map<String, Object> videoOverMap = new HashMap<>();
            videoOverMap.put("group_id", scrollerLayout.getGroupId());
            videoOverMap.put("percent", currentProgress);
            videoOverMap.put("duration", finalCurrentDuration);
            videoOverMap.put("category_name", BannerPresenter.categoryName(drawType, index));
            videoOverMap.put("extra", scrollerLayout.getExtra());
            if (drawParams != null && drawParams.mListener != null) {

                // 用户自定义监听器
                drawParams.mListener.onDPVideoOver(videoOverMap);
            }
            if (eventBuilder != null && eventBuilder.getVideoListener() != null) {
                eventBuilder.getVideoListener().onVideoOver(scrollerLayout);
            }
            IDPLuckListener feedListener;
            if (drawType != 1 && drawType != 11) {
                feedListener = ListenerSet.defaultListener;
            } else {
                feedListener = ListenerSet.feedListener;
            }
            if (feedListener != null) {
                feedListener.onDPVideoOver(videoOverMap);
            }
        }
    }

    /**
     * Selects the global listener and the category name for both pause and over events.
     */
    public int drawType = 0;

    @Override
    public Object getLayoutId() {
        return R.layout.ttdp_item_draw_video;
    }
}
