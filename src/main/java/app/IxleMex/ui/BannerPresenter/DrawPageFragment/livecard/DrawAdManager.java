/*
 * Adapter item that shows a live card by feeding its item's JSON into a LiveCardWidget placed
 * inside a frame. Each bind creates or re-wraps the widget, binds the data and puts its view into
 * the emptied frame. The first bind after the recycler view is marked as initialised reports the
 * item as shown if it is visible. resizeView sizes an ad view from the recycler's width.
 */
package app.IxleMex.ui.BannerPresenter.DrawPageFragment.livecard;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bytedance.sdk.dp.R;
import com.bytedance.sdk.dp.core.bulivecard.LiveCardRecyclerView;

import org.json.JSONException;

import app.IxleMex.ui.BannerPresenter.DrawPageFragment.utils.ConfigHelper;
import app.IxleMex.ui.BannerPresenter.DrawPageFragment.model.CoinApi;
import app.IxleMex.ui.BannerPresenter.AdManager.NewsDetailTextFragment.LiveCardWidget;
import app.IxleMex.ui.BannerPresenter.DrawPageFragment.adapter.BaseAdapterItem;
import app.IxleMex.ui.BannerPresenter.DrawPageFragment.adapter.ItemViewHolder;

/**
 * 直播卡片组件
 */
public class DrawAdManager extends BaseAdapterItem<CoinApi> {

    /**
     * Widget for the current bind. It is cleared in recycle, so it is only valid between bind and
     * recycle.
     */
    public LiveCardWidget widget;
    public LiveCardRecyclerView recyclerView;

    public DrawAdManager(CoinApi item, LiveCardRecyclerView recyclerView) {
        super(item);
        this.recyclerView = recyclerView;
    }

    @Override
    public void recycle(ItemViewHolder holder) {
        super.recycle(holder);
        widget = null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.ttdp_item_live_card;
    }

    @Override
    public void bind(final ItemViewHolder holder, final int position) {
        FrameLayout frameLayout = (FrameLayout) holder.findViewById(R.id.ttdp_live_card_item_frame);
        holder.setTag(R.id.ttdp_live_card_item_frame, item);
        if (frameLayout.getChildCount() == 0) {
            // The numeric arguments are passed through unchanged to LiveCardWidget.create.
            widget = LiveCardWidget.create(recyclerView.getContext(), 1, 3);

            bindWidget();

            if (widget.getView() != null) {
                frameLayout.addView(widget.getView());
            }
        } else {
            widget = LiveCardWidget.of(frameLayout.getChildAt(0));
            // The frame is emptied before the rebind and re-add so that it never holds two copies
            // of the widget view.
            frameLayout.removeAllViews();
            bindWidget();
            if (widget.getView() != null) {
                frameLayout.addView(widget.getView());
            }
        }

        // Only the first bind after setInit(true) reports a show, because the flag is cleared
        // right away. The check is posted so it runs after layout, when isItemVisible can see the
        // view's position.
        if (recyclerView.isInit()) {
            recyclerView.post(new Runnable() {
                @Override
                public void run() {
                    if (recyclerView.isItemVisible(holder.itemView)) {
                        recyclerView.onItemShown(position);
                    }
                }
            });
            recyclerView.setInit(false);
        }
    }

    public final void bindWidget() {
        // If the JSON has no request_id, the JSONException is swallowed and an empty id is passed.
        // The same id fills both id arguments.
        String requestId = "";
        try {
            requestId = item.getJsonData().getString("request_id");
        } catch (JSONException e) {
        }

        widget.bind(item.getJsonData().toString(), "live_channel", requestId, requestId, false, false, false);
    }

    @Override
    public void resizeView(View adView) {
        ViewGroup.LayoutParams params = adView.getLayoutParams();
        if (params == null) {
            return;
        }
        // Before layout the width is 0, so the params are reapplied unchanged. For example, a
        // width of 1080px at a density of 3 gives 1080 − 18 = 1062px for the height.
        int w = recyclerView.getWidth();
        if (w > 0) {
            params.width = w;
            // 高度为宽度减去 6dp
            params.height = w - ConfigHelper.dp(6f);
        }
        adView.setLayoutParams(params);
    }
}
