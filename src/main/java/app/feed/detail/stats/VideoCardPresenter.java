/*
 * Binds ad rows in a list. Only AdView items use this presenter. bindView looks up the ad item for
 * the holder that setAdData stored, starts loading it against the row's Activity, and puts the
 * ad's view into the row frame. Call setAdData before binding, because the lookup uses whatever
 * holder was stored last. A failed load is reported to the listener with the row position.
 */
package app.feed.detail.stats;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import com.bytedance.sdk.dp.R;

import app.feed.core.ad.AdHolder;
import app.feed.core.ad.AdItem;
import app.feed.core.ad.AdManager;
import app.feed.core.ad.AdViewBinder;
import app.feed.core.adapter.BannerPresenter;
import app.feed.core.adapter.ViewHolder;
import app.feed.core.model.AdView;

public class VideoCardPresenter extends BannerPresenter {

    public BasePresenter.AdListener callback;
    public AdHolder adHolder;

    @Override
    public boolean isForViewType(Object item, int position) {
        return item instanceof AdView;
    }


    @Override
    public Object getLayoutId() {
        return R.layout.ttdp_item_news_related_ad;
    }

    @Override
    public void bindView(ViewHolder holder, Object item, int position) {
        FrameLayout parent = (FrameLayout) holder.findViewById(R.id.ttdp_news_related_item_ad_frame);
        // If no ad item matches the stored holder, the row is left as it is.
        AdItem adItem = AdManager.getInstance().findAdItem(adHolder);
        if (adItem == null) {
            return;
        }
        // The load only starts here. The view attached below is whatever getView returns at this
        // point.
        bindAd(holder, adItem, position);
        View adView = adItem.getView();
        if (adView != null) {
            // Recycled rows may still hold an earlier ad view, so the frame is cleared before
            // adding this one.
            parent.removeAllViews();
            parent.addView(adView);
            AdViewBinder.setAdView(parent);
        }
    }

    public final void bindAd(final ViewHolder viewHolder, AdItem item, int position) {
        if (item == null || viewHolder == null) {
            return;
        }
        Activity activity = null;
        // Loading needs an Activity. With any other context, nothing loads and no error is
        // reported.
        if (viewHolder.getItemView() != null && viewHolder.getItemView().getContext() instanceof Activity) {
            activity = (Activity) viewHolder.getItemView().getContext();
        }

        if (activity == null) {
            return;
        }

        item.load(activity, new AdItem.Callback() {
            @Override
            public void onError(int code, String message) {
                // Tell the listener that the ad at this position failed
                if (callback != null) {
                    // A null item marks a failure, and the position tells the listener which row
                    // failed.
                    callback.onItemAction(null, position);
                }
            }

            @Override
            public void onSuccess() {

            }

            @Override
            public void onClose() {

            }
        });
    }

    public void setAdData(BasePresenter.AdListener callback) {
        this.callback = callback;
        // A null listener clears the callback but keeps the holder from the earlier call.
        if (callback == null) {
            return;
        }
        adHolder = callback.getAdHolder();
    }
}
