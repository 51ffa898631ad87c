/*
 * Card delegate that supplies a blank placeholder card for EmptyHolder items, sized like the video
 * cards around it. Callers set the type, card params and RecyclerView through the setters before
 * getLayout inflates the empty layout and applies the size from computeWidth and computeHeight.
 */
package app.IxleMex.ui.BannerPresenter.DrawPageFragment.card;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.sdk.dp.DPWidgetVideoCardParams;
import com.bytedance.sdk.dp.R;

import app.IxleMex.ui.BannerPresenter.DrawPageFragment.adapter.BaseCardDelegate;
import app.IxleMex.ui.BannerPresenter.DrawPageFragment.adapter.BaseViewHolder;
import app.IxleMex.ui.BannerPresenter.DrawPageFragment.helper.ConfigHelper;
import app.IxleMex.ui.BannerPresenter.DrawPageFragment.holder.EmptyHolder;
import app.IxleMex.ui.BannerPresenter.DrawPageFragment.util.DisplayUtils;

public class CoinApi extends BaseCardDelegate {

    public RecyclerView recyclerView;
    public DPWidgetVideoCardParams cardParams;
    public int type;

    /**
     * For type 3 with a positive card height, the width is derived back from the configured
     * height. Otherwise it is the screen width divided by a per-type ratio: type 2 on a 1080px
     * screen gives 1080 / 2.586207 ≈ 417.
     */
    public static int computeWidth(int type, int cardHeight) {
        // 按类型选择屏幕宽度与卡片宽度的比例
        float ratio = type == 2 ? 2.586207f : 1.5182186f;
        return (int) (type == 3 && cardHeight > 0 ? computeHeight(type, cardHeight) / 1.3562753f
                : ConfigHelper.getScreenWidth(DisplayUtils.getContext()) / ratio);
    }

    public static int computeHeight(int type, int cardHeight) {
        if (type == 3 && cardHeight > 0) {
            return ConfigHelper.toHeight(cardHeight);
        }
        // Other cases scale the width by the same 1.3562753 ratio, so width 417 gives height 565.
        // computeWidth never calls back here in these cases, so the two methods do not recurse
        // endlessly.
        return (int) (computeWidth(type, cardHeight) * 1.3562753f);
    }

    @Override
    public boolean isSupported(Object holder, int type) {
        return holder instanceof EmptyHolder;
    }

    @Override
    public void bind(BaseViewHolder holder, Object data, int pos) {

    }

    @Override
    public Object getLayout() {
        // cardParams must be set before this runs. The RecyclerView is only the parent for the
        // layout params, since attachToRoot is false.
        View emptyView = LayoutInflater.from(DisplayUtils.getContext()).inflate(R.layout.ttdp_video_card_empty_item, recyclerView, false);
        ViewGroup.LayoutParams layoutParams = emptyView.getLayoutParams();
        if (layoutParams != null) {
            layoutParams.width = computeWidth(type, cardParams.mCardHeight);
            layoutParams.height = computeHeight(type, cardParams.mCardHeight);
            emptyView.setLayoutParams(layoutParams);
        }
        return emptyView;
    }

    public void setCardParams(DPWidgetVideoCardParams params) {
        this.cardParams = params;
    }

    public void setRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    public void setType(int type) {
        this.type = type;
    }
}
