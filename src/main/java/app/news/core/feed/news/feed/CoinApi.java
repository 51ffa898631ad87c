/*
 * Renders the ad row of a news list. It claims every AdItem, fetches ad data for its loader each
 * time a row binds, starts the ad against the row's Activity and puts the ad's content view into
 * the row frame. The title and params must be set before setLoaderParams, because a loader built
 * there copies them. Load errors are reported through the channel config's onItemClick.
 */
package app.news.core.feed.news.feed;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import com.bytedance.sdk.dp.DPWidgetNewsParams;
import com.bytedance.sdk.dp.R;

import app.news.core.feed.news.ad.AdLoader;
import app.news.core.feed.news.ad.AdManager;
import app.news.core.feed.news.ad.DrawAdEntity;
import app.news.core.feed.news.adapter.ItemDelegate;
import app.news.core.feed.news.adapter.ItemHolder;
import app.news.core.feed.news.base.Globals;
import app.news.core.feed.news.model.AdItem;
import app.news.core.feed.news.util.UiUtils;

public class CoinApi extends ItemDelegate {
    /**
     * Loader passed to AdManager on every bind; it stays null when setLoaderParams got no loader
     * and no params had been set.
     */
    public AdLoader adLoader;
    public String title;
    public DrawAdManager.ChannelConfig channelConfig;
    public DPWidgetNewsParams params;

    /**
     * Static accessor used by the load callback to read the config at error time, so a config set
     * after loadAd still receives the report.
     */
    public static DrawAdManager.ChannelConfig getListener(CoinApi coinApi) {
        return coinApi.channelConfig;
    }

    @Override
    public boolean isForViewType(Object item, int position) {
        return item instanceof AdItem;
    }

    @Override
    public Object getLayoutId() {
        return R.layout.ttdp_item_news_ad;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public void bindData(ItemHolder holder, Object item, int position) {
        FrameLayout frameLayout = (FrameLayout) holder.findViewById(R.id.ttdp_news_item_ad_frame);
        // Ad data is fetched on every bind; when none is available the method returns before
        // touching the frame, so a rebound row keeps whatever view it already held.
        DrawAdEntity drawAdData = AdManager.getView().getAdData(adLoader);
        if (drawAdData == null) {
            return;
        }
        loadAd(holder, drawAdData, position);
        View view = drawAdData.getContentView();
        if (view != null) {
            // Clearing first keeps the frame to a single child when the same row is bound again.
            frameLayout.removeAllViews();
            frameLayout.addView(view);
        }
    }

    public final void loadAd(ItemHolder holder, DrawAdEntity drawAdData, final int position) {
        if (drawAdData == null || holder == null) {
            return;
        }
        Activity activity = null;
        // The ad loads only when the row's view context is an Activity; otherwise nothing is
        // requested and no callback fires.
        if (holder.getView() != null && holder.getView().getContext() instanceof Activity) {
            activity = (Activity) holder.getView().getContext();
        }
        if (activity != null) {
            drawAdData.loadAd(activity, new DrawAdEntity.AdResponse() {

                @Override
                public void onError(int code, String msg) {
                    // A load error is forwarded as a click with a null view and the bound
                    // position, so the listener must accept a null view.
                    if (getListener(CoinApi.this) != null) {
                        getListener(CoinApi.this).onItemClick(null, position);
                    }
                }

                @Override
                public void onAdShow() {

                }

                @Override
                public void onAdClick() {

                }
            });
        }
    }

    public void setChannelConfig(DrawAdManager.ChannelConfig channelConfig) {
        this.channelConfig = channelConfig;
    }

    // Without a given loader, builds one from the widget params when they are set.
    public void setLoaderParams(AdLoader loader) {
        if (loader == null && params != null) {
            loader = AdLoader.create(params.mScene);
            loader.setCodeId(params.mNewsListAdCodeId);
            // The hash id ties the built loader to this particular params instance.
            loader.setHashId(params.hashCode());
            loader.setTitle(title);
            // The width handed to the loader is UiUtils.create of the screen width minus the
            // padding on both sides; for example, 360 from create and a padding of 12 give 336.
            loader.setListener(UiUtils.create(UiUtils.getScreenWidth(Globals.getView())) - params.mPadding * 2);
            loader.setType(0);
        }
        this.adLoader = loader;
    }

    public void setParams(DPWidgetNewsParams params) {
        this.params = params;
    }
}
