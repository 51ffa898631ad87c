/*
 * Adapts one CoinApi item into a feed card: the text and count getters read it, falling back to an
 * empty string or zero when it is null, while the card view is created on the first getView call
 * and reused after that. showInnerPush and reportShow act on that view only once getView has run,
 * and destroy passes the params' hash code to the shared InnerPushManager.
 */
package app.feed.innerpush.card;

import android.view.View;

import com.bytedance.sdk.dp.DPWidgetInnerPushParams;

import app.content.core.feed.innerpush.base.BaseFeedCard;
import app.content.core.feed.innerpush.manager.InnerPushManager;
import app.content.core.feed.innerpush.model.CoinApi;
import app.content.core.feed.innerpush.report.EventTracker;

public class DrawAdManager extends BaseFeedCard {

    public CoinApi data;
    public DPWidgetInnerPushParams params;
    public CDHourCoinViewModel viewModel;
    public String pageTag;

    /**
     * No view is created here, so viewModel stays null until getView; show and report calls made
     * before that do only the base-class work.
     */
    public DrawAdManager(CoinApi data, DPWidgetInnerPushParams params, String pageTag) {
        this.data = data;
        this.params = params;
        this.pageTag = pageTag;
    }

    @Override
    public View getView() {
        // The card view is built lazily on first request.
        if (viewModel == null) {
            viewModel = CDHourCoinViewModel.createView(params, data, pageTag);
        }
        return viewModel;
    }

    @Override
    public String getTitle() {
        return data == null ? "" : data.getTitle();
    }

    @Override
    public String getUserName() {
        // Returns an empty string when either the item or its user is null.
        return data == null || data.getUser() == null ? "" : data.getUser().getName();
    }

    @Override
    public long getPublishTime() {
        // Publish time is held in seconds; callers expect milliseconds.
        return data == null ? 0 : data.getPublishTimeSeconds() * 1000L;
    }

    @Override
    public int getCommentCount() {
        return data == null ? 0 : data.getCommentCount();
    }

    @Override
    public void showInnerPush() {
        super.showInnerPush();
        if (viewModel != null) {
            viewModel.show();
        }
    }

    @Override
    public void reportShow() {
        super.reportShow();
        // A show event is sent only for a card whose view was built and whose params are
        // non-null.
        if (viewModel != null && params != null) {
            EventTracker
                    .sendShow("video_inner_push", params.mComponentPosition, params.mScene, data);
        }
    }

    @Override
    public void destroy() {
        // Nothing is released when params is null.
        if (params != null) {
            InnerPushManager.getInstance().release(params.hashCode());
        }
    }
}
