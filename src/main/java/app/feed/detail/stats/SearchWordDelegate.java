/*
 * Renders StringPair items as search-word rows. It claims any item of that type, uses the
 * search-word layout, and writes the pair's key into that row's text view. A null holder or any
 * other item is ignored.
 */
package app.feed.detail.stats;

import com.bytedance.sdk.dp.R;

import app.feed.detail.adapter.ItemDelegate;
import app.feed.detail.adapter.ItemHolder;

public class SearchWordDelegate extends ItemDelegate {
    @Override
    public boolean isForViewType(Object item, int position) {
        return item instanceof StringPair;
    }

    @Override
    public Object getItemViewLayoutId() {
        return R.layout.ttdp_item_search_word;
    }

    @Override
    public void convert(ItemHolder holder, Object item, int position) {
        if (null == holder || !(item instanceof StringPair)) {
            return;
        }
        holder.setText(R.id.ttdp_search_word, ((StringPair) item).key);
    }
}
