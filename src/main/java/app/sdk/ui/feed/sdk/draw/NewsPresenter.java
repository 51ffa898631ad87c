/*
 * Shows a live-stream card inside a draw-feed item and reports how long it stayed visible.
 * initView finds the frame container, and onBind creates a LiveFeedManager on first use and adds
 * its view into that frame. Show, resume, pause and stop drive the manager and record timestamps.
 * Pause or stop then reports the elapsed time as a "live_preview_over" event. onRecycle releases
 * the manager and empties the frame, so the next onBind builds both afresh.
 */
package app.sdk.ui.feed.sdk.draw;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.bytedance.sdk.dp.DPWidgetDrawParams;
import com.bytedance.sdk.dp.R;

import app.sdk.ui.feed.sdk.event.EventBuilder;
import app.sdk.ui.feed.sdk.model.DrawItem;
import app.sdk.ui.feed.sdk.utils.Logger;

public class NewsPresenter extends BaseDrawHolder<DrawItem> {

    /**
     * Set in initView; onBind adds into it, so initView must run before onBind.
     */
    public FrameLayout frameLayout;
    public DrawItem drawItem;
    public int feedType = 0;
    /**
     * Created lazily by ensureLiveFeed and nulled in onRecycle.
     */
    public LiveFeedManager liveFeedManager;
    /**
     * Zero means no open visibility interval; a show start takes precedence over a resume start
     * when reporting.
     */
    public long showStartMillis = 0;
    public long resumeStartMillis = 0;

    public String groupId;
    public String logId;

    /**
     * feedType picks the create scene and the reported show_scene; groupId and logId tag the
     * reported event.
     */
    public NewsPresenter(int feedType, Consumer.Callback builder, DPWidgetDrawParams params, int position, String groupId, String logId) {
        this.feedType = feedType;

        this.groupId = groupId;
        this.logId = logId;
    }

    @Override
    public Object getLayoutId() {
        return R.layout.ttdp_item_draw_video_live;
    }

    @Override
    public void initView(DrawItem data, int position, @NonNull View itemView) {
        this.drawItem = data;
        frameLayout = itemView.findViewById(R.id.ttdp_draw_item_live_frame);
    }

    @Override
    public void onRecycle() {
        // Nulling after release makes the next ensureLiveFeed create a new manager for the newly
        // bound item.
        if (liveFeedManager != null) {
            liveFeedManager.release();
            liveFeedManager = null;
        }
        if (frameLayout != null) {
            // Clears the previous live view so a rebind does not stack a second one in the frame.
            frameLayout.removeAllViews();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (liveFeedManager != null) {
            liveFeedManager.resume();
        }
        resumeStartMillis = System.currentTimeMillis();
        Logger.log("DrawHolderLive", "resume");
    }

    @Override
    public void onPause() {
        super.onPause();
        if (liveFeedManager != null) {
            liveFeedManager.pause();
        }
        // Example: shown at 1000 and paused at 4000 reports 3000 ms. Both stamps are cleared, so a
        // later pause or stop reports nothing.
        if (showStartMillis != 0) {
            reportDuration(System.currentTimeMillis() - showStartMillis);
            showStartMillis = 0;
            resumeStartMillis = 0;
        } else if (resumeStartMillis != 0) {
            reportDuration(System.currentTimeMillis() - resumeStartMillis);
            resumeStartMillis = 0;
        }
        Logger.log("DrawHolderLive", "pause");
    }

    @Override
    @SuppressLint("RestrictedApi")
    public void onBind(boolean isActive, DrawItem data, int position, @NonNull View itemView) {
        this.drawItem = data;
        // Creates the manager only if none exists, so rebinding without a recycle reuses the
        // current one.
        ensureLiveFeed(itemView.getContext(), drawItem);
        if (liveFeedManager != null) {
            View liveView;
            // feed type 100: opened from the live entrance
            if (feedType == 100) {
                Logger.log("DrawHolderLive", "from live entrance: LIVE_CHANNEL");
                liveView = liveFeedManager.createView("LIVE_CHANNEL", "LIVE_CELL");
            } else {
                // Any source tag other than an exact "homepage_hot_task" keeps the default scene.
                String scene = "HOMEPAGE_HOT";
                if ("homepage_hot_task".equals(drawItem.getSourceTag())) {
                    scene = "HOMEPAGE_HOT_TASK";
                }
                String cardType = "LIVE_CELL";
                if ("live_cell".equals(drawItem.getCellType())) {
                    cardType = "LIVE_CELL";
                }
                Logger.log("DrawHolderLive", "from default: " + scene + ", " + cardType);
                liveView = liveFeedManager.createView(scene, cardType);
            }
            // createView may return null; then nothing is added and attachView is skipped.
            if (liveView != null) {
                frameLayout.addView(liveView);
                // Runs only after the view is inside the frame.
                liveFeedManager.attachView();
            }
        }
    }

    @Override
    public void onShow() {
        super.onShow();
        if (liveFeedManager != null) {
            liveFeedManager.resume();
        }
        // Overwrites any earlier show start, so the reported interval counts from the latest show.
        showStartMillis = System.currentTimeMillis();
        Logger.log("DrawHolderLive", "show");
    }


    public final void ensureLiveFeed(Context context, DrawItem data) {
        if (liveFeedManager == null) {
            liveFeedManager = LiveFeedManager.create(context, data);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (liveFeedManager != null) {
            liveFeedManager.pause();
        }
        // Same accounting as onPause; because the stamps were cleared there, a pause followed by a
        // stop reports once.
        if (showStartMillis != 0) {
            reportDuration(System.currentTimeMillis() - showStartMillis);
            showStartMillis = 0;
            resumeStartMillis = 0;
        } else if (resumeStartMillis != 0) {
            reportDuration(System.currentTimeMillis() - resumeStartMillis);
            resumeStartMillis = 0;
        }
        Logger.log("DrawHolderLive", "stop");
    }

    public final void reportDuration(long duration) {
        // Drops intervals under 10 ms, for example a 5 ms show-then-pause flicker.
        if (duration < 10) {
            return;
        }
        EventBuilder builder = EventBuilder.create(logId, "live_preview_over", groupId);
        builder.put("duration", String.valueOf(duration));
        builder.put("show_scene", feedType == 100 ? "live_preview_feed" : "live_video_feed");
        // Reads drawItem, which initView or onBind must have set first.
        builder.put("category_server", drawItem.getCategory());

        builder.report();
    }
}
