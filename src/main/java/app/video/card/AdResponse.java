/*
 * Builds a video-card feed item from the lists, parameters, position, listener and scene it is
 * given. It creates its view lazily on the first getView call and keeps it for later calls. A show
 * event is reported only once that view exists. destroy drops the listener-registry entry keyed by
 * the params hash code. The text, count and time getters return fixed empty values.
 */
package app.video.card;

import android.view.View;

import com.bytedance.sdk.dp.DPWidgetVideoCardParams;

import java.util.List;

import app.video.ui.widget.video.base.BaseFeedCard;
import app.video.ui.widget.video.callback.CardListener;
import app.video.ui.widget.video.callback.ListenerRegistry;
import app.video.ui.widget.video.core.ContextHolder;
import app.cache.event.EventTracker;
import app.video.ui.widget.video.model.CardItem;

public class AdResponse extends BaseFeedCard {

    public List<Object> items;
    public List<Object> extras;

    public View view;
    public CardListener holder;
    public int position;

    public DPWidgetVideoCardParams params;
    public String scene;

    /**
     * Only stores the arguments; no view is built here, so construction stays cheap until getView
     * is first called.
     */
    public AdResponse(List<Object> items, List<Object> extras, DPWidgetVideoCardParams params, int position, CardListener holder, String scene) {
        this.items = items;
        this.extras = extras;
        this.holder = holder;
        this.position = position;
        this.params = params;
        this.scene = scene;
    }

    @Override
    public void destroy() {
        // The registry entry is looked up by params.hashCode(), so with null params there is no
        // key and nothing is removed.
        if (params != null) {
            ListenerRegistry.getInstance().remove(params.hashCode());
        }
    }

    @Override
    public View getView() {
        // The view is built once with the constructor's arguments and cached. Later calls return
        // the same instance even if the public fields have changed since.
        if (view == null) {
            view = VideoCardView.create(ContextHolder.getContext(), params, items, extras, position, holder, scene);
        }
        return view;
    }

    @Override
    public void reportShow() {
        super.reportShow();
        // The super call always runs, but the tracker event fires only after getView has built the
        // view. The first item is passed as a CardItem, or null when the list is null or empty.
        if (view != null) {
            EventTracker.reportShow("video_short_card", params.mComponentPosition, params.mScene, items != null && !items.isEmpty() ? (CardItem) items.get(0) : null);
        }
    }

    @Override
    public String getTitle() {
        return "";
    }

    @Override
    public int getCommentCount() {
        return 0;
    }

    @Override
    public long getPublishTime() {
        return 0;
    }

    @Override
    public String getUserName() {
        return null;
    }
}
