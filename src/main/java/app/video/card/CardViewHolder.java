/*
 * Presents CardItem models in a RecyclerView as fixed-size cards. The size comes from the card
 * type and an optional height in dp. cardWidth and cardHeight call each other, but only in the
 * directions that stop: type 3 with a positive height is resolved in cardHeight, and every other
 * case is resolved in cardWidth from the screen width. createItemView sizes each inflated card.
 * bindView loads the first image at half that size and sets a truncated title. setRecyclerView and
 * setParams must be called before either method, because both read those fields.
 */
package app.video.card;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.sdk.dp.DPWidgetVideoCardParams;
import com.bytedance.sdk.dp.R;

import app.video.ui.widget.video.adapter.BasePresenter;
import app.video.ui.widget.video.adapter.ViewHolder;
import app.video.ui.widget.video.core.ContextHolder;
import app.video.ui.widget.video.model.CardItem;
import app.video.ui.widget.video.model.ImageInfo;
import app.video.ui.widget.video.util.ConfigHelper;
import app.video.ui.widget.video.util.TextHelper;

public class CardViewHolder extends BasePresenter {

    public int position;
    public RecyclerView recyclerView;
    public DPWidgetVideoCardParams params;

    // type 3 with an explicit card height derives its width from that height
    public static int cardWidth(int cardType, int cardHeight) {
        // Width is the screen width divided by a per-type factor. Types other than 2 and 3 use the
        // same factor as type 3 without a height.
        float widthRatio;
        switch (cardType) {
            case 2:
                widthRatio = 2.586207f;
                break;
            case 3:
                widthRatio = 1.5182186f;
                if (cardHeight > 0) {
                    // Width follows from the pixel height. For example, if dpToPx gives 600, the
                    // width is (int)(600 / 1.3562753) = 442.
                    return (int) (cardHeight(cardType, cardHeight) / 1.3562753f);
                }
                break;
            default:
                widthRatio = 1.5182186f;
                break;
        }
        // With a 1080px screen and type 2, the width is (int)(1080 / 2.586207) = 417.
        return (int) (ConfigHelper.getScreenWidth(ContextHolder.getContext()) / widthRatio);
    }

    public static int cardHeight(int cardType, int cardHeight) {
        // Only type 3 with a positive dp height uses that height directly, converted to pixels.
        // Here a zero or negative height means none was given.
        if (cardType == 3 && cardHeight > 0) {
            return ConfigHelper.dpToPx(cardHeight);
        }
        // Height is the width times 1.3562753. For type 2 on a 1080px screen, that is (int)(417 *
        // 1.3562753) = 565.
        return (int) (cardWidth(cardType, cardHeight) * 1.3562753f);
    }

    @Override
    public boolean matches(Object item, int position) {
        return item instanceof CardItem;
    }

    @Override
    public Object createItemView() {
        // The layout is inflated against the RecyclerView without attaching it, so it gets layout
        // params that can be resized before the adapter adds the view.
        View view = LayoutInflater.from(ContextHolder.getContext()).inflate(R.layout.ttdp_video_card_item, recyclerView, false);
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp != null) {
            // The position field is the value passed as the card type, so it must be set before
            // views are created.
            lp.width = cardWidth(position, params.mCardHeight);
            lp.height = cardHeight(position, params.mCardHeight);
            view.setLayoutParams(lp);
        }
        return view;
    }

    public void setRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    public void setParams(DPWidgetVideoCardParams params) {
        this.params = params;
    }

    @Override
    public void bindView(ViewHolder holder, Object model, int position) {
        // A null holder or a model of another type leaves the view unchanged.
        if (holder == null || !(model instanceof CardItem)) {
            return;
        }
        CardItem item = (CardItem) model;
        String image = null;
        // With no images the URL stays null and is still passed to setImage.
        if (item.getImages() != null && !item.getImages().isEmpty()) {
            image = ((ImageInfo) item.getImages().get(0)).getUrl();
        }
        // The image is requested at half the card's width and height, computed with the same type
        // and height as the card itself.
        holder.setImage(R.id.ttdp_video_card_item_iv, image, cardWidth(this.position, params.mCardHeight) / 2, cardHeight(this.position, params.mCardHeight) / 2);
        // The title is passed through TextHelper.truncate with a limit of 24.
        holder.setText(R.id.ttdp_video_card_item_tv, TextHelper.truncate(item.getTitle(), 24));
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
