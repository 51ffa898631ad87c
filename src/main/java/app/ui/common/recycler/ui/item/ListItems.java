/*
 * Wraps a private ArrayList of ListItem rows that adapters read and edit in place through
 * index-based add, remove and get, each delegated straight to that list.
 */
package app.ui.common.recycler.ui.item;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

/**
 * Owns its own list: the constructor copies the given items, so later changes to the caller's list
 * do not show here.
 */
public class ListItems {
    @NonNull
    public final List<ListItem> items;

    public ListItems(List<? extends ListItem> items) {
        // A null list yields an empty one, keeping items non-null.
        if (items == null) {
            this.items = new ArrayList<>();
        } else {
            this.items = new ArrayList<>(items);
        }
    }

    /**
     * Returns the live list, not a copy, so edits made through it show in this object and the
     * reverse.
     */
    public List<? extends ListItem> getItems() {
        return items;
    }

    public void clear() {
        items.clear();
    }

    /**
     * Index must be between 0 and size inclusive, or ArrayList throws.
     */
    public void addAll(int index, List<? extends ListItem> itemList) {
        items.addAll(index, itemList);
    }

    public int size() {
        return items.size();
    }

    /**
     * Removes by position, since the argument is an int; an index outside 0 to size-1 throws.
     */
    public void remove(int index) {
        items.remove(index);
    }

    public void addAll(List<? extends ListItem> items) {
        this.items.addAll(items);
    }

    public ListItem get(int index) {
        return items.get(index);
    }
}
