/*
 * Holds text-chain params, page key and feed items, and shows them in a lazily built
 * DPTextChainView. initPresenter attaches a TextChainPresenter and loads with the caller's
 * callback. refresh reloads without one, and destroy removes the cache entry keyed by the params'
 * hash code.
 */
package app.feed.relatedvideo;

import android.view.View;

import androidx.annotation.NonNull;

import com.bytedance.sdk.dp.DPWidgetTextChainParams;
import com.bytedance.sdk.dp.IDPWidgetFactory;
import com.bytedance.sdk.dp.core.bucomponent.textlink.DPTextChainView;

import java.util.List;

import app.sdk.dp.core.common.cache.PresenterCache;
import app.cache.event.EventTracker;
import app.sdk.dp.core.common.model.FeedItem;
import app.sdk.dp.core.common.widget.BaseWidget;

public class TextChainWidget extends BaseWidget {
    public TextChainPresenter presenter;
    public DPTextChainView textChainView;
    public List<FeedItem> chainItems;
    public String pageKey;
    public DPWidgetTextChainParams chainParams;
    public IDPWidgetFactory.Callback callback;

    public TextChainWidget(String pageKey, DPWidgetTextChainParams params, IDPWidgetFactory.Callback listener) {
        this.pageKey = pageKey;
        this.chainParams = params;
        this.callback = listener;
    }

    @Override
    public void destroy() {
        // The key is the params' hash code, so nothing is removed when params are null.
        if (chainParams != null) {
            PresenterCache.initCache().remove(chainParams.hashCode());
        }
    }

    @Override
    public View getView() {
        // Built once from the items held at that moment; later lists reach it through
        // setChainItems.
        if (textChainView == null) {
            textChainView = DPTextChainView.蠶鱅鼕(chainParams, chainItems, pageKey);
        }
        return textChainView;
    }

    @Override
    public void refresh() {
        super.refresh();
        // Needs initPresenter to have run first; reloads with a null callback.
        presenter.load(null);
    }

    @Override
    public void reportShow() {
        super.reportShow();
        if (textChainView != null) {
            // Sends the first chain item, or null when the list is null or empty.
            EventTracker.reportShow("video_text_chain", chainParams.mComponentPosition, chainParams.mScene, (chainItems != null && !chainItems.isEmpty()) ? chainItems.get(0) : null);
        }
    }

    public void initPresenter() {
        presenter = new TextChainPresenter();
        presenter.attach(this);
        presenter.setParams(chainParams);
        presenter.load(callback);
    }

    public void setChainItems(@NonNull List<FeedItem> list) {
        chainItems = list;
        // Before the view exists, the list is only stored for getView to use.
        if (textChainView != null) {
            textChainView.貜齇蠶癵鼕蠶籲龘(list, chainParams, pageKey);
        }
    }
}
