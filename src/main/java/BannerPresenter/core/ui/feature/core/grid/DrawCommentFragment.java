/*
 * Renders feed items as two-per-row grid cards for a RecyclerView. createView inflates a card
 * sized to half the RecyclerView's width and records that width in itemWidth. bindData reads
 * itemWidth to size the cover by a fixed aspect ratio, then fills the cover, title, author, like
 * count and avatar. setRecyclerView must be called before createView. spec must be set before any
 * long click, because long clicks are forwarded to it.
 */
package BannerPresenter.core.ui.feature.core.grid;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.sdk.dp.DPWidgetGridParams;
import com.bytedance.sdk.dp.R;

import BannerPresenter.core.ui.feature.core.adapter.ItemViewDelegate;
import BannerPresenter.core.ui.feature.core.adapter.ItemViewHolder;
import BannerPresenter.core.ui.feature.core.global.DP;
import BannerPresenter.core.ui.feature.core.model.Feed;
import BannerPresenter.core.ui.feature.core.model.Image;
import BannerPresenter.core.ui.feature.core.model.Video;
import BannerPresenter.core.ui.feature.core.util.ConfigHelper;
import BannerPresenter.core.ui.feature.core.util.CountUtils;

public class DrawCommentFragment extends ItemViewDelegate {

    public RecyclerView recyclerView;
    /**
     * Stays 0 until createView sees a laid-out RecyclerView; while it is 0, bindData leaves the
     * cover's size alone.
     */
    public int itemWidth;
    public String category;
    public AdResponse.Spec spec;

    /**
     * get half width
     */
    public static int halfWidth(int width) {
        // Integer division rounds down, e.g. 1081 gives 540.
        return width / 2;
    }

    @Override
    public boolean isForViewType(Object data, int position) {
        return data instanceof Feed;
    }

    @Override
    public Object createView() {
        // Passing false uses the RecyclerView only to build layout params; the view is not
        // attached here.
        View content = LayoutInflater.from(DP.getContext()).inflate(R.layout.ttdp_item_grid_video_card, recyclerView, false);
        ViewGroup.LayoutParams params = content.getLayoutParams();
        if (params != null) {
            int recyclerViewWidth = recyclerView.getWidth();
            // Before layout the width is 0, so the inflated size is kept and itemWidth is left
            // unchanged.
            if (recyclerViewWidth > 0) {
                params.width = halfWidth(recyclerViewWidth);
                params.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
                itemWidth = params.width;
            }
            content.setLayoutParams(params);
        }
        return content;
    }

    public void setCategory(DPWidgetGridParams params, String category) {
        this.category = category;
    }

    /**
     * cover height for the given width
     */
    public static int scaleHeight(int width) {
        // The cast truncates, e.g. 540 × 1.2108433 ≈ 653.86 gives 653.
        return (int) (width * 1.2108433F);
    }

    @Override
    public void bindData(ItemViewHolder holder, Object data, int position) {
        if (holder == null) {
            return;
        }

        if (!(data instanceof Feed)) {
            return;
        }

        final Feed item = (Feed) data;

        final Video video = item.getVideo();
        String videoCover = null;
        if (video != null) {
            videoCover = item.getVideo().getCoverUrl();
        }
        // Falls back to the first image when there is no video or its cover URL is null; with
        // neither, a null URL reaches loadImage.
        if (videoCover == null) {
            if (item.getImages() != null && !item.getImages().isEmpty()) {
                videoCover = ((Image) item.getImages().get(0)).getUrl();
            }
        }
        String authorName = null;
        String authorAvatar = null;
        if (item.getAuthor() != null) {
            authorName = item.getAuthor().getName();
            authorAvatar = item.getAuthor().getAvatarUrl();
        }

        ImageView cover = (ImageView) holder.getView(R.id.ttdp_grid_item_cover);
        if (itemWidth > 0) {
            // This cast requires the cover's parent in the layout to be a RelativeLayout.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) cover.getLayoutParams();
            params.width = itemWidth;
            params.height = scaleHeight(itemWidth);
            cover.setLayoutParams(params);
        }
        holder.setTag(R.id.ttdp_grid_item_layout, item);
        // Requests the cover at half the screen's width and height.
        holder.loadImage(R.id.ttdp_grid_item_cover, videoCover, ConfigHelper.getScreenWidth(DP.getContext()) / 2, ConfigHelper.getScreenHeight(DP.getContext()) / 2);
        holder.setText(R.id.ttdp_grid_item_desc, item.getTitle());
        holder.setText(R.id.ttdp_grid_item_author, authorName);

        holder.setText(R.id.ttdp_grid_item_like, CountUtils.format(item.getLikeCount(), 2));

        holder.loadImage(R.id.ttdp_grid_item_avatar, authorAvatar, ConfigHelper.dp2px(16.0F), ConfigHelper.dp2px(16.0F));

        holder.setOnLongClickListener(R.id.ttdp_grid_item_layout, new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Uses the position captured at bind time; returning true consumes the long click
                // so no normal click follows.
                spec.onItemLongClick(holder.getView(R.id.ttdp_grid_item_anchor_view), position);
                return true;
            }
        });

    }

    public void setRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    public void setSpec(AdResponse.Spec spec) {
        this.spec = spec;
    }

}
