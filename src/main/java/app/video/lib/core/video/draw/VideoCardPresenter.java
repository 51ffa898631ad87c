/*
 * Drives one video card in a vertical draw feed: it binds the card, follows the host's resume and
 * pause into playback, and tears down its player and views on release. Progress read from the seek
 * layout feeds checkAdTrigger, which starts the ad timer once a percentage threshold from
 * DrawSettings is reached, while bind starts it at once when that threshold is zero. refreshItem
 * toggles the current item's key in StringSearch, updates the counter text, reports start or stop
 * events and passes the resulting flag to secondStatusView. openAuthorPage opens the author page,
 * or closes the host activity in mode 2.
 */
package app.video.lib.core.video.draw;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bytedance.sdk.dp.DPWidgetDrawParams;
import com.bytedance.sdk.dp.act.DPAuthorActivity;
import com.bytedance.sdk.dp.core.view.DPCircleImage;
import com.bytedance.sdk.dp.core.view.DPDrawCoverView;
import com.bytedance.sdk.dp.core.view.DPDrawLineBar;
import com.bytedance.sdk.dp.core.view.DPDrawSeekLayout;
import com.bytedance.sdk.dp.core.view.DPMarqueeView;
import com.bytedance.sdk.dp.core.view.DPMusicLayout;
import com.bytedance.sdk.dp.core.view.like.DPLikeAnimLayout;
import com.bytedance.sdk.dp.core.view.like.DPLikeButton;
import com.bytedance.sdk.dp.core.vod.DPPlayerView;

import app.video.lib.core.video.card.VideoCardState;
import app.video.lib.core.video.event.State;
import app.video.lib.core.video.report.EventReporter;
import app.video.lib.core.video.settings.DrawSettings;
import app.video.lib.core.video.util.CountFormat;
import app.video.lib.core.video.video.VideoController;

public class VideoCardPresenter extends BaseDrawHolder<VideoCardState> {
    public TextView countText;
    public DPDrawSeekLayout pendingCount;
    public TextView pageInfo;
    public TextView retryCount;

    public FrameLayout container;
    public DPPlayerView playerView;
    public ImageView isRefreshing;
    /**
     * Card position passed on to secondStatusView.bind; checkAdTrigger declares a local of the
     * same name that shadows this field.
     */
    public int position;
    /**
     * Display mode, 0 by default; mode 2 makes openAuthorPage finish the host activity instead of
     * opening the author page.
     */
    public int mode = 0;
    public int index;
    public DPDrawCoverView coverView;
    public String relatedView;
    public DPWidgetDrawParams drawParams;
    public boolean relatedWebView = false;
    /**
     * Set to true by pausePlayback; volatile, so a write on one thread is visible to reads on
     * other threads.
     */
    public volatile boolean titleText = false;
    public DPLikeAnimLayout likeAnimLayout;
    public DPLikeButton likeButton;
    public DPCircleImage avatarView;
    public DPMusicLayout attached;
    public DPMarqueeView mainHandler;
    public DPDrawLineBar isLoading;
    /**
     * Created with the holder and not reassigned here, so refreshItem calls bind on it without a
     * null check.
     */
    public CommentStateHolder secondStatusView = new CommentStateHolder();

    // Set once the ad timer has been started for the current video.
    public boolean adTriggered = false;

    /**
     * Unregisters from the VideoController singleton first, then detaches the player's video
     * listener and tears down each child view under a null check, so views that were never set are
     * skipped. contentContainer and adLayout are nulled after destroy, so a second release skips
     * them.
     */
    @Override
    public void release() {
        VideoController.getInstance().remove(isAdsInitialized);
        if (playerView != null) {
            playerView.setVideoListener(null);
            playerView.鼕蠶鱅爩鬚蠶鬚();
        }
        if (contentContainer != null) {
            contentContainer.destroy();
            contentContainer = null;
        }
        if (adLayout != null) {
            adLayout.destroy();
            adLayout = null;
        }
        if (likeButton != null) {
            likeButton.竈爩();
        }
        if (container != null) {
            container.removeAllViews();
        }
        if (isRefreshing != null) {
            isRefreshing.clearAnimation();
            isRefreshing.setVisibility(View.GONE);
        }

        if (coverView != null) {
            coverView.clearAnimation();
            coverView.setVisibility(View.GONE);
            coverView.setImageDrawable(null);
        }

        if (avatarView != null) {
            avatarView.setImageDrawable(null);
        }
        if (attached != null) {
            attached.貜齇蠶癵鼕蠶籲龘();
            if (attached.getIconView() != null) {
                attached.getIconView().setImageDrawable(null);
            }
        }
        if (mainHandler != null) {
            mainHandler.貜齇蠶癵鼕蠶籲龘();
        }
        if (isLoading != null) {
            isLoading.龘鱅籲糴貜鱅();
        }

        if (likeAnimLayout != null) {
            likeAnimLayout.鬚鬚鷙貜籲();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        resumePlayback();
    }

    @Override
    public void onPause() {
        super.onPause();
        pausePlayback();
    }

    /**
     * Returns early on a null view or when DrawSettings is disabled. In mode 2 with an Activity
     * context it finishes that activity and stops; any other context falls through to the author
     * page. Without drawParams, the ad code id, scene and listener go as null and the report top
     * padding defaults to 64f.
     */
    public final void openAuthorPage(View view, VideoCardState data) {
        if (view == null) {
            return;
        }
        if (!DrawSettings.getInstance().isEnabled()) {
            return;
        }
        if (mode == 2) {
            Context context = view.getContext();
            if (context instanceof Activity) {
                Activity activity = (Activity) context;
                activity.finish();
                return;
            }
        }
        DPAuthorActivity.貜鬚鷙(data, data.getAuthor().getId(),
                drawParams != null ? drawParams.mAdCodeId : null,
                drawParams != null ? drawParams.mScene : null,
                drawParams != null ? drawParams.mListener : null,
                drawParams != null ? drawParams.mReportTopPadding : 64f);
    }

    // Starts the ad timer once the played share of the video reaches the configured percentage.
    public final void checkAdTrigger(boolean force) {
        // Acts only while adTriggered is false, so the timer starts here at most once until the
        // flag is reset; a threshold of 0 is left to bind.
        if (!adTriggered && playerView != null) {
            if (DrawSettings.getInstance().getThreshold() > 0) {
                long duration = playerView != null ? playerView.getDuration() : 0;
                long position = pendingCount.getProgress();
                // Integer percentage of the duration played; a zero duration gives 0. Example:
                // 5000 of 20000 gives 5000 * 100 / 20000 = 25, meeting a threshold of 25, while
                // 4999 truncates to 24 and does not.
                long progress = duration != 0 ? position * 100 / duration : 0;
                if (progress >= DrawSettings.getInstance().getThreshold()) {
                    adTriggered = true;
                    startAdTimer();
                }
            }
        }
    }

    /**
     * Both flags change even when there is no player; the pause call and clearing the animations
     * run only when the h() check on the player passes.
     */
    public final void pausePlayback() {
        relatedWebView = false;
        titleText = true;
        if (playerView != null) {
            if (playerView.h()) {
                playerView.g();
                isRefreshing.clearAnimation();
                coverView.clearAnimation();
            }
        }
    }

    // Toggles the like state of the current item, updates the counter and reports the change once.
    public final void refreshItem() {
        // Flag sent to State and secondStatusView; stays false unless the test after the branch
        // passes.
        boolean data = false;
        // Empty item or key already held: delete the key, mark it not loaded and count down by
        // one; otherwise add it, mark it loaded and count up. Example: position 10 becomes 9 here
        // or 11 below.
        if (listIndex.isEmpty() || StringSearch.isSaved(listIndex.getKey())) {
            StringSearch.delete(listIndex.getKey());
            listIndex.setLoaded(false);
            listIndex.setPosition(listIndex.getPosition() - 1);
            countText.setText(CountFormat.format(listIndex.getPosition(), 2));
            // The stop event is reported only when the key is not cached yet, and the key is
            // stored along with it.
            if (!StringSearch.isCached(listIndex.getKey())) {
                StringSearch.store(listIndex.getKey());
                EventReporter.getInstance().stop(
                        relatedView,
                        listIndex.getKey(),
                        null);
            }
        } else {
            StringSearch.add(listIndex.getKey());
            listIndex.setLoaded(true);
            listIndex.setPosition(listIndex.getPosition() + 1);
            countText.setText(CountFormat.format(listIndex.getPosition(), 2));
            // The start event is reported only when contains is false for the key.
            if (!StringSearch.contains(listIndex.getKey())) {
                StringSearch.remove(listIndex.getKey());
                EventReporter.getInstance().start(relatedView, listIndex.getKey(), null);
            }
        }
        // Repeats the branch test after the key was deleted or added, so data follows what
        // StringSearch reports after the change.
        if (listIndex.isEmpty() || StringSearch.isSaved(listIndex.getKey())) {
            data = true;
        }
        State state = new State();
        state.setKey(listIndex.getKey());
        state.setFlag(data);
        state.setPosition(listIndex.getPosition());
        state.build();
        secondStatusView.bind(data, listIndex, mode, position, index);
    }

    @Override
    public void bind() {
        super.bind();
        updateLikeState();
        if (pageInfo != null) {
            pageInfo.setVisibility(View.VISIBLE);
        }
        if (retryCount != null) {
            retryCount.setVisibility(View.VISIBLE);
        }
        // A threshold of 0 starts the ad timer at bind without waiting for progress, since
        // checkAdTrigger acts only on thresholds above 0.
        if (DrawSettings.getInstance().getThreshold() == 0) {
            startAdTimer();
        }
        // A settings state of 0 shows the detail UI as soon as the card binds.
        if (DrawSettings.getInstance().getState() == 0) {
            showDetailUi();
        }
    }
}
