/*
 * Adapter for a draw-style feed that owns eight item delegates and hands them all the same channel
 * config, widget params and title. getItemDelegates creates the delegates and stores them in
 * fields. The constructor then configures those that exist, and the ad delegate also gets a
 * loader. The coin setters walk the data list and update every VideoCard with a matching id, so a
 * caller can change coin state without knowing positions.
 */
package app.news.core.feed.news.feed;

import android.content.Context;
import android.view.View;

import com.bytedance.sdk.dp.DPWidgetNewsParams;

import java.util.ArrayList;
import java.util.List;

import app.news.core.feed.news.ad.AdLoader;
import app.news.core.feed.news.adapter.ItemDelegate;
import app.news.core.feed.news.list.MultiItemAdapter;
import app.news.core.feed.news.model.VideoCard;

public class DrawAdManager extends MultiItemAdapter {
    public CoinApi coinApi;
    public EntityDelegate entity;
    public DrawCommentFragment commentFragment;
    public Consumer consumer;
    public BasePresenter basePresenter;
    public ConfigHelper configHelper;
    public VideoCardPresenter videoCardPresenter;
    public BaseFragment fragment;

    /**
     * Configuration reaches a delegate only if its field is already set when this body runs. The
     * fields are assigned only in getItemDelegates, so this depends on that call having happened
     * during super(context). Any delegate skipped here keeps null settings.
     */
    public DrawAdManager(Context context, DrawAdManager.ChannelConfig channelConfig, AdLoader adLoader, DPWidgetNewsParams params, String title) {
        super(context);
        if (coinApi != null) {
            coinApi.setTitle(title);
            coinApi.setParams(params);
            coinApi.setChannelConfig(channelConfig);
            // Called last because building a loader reads the title and params set just above.
            coinApi.setLoaderParams(adLoader);
        }
        if (commentFragment != null) {
            commentFragment.setChannelConfig(channelConfig);
            commentFragment.setParams(params);
            commentFragment.setTitle(title);
        }
        if (consumer != null) {
            consumer.setChannelConfig(channelConfig);
            consumer.setParams(params);
            consumer.setTitle(title);
        }
        if (basePresenter != null) {
            basePresenter.setChannelConfig(channelConfig);
            basePresenter.setParams(params);
            basePresenter.setTitle(title);
        }
        if (configHelper != null) {
            configHelper.setChannelConfig(channelConfig);
            configHelper.setParams(params);
            configHelper.setTitle(title);
        }
        if (videoCardPresenter != null) {
            videoCardPresenter.setChannelConfig(channelConfig);
            videoCardPresenter.setParams(params);
            videoCardPresenter.setTitle(title);
        }
        if (entity != null) {
            entity.setChannelConfig(channelConfig);
            entity.setParams(params);
            entity.setTitle(title);
        }
        if (fragment != null) {
            fragment.setChannelConfig(channelConfig);
            fragment.setParams(params);
            fragment.setTitle(title);
        }
    }

    /**
     * Ids of zero or below and a null data list are ignored. The loop does not stop at the first
     * match, so items with duplicate ids all change, and items that are not VideoCard are skipped.
     * Only the model changes here; nothing in this method refreshes rows.
     */
    public void setCoinVisibleById(long itemId, boolean isVisible) {
        if (itemId > 0 && getDataList() != null) {
            for (Object item : getDataList()) {
                if (item instanceof VideoCard) {
                    VideoCard videoCard = (VideoCard) item;
                    if (videoCard.getId() == itemId) {
                        videoCard.setCoinVisible(isVisible);
                    }
                }
            }
        }
    }

    /**
     * Same matching rules as setCoinVisibleById, applied to the selected flag instead.
     */
    public void setCoinSelectedById(long itemId, boolean isSelected) {
        if (itemId > 0 && getDataList() != null) {
            for (Object item : getDataList()) {
                if (item instanceof VideoCard) {
                    VideoCard videoCard = (VideoCard) item;
                    if (videoCard.getId() == itemId) {
                        videoCard.setCoinSelected(isSelected);
                    }
                }
            }
        }
    }

    @Override
    public List<ItemDelegate> getItemDelegates() {
        // Each call builds fresh delegates and overwrites the fields, so settings given to earlier
        // instances are not carried over to the new ones. The list holds them in a fixed order,
        // with the ad delegate first.
        List<ItemDelegate> dataList = new ArrayList<>();
        coinApi = new CoinApi();
        entity = new EntityDelegate();
        commentFragment = new DrawCommentFragment();
        consumer = new Consumer();
        basePresenter = new BasePresenter();
        configHelper = new ConfigHelper();
        videoCardPresenter = new VideoCardPresenter();
        fragment = new BaseFragment();
        dataList.add(coinApi);
        dataList.add(entity);
        dataList.add(commentFragment);
        dataList.add(consumer);
        dataList.add(basePresenter);
        dataList.add(configHelper);
        dataList.add(videoCardPresenter);
        dataList.add(fragment);
        return dataList;
    }

    /**
     * Callback for item clicks; CoinApi also calls it with a null view when an ad fails to load.
     */
    public interface ChannelConfig {

        void onItemClick(View view, int position);
    }
}
