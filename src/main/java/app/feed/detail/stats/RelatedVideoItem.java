/*
 * Binds a FeedItem into a related-video row. onBindView fills the title, source, duration, comment
 * count, read colour and thumbnail. onBind hands the item to the detail activity using position,
 * scene and page key from the widget, and records the item as read in ReadRecordManager, which
 * onBindView checks later.
 */
package app.feed.detail.stats;

import com.bytedance.sdk.dp.R;
import com.bytedance.sdk.dp.act.DPNewsDetailActivity;

import app.sdk.dp.core.common.adapter.ItemBase;
import app.sdk.dp.core.common.adapter.ItemHolder;
import app.sdk.dp.core.common.global.GlobalContext;
import app.sdk.dp.core.common.model.FeedItem;
import app.sdk.dp.core.common.model.ImageInfo;
import app.sdk.dp.core.common.util.FormatUtils;
import app.sdk.dp.core.common.util.ReadRecordManager;

public class RelatedVideoItem extends ItemBase {

    /**
     * Source of list position, scene and page key for onBind; null until setPresenter runs, so it
     * must be set before binding.
     */
    public BasePresenter.Widget widget;

    public void setPresenter(BasePresenter.Widget widget) {
        this.widget = widget;
    }

    @Override
    public boolean isSupport(Object obj, int pos) {
        FeedItem item = null;
        if (obj instanceof FeedItem) {
            item = (FeedItem) obj;
        }
        if (item == null) {
            return false;
        }
        // The item is marked shown before the validity check, so rejected invalid items are marked
        // too.
        item.markShown();
        return item.isValid();
    }

    @Override
    public Object getLayoutId() {
        return R.layout.ttdp_item_news_related_video;
    }

    @Override
    public void onBind(ItemHolder holder, Object obj, int pos) {
        if (holder != null && obj instanceof FeedItem) {
            FeedItem item = (FeedItem) obj;
            NewsDetailParams params = NewsDetailParams.create();
            // Parameters carry the widget's list position, origin scene, the item and page key;
            // the widget's consume runs after the activity call.
            params.setFromList(true, widget.getPosition());
            params.setDetailFrom(widget.data().fromScene);
            params.setItem(item);
            params.setPageKey(widget.data().pageKey);
            DPNewsDetailActivity.爩颱(params);
            widget.consume();

            item.setShown(true);

            // The title is greyed and the id is recorded as read, matching what onBindView shows
            // on later binds.
            holder.setTextColor(R.id.ttdp_news_title, GlobalContext.getContext().getResources()
                    .getColor(R.color.ttdp_news_source_text_color));
            ReadRecordManager.getInstance().markRead(item.getId());
        }
    }

    @Override
    public void onBindView(ItemHolder holder, Object obj, int pos) {
        if (holder != null && obj instanceof FeedItem) {
            FeedItem item = (FeedItem) obj;
            holder.setText(R.id.ttdp_news_title, item.getTitle());

            String source = item.getSource();
            // Source text is formatted with a limit of 12.
            source = FormatUtils.formatSource(source, 12);

            holder.setText(R.id.ttdp_news_source, source);
            holder.setText(R.id.ttdp_news_tv_video_duration, FormatUtils.formatDuration(item.getDuration()));

            //评论数
            int comments = item.getCommentCount();
            // Counts of 10000 or more are shown in units of ten thousand with integer division:
            // 25000 gives "2万", 19999 gives "1万", and 9999 stays "9999".
            String commentsStr = "";
            if (comments >= 10000) {
                comments = comments / 10000;
                commentsStr = "万";
            }
            holder.setText(R.id.ttdp_news_comment_count, comments + commentsStr);

            // 已读的条目标题置灰
            if (item.isRead() || ReadRecordManager.getInstance().isRead(item.getId())) {
                holder.setTextColor(R.id.ttdp_news_title, GlobalContext.getContext().getResources()
                        .getColor(R.color.ttdp_news_source_text_color));
            } else {
                holder.setTextColor(R.id.ttdp_news_title, GlobalContext.getContext().getResources()
                        .getColor(R.color.ttdp_news_title_text_color));
            }

            // The cover URL comes first, then the first image's URL; with neither, null goes to
            // setImage.
            String imageUrl = null;
            if (item.getCover() != null) {
                imageUrl = item.getCover().getUrl();
            }
            if (imageUrl == null && item.getImages() != null && !item.getImages().isEmpty()) {
                imageUrl = ((ImageInfo) item.getImages().get(0)).getUrl();
            }
            // The requested size is half of each dimension resource.
            holder.setImage(R.id.ttdp_news_video_image, imageUrl,
                    GlobalContext.getContext().getResources().getDimensionPixelSize(R.dimen.ttdp_news_small_image_width) / 2,
                    GlobalContext.getContext().getResources().getDimensionPixelSize(R.dimen.ttdp_news_three_image_height) / 2);
        }
    }
}
