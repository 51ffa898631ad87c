package app.ui.common.recycler.ui.item;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

/**
 * Owns its own list: the constructor copies the given items, so later changes to the caller's list
 * do not show here.
 */
public class ChannelConfig {
    @NonNull
    public final List<DrawAdManager> items;

    public ChannelConfig(List<? extends DrawAdManager> items) {
        // A null list yields an empty one, keeping items non-null.
        if (items == null) {
            this.items = new ArrayList<>();
        } else {
            this.items = new ArrayList<>(items);
        }
    }

    public List<? extends DrawAdManager> getItems() {
        return items;
    }

    public void clear() {
        items.clear();
    }

    /**
     * Index must be between 0 and size inclusive, or ArrayList throws.
     */
    public void addAll(int index, List<? extends DrawAdManager> itemList) {
        items.addAll(index, itemList);
    }

    public int size() {
        return items.size();
    }

    public void remove(int index) {
        items.remove(index);
    }

    public void addAll(List<? extends DrawAdManager> items) {
        this.items.addAll(items);
    }

    public DrawAdManager get(int index) {
        return items.get(index);
    }
}
