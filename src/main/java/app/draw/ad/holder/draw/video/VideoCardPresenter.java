/*
 * Presents one draw-feed video card: it loads comments for the card's item and reports like clicks
 * to the host. bindComment reads the item from scrollerLayout, asks CommentManager to load
 * comments for the item's comment text, then stops any current player, binds the first comment and
 * plays it. The play callbacks toggle the playing state and drive the visible player.
 * sendLikeEvent passes the group id and a category name, built from pageIndex and channelId, to
 * the listener held in drawParams.
 */
package app.draw.ad.holder.draw.video;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.draw.ad.holder.draw.comment.CommentItem;
import app.draw.ad.holder.draw.comment.CommentLoadTask;
import app.draw.ad.holder.draw.comment.CommentLoader;
import app.draw.ad.holder.draw.comment.CommentManager;
import app.draw.ad.holder.draw.feed.VideoItem;
import app.draw.ad.holder.draw.settings.DrawSettings;
import app.draw.ad.holder.draw.util.CategoryNames;

import com.bytedance.sdk.dp.DPWidgetDrawParams;
import com.bytedance.sdk.dp.core.view.like.DPLikeAnimLayout;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VideoCardPresenter extends BaseDrawHolder<VideoItem> {
    /**
     * Combined with pageIndex by CategoryNames.categoryName to form the category name sent with
     * like events.
     */
    public int channelId;
    public int pageIndex = 0;

    /**
     * Its mListener receives like events; while this is null, sendLikeEvent sends nothing.
     */
    public DPWidgetDrawParams drawParams;

    public boolean contentReady = false;

    public ImageView commentIcon;
    public LinearLayout commentContainer;
    public TextView titleText;

    // like
    public DPLikeAnimLayout likeAnimLayout;

    /**
     * Created eagerly, so it is non-null unless reassigned, and sendLikeEvent then always adds a
     * category name.
     */
    public CommentStateHolder secondStatusView = new CommentStateHolder();

    public View contentContainer;

    /**
     * Starts an asynchronous comment load for the current item; results arrive in the callback
     * below.
     */
    public final void bindComment() {
        if (scrollerLayout == null) {
            return;
        }
        VideoItem item = scrollerLayout.getData();
        // TextUtils.isEmpty counts both null and "" as empty, so items without comment text are
        // skipped. A non-null loadRequest also stops a second load from starting.
        if (item == null || TextUtils.isEmpty(item.getCommentText()) || loadRequest != null) {
            return;
        }
        CommentLoader loader = CommentLoader.obtain();
        loader.setCategory(item.getCommentText());
        loader.setItem(scrollerLayout);
        CommentManager.getInstance().load(feedListener, loader, new CommentLoadTask.CommentLoadCallback() {
            @Override
            public void onLoaded(List<CommentItem> items) {
                // A null or empty result leaves the card unchanged; only the first comment is
                // bound and played, even when several arrive.
                if (items != null && !items.isEmpty()) {
                    // Any running player is stopped before bindItem, so the new comment starts
                    // from a stopped player.
                    if (VideoCardPresenter.getPlayer(VideoCardPresenter.this) != null) {
                        VideoCardPresenter.getPlayer(VideoCardPresenter.this).stop();
                    }
                    VideoCardPresenter.bindItem(VideoCardPresenter.this, items.get(0));
                    if (VideoCardPresenter.getPlayer(VideoCardPresenter.this) != null) {
                        VideoCardPresenter.getPlayer(VideoCardPresenter.this).play(new CommentItem.PlayCallback() {
                            @Override
                            public void onShown() {
                                // On show the playing flag is cleared; f() is called only when the
                                // card is not paused, a visible player exists and its h() returns
                                // false.
                                VideoCardPresenter.setPlayingState(VideoCardPresenter.this, false);
                                if (!VideoCardPresenter.isPaused(VideoCardPresenter.this)
                                        && VideoCardPresenter.getVisiblePlayer(VideoCardPresenter.this) != null
                                        && !VideoCardPresenter.getVisiblePlayer(VideoCardPresenter.this).h()) {
                                    VideoCardPresenter.getVisiblePlayer(VideoCardPresenter.this).f();
                                }
                            }

                            @Override
                            public void onTouch(View view, CommentItem item) {
                            }

                            @Override
                            public void onHide(View view, CommentItem item) {
                            }

                            @Override
                            public void onClick(CommentItem item) {
                                // A click sets the playing flag, and g() runs only when the
                                // visible player's h() returns true, the reverse of the onShown
                                // check.
                                VideoCardPresenter.setPlayingState(VideoCardPresenter.this, true);
                                if (VideoCardPresenter.getVisiblePlayer(VideoCardPresenter.this) != null
                                        && VideoCardPresenter.getVisiblePlayer(VideoCardPresenter.this).h()) {
                                    VideoCardPresenter.getVisiblePlayer(VideoCardPresenter.this).g();
                                }
                            }

                            @Override
                            public void onScroll(CommentItem item, float progress, float total) {
                            }

                            @Override
                            public void onDismiss(CommentItem item, String type, int progress) {
                            }
                        });
                    }
                    // Runs after playback has started; with a settings count of 0 the comment
                    // state is reset each time a load succeeds.
                    if (DrawSettings.getInstance().getCount() == 0) {
                        VideoCardPresenter.resetCommentState(VideoCardPresenter.this);
                    }
                }
            }

            // Load errors are dropped; nothing is shown and no retry is made here.
            @Override
            public void onError(int code, String msg) {
            }
        });
    }

    public final void sendLikeEvent(boolean isLike) {
        DPWidgetDrawParams params = drawParams;
        // All three must be present; if any is null the like event is not sent.
        if (params != null && params.mListener != null && scrollerLayout != null) {
            Map<String, Object> map = new HashMap<>();
            map.put("group_id", scrollerLayout.getGroupId());
            if (secondStatusView != null) {
                String categoryName = CategoryNames.categoryName(pageIndex, channelId);
                map.put("category_name", categoryName);
            }
            drawParams.mListener.onDPClickLike(isLike, map);
        }
    }
}
