/*
 * Adapter for a feed that builds a holder for each item by view type and keeps one active holder
 * for playback. getItemViewType gives each item a numeric code, and onCreateViewHolder sends it to
 * createHolder. createHolder builds an ad, news or video holder from the configs, draw params and
 * EventBuilder that the setters stored. setRelatedHolder switches the active holder and releases
 * the previous one; resume and pause forward to it, and replaceItems releases it when the item
 * list is replaced. instantiateItem records a StatusItem for ad, video and news items, and
 * getTotalCount adds those records to the item count.
 */
package app.draw.ad.video.draw.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import app.draw.ad.video.draw.config.ChannelConfig;
import app.draw.ad.video.draw.model.CoinApi;
import app.draw.ad.video.draw.model.VideoHolder;
import app.draw.ad.video.draw.util.CodeIdUtils;
import app.draw.ad.video.video.ad.IxleMex;

import com.bytedance.sdk.dp.DPWidgetDrawParams;

import java.util.ArrayList;
import java.util.List;

public class Consumer extends IxleMex {
    /**
     * Gains one entry on each instantiateItem call for a recognised item; nothing in this class
     * removes entries.
     */
    public List<StatusItem> statusView;
    /**
     * Passed into every holder constructor. It is separate from the position argument that
     * createHolder receives.
     */
    public int position = 0;
    /**
     * Position of the active holder, or -1 when none is set; setRelatedHolder compares against it
     * to skip repeat calls for the same position.
     */
    public int titleText = -1;
    /**
     * The active holder, the only one that resume, pause and replaceItems act on.
     */
    public BaseDrawHolder relatedWebView;
    public Consumer.EventBuilder dateText;
    public ChannelConfig headerConfig;
    public ChannelConfig footerConfig;
    public ChannelConfig scrollerLayout;
    public DPWidgetDrawParams drawParams;
    public String detailWebView;
    public String secondStatusView;
    public int pageState;

    public Consumer(Context context) {
        super(context);
        statusView = new ArrayList<>();
    }

    @Override
    public IxleMex.Holder onCreateViewHolder(ViewGroup parent, int viewType, int position) {
        return createHolder(parent, viewType, position);
    }

    @Override
    public Object instantiateItem(int position) {
        final Object object = super.instantiateItem(position);
        if (object instanceof CoinApi) {
            final CoinApi data = ((CoinApi) object);
            if (data.isAd()) {
                // Appended on every call, so instantiating the same position twice records it
                // twice.
                statusView.add(StatusItem.ofAd(position));
            } else if (data.isVideo()) {
                statusView.add(StatusItem.ofVideo(position));
            } else if (data.isNews()) {
                statusView.add(StatusItem.ofNews(position));
            }
        } else if (object instanceof NativeAdItem || object instanceof AdResponse) {
            statusView.add(StatusItem.ofAd(position));
        }
        return object;
    }

    public BaseDrawHolder createHolder(ViewGroup parent, int viewType, int position) {
        if (viewType == 2000) {
            // createHolder passes the field values current at that moment into each constructor,
            // so a setter affects only holders created after it runs.
            return new ConfigHelper(this.position, headerConfig, dateText, drawParams);
        } else if (viewType == 2001) {
            return new DrawHolderAdNative(this.position, headerConfig, dateText, drawParams);
        } else if (viewType == 2002) {
            return new DrawAdEntity(this.position, headerConfig, dateText, drawParams);
        } else if (viewType == 2003) {
            return new CardHandler(this.position, headerConfig, dateText, drawParams);
        } else if (viewType == 1001) {
            return new NewsPresenter(this.position, dateText, drawParams, pageState, detailWebView, secondStatusView);
        }
        // Code 1000, and any code not matched above, gets a video card, the only holder type that
        // receives all three configs.
        return new VideoCardPresenter(this.position, dateText, drawParams, pageState, detailWebView, secondStatusView, headerConfig, footerConfig, scrollerLayout);
    }

    @Override
    public void bindHolder(IxleMex.Holder holder, Object item, int position, boolean isVisible) {
        // The cast holds for holders made by onCreateViewHolder, because createHolder returns a
        // BaseDrawHolder for every code.
        bindHolder(((BaseDrawHolder) holder), item, position, isVisible);
    }

    public void bindHolder(BaseDrawHolder holder, final Object item, int position, boolean isVisible) {

    }

    public void setPageState(int state){
        this.pageState = state;
    }

    public int getTotalCount() {
        // Example: 10 items, of which 3 were instantiated as recognised types, gives 13.
        return getCount() + statusView.size();
    }

    public void setRelatedHolder(int position, BaseDrawHolder holder, boolean play) {
        // Repeat calls for the active position keep the current holder running instead of
        // releasing and reattaching it.
        if (this.titleText == position) {
            return;
        }
        this.titleText = position;
        if (relatedWebView != null) {
            relatedWebView.setActive(false);
            relatedWebView.release();
            relatedWebView = null;
        }
        // A null holder clears the active holder but still records the position in titleText.
        relatedWebView = holder;
        if (holder != null) {
            holder.attach();
            if (play) holder.play();

        }
    }

    public void replaceItems(List<Object> objects, Runnable onLoadFinish) {
        if (relatedWebView != null) {
            // The holder is marked active and the callback runs before setItems swaps the data.
            // The holder is released only afterwards.
            relatedWebView.setActive(true);
        }
        if (onLoadFinish != null) {
            onLoadFinish.run();
        }
        setItems(objects);
        // Resetting to -1 lets the next setRelatedHolder call run for any non-negative position,
        // including the one that was active before.
        titleText = -1;
        if (relatedWebView != null) {
            relatedWebView.release();
            relatedWebView = null;
        }
    }

    public void setEventBuilder(Consumer.EventBuilder eventBuilder) {
        this.dateText = eventBuilder;
    }

    public void resume() {
        if (null != relatedWebView) {
            relatedWebView.play();
        }
    }

    public void pause() {
        if (null != relatedWebView) {
            relatedWebView.pause();
        }
    }

    public void setSecondStatusView(String secondStatusView){
        this.secondStatusView = secondStatusView;
    }

    // Keeps only the items before the given position and reports how many were dropped.
    public int removeAfter(int position) {
        int lastPos = getCount();
        int removeCount = 0;
        // Example: with 5 items and position 2, items 0 and 1 are kept, removeCount is 3 and
        // notifyRange(2, 3) runs. With position 4, the last index, nothing changes and 0 is
        // returned.
        if (lastPos > 0 && position < lastPos - 1) {
            List<Object> last = new ArrayList<>();
            for (int i = 0; i < lastPos; i++) {
                if (i < position) {
                    Object item = getItem(i);
                    // Null items are also dropped, so the list can end up shorter than position.
                    if (item != null) last.add(item);
                }
            }
            // Writes the inherited items list directly instead of calling setItems.
            items.clear();
            items.addAll(last);
            removeCount = lastPos - position;
            notifyRange(position, removeCount);
        }
        return Math.max(removeCount, 0);
    }

    public void setConfigs(ChannelConfig headerConfig, ChannelConfig footerConfig, ChannelConfig scrollerLayout) {
        this.headerConfig = headerConfig;
        this.footerConfig = footerConfig;
        this.scrollerLayout = scrollerLayout;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setDetailWebView(String detailWebView) {
        this.detailWebView = detailWebView;
    }

    public void setDrawParams(DPWidgetDrawParams drawParams) {
        this.drawParams = drawParams;
    }

    @Override
    public int getItemViewType(int position) {
        final Object item = getItem(position);
        // These type codes must stay in step with createHolder, which maps each code back to a
        // holder class. A CoinApi that is neither ad nor news falls through to 1000.
        if (item instanceof AdResponse) {
            return 2000;
        } else if (item instanceof NativeAdItem) {
            return 2001;
        } else if (item instanceof CoinApi) {
            CoinApi resp = ((CoinApi) item);
            if (resp.isAd()) {
                // Without draw params both ids are null, and CodeIdUtils.isSameCodeId alone
                // decides between 2003 and 2002.
                String codeId = drawParams == null ? null : drawParams.mAdCodeId;
                String nativeId = drawParams == null ? null : drawParams.mNativeAdCodeId;
                if (CodeIdUtils.isSameCodeId(codeId, nativeId)) {
                    return 2003;
                } else {
                    return 2002;
                }
            } else if (resp.isNews()) {
                return 1001;
            }
        }
        return 1000;
    }

    /**
     * Callbacks that every holder receives at construction through the dateText field, so
     * setEventBuilder must run before holders are created.
     */
    public interface EventBuilder {
        Context getContext();

        AdSourceSlot getSlot();

        void onVideoShow(View view, CoinApi data);

        void onVideoClick(View view, CoinApi data);

        void reload();

        void setLoading(boolean loading);

        int getPosition();

        void setVisible(boolean visible);

        void onAdBound(VideoHolder holder);

    }

}
