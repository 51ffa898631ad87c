/*
 * Holds one row's view and the ListItem bound to it. bind stores the item and passes control to
 * its onBind or payload bind, onViewRecycled hands recycling back to that same item, and getView
 * serves child lookups for both from the views cache.
 */
package app.ui.common.recycler.ui.item;

import android.util.SparseArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * Holder that caches child views by id and remembers the item last bound to it.
 */
public class ListItemHolder extends RecyclerView.ViewHolder {
    /**
     * Set only by bind with a non-null item and never cleared here, so onViewRecycled reaches the
     * last item bound.
     */
    public ListItem item;
    public final SparseArray<View> views = new SparseArray<>();

    public ListItemHolder(@NonNull View itemView) {
        super(itemView);
    }

    public void onViewRecycled() {
        if (item == null) {
            return;
        }
        item.onViewRecycled(this);
    }

    /**
     * A failed lookup caches null too, so findViewById runs once per id; the cast is unchecked.
     */
    public <T extends View> T getView(int id) {
        View view = views.get(id);
        if (view == null) {
            view = itemView.findViewById(id);
            views.put(id, view);
        }
        return (T) view;
    }

    public void bind(ListItem item, int position, List<Object> payloads) {
        // A null item leaves the previous item in place.
        if (item == null) {
            return;
        }
        this.item = item;
        // Non-empty payloads take the partial bind path; otherwise a full onBind.
        if (payloads != null && !payloads.isEmpty()) {
            item.bind(this, position, payloads);
        } else {
            item.onBind(this, position);
        }
    }

    /**
     * Returns this so several tags can be set in one chained expression; getView(id) must find a
     * view under this id for setTag to work.
     */
    public ListItemHolder setTag(int id, Object tag) {
        getView(id).setTag(tag);
        return this;
    }
}
