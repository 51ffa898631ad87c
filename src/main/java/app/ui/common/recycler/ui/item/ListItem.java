/*
 * Base model for one list row. It holds one data object and binds it into a ListItemHolder. It
 * also supplies the identity and content tests that a list diff uses, plus empty hooks for recycle
 * and attach that subclasses may override.
 */
package app.ui.common.recycler.ui.item;

import android.view.View;

import java.util.List;

/**
 * Base for a list item wrapping one data object; subclasses bind it into a ListItemHolder
 * holder.
 */
public abstract class ListItem<T> {
    public T data;

    public ListItem(T data) {
        this.data = data;
    }

    /**
     * Empty by default; subclasses override it to release anything tied to the holder.
     */
    public void onViewRecycled(ListItemHolder holder) {
    }

    public void onViewAttached(View view) {
    }

    /**
     * Partial rebind with payloads; by default ignores them and does a full onBind.
     */
    public void bind(ListItemHolder holder, final int position, List<Object> list) {
        onBind(holder, position);
    }

    public abstract void onBind(ListItemHolder holder, final int position);

    /**
     * Used by isSameItem, so two items of the same class with equal ids count as the same row.
     */
    public abstract int getItemId();

    public boolean isSameItem(ListItem<T> item) {
        // Identity match needs the same concrete class and equal getItemId values.
        return getClass() == item.getClass() && getItemId() == item.getItemId();
    }

    public boolean isContentSame(ListItem<T> item) {
        // Content is compared by reference, so an equal but distinct data object counts as
        // changed.
        return getClass() == item.getClass() && this.data == item.data;
    }
}
