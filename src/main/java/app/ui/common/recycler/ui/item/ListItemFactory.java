package app.ui.common.recycler.ui.item;

import androidx.annotation.Nullable;

/** Maps a data object to a list item. */
public interface ListItemFactory {
    /**
     * May return null when the data has no matching item.
     */
    @Nullable
    ListItem onResponse(@Nullable Object backData);
}
