package app.list.base.base.base.list;

import androidx.annotation.NonNull;

import java.util.List;

/**
 * Notified when the current list is replaced by another one.
 */
public interface CurrentListListener<T> {

    /**
     * Both lists are non-null; an empty list stands for no items.
     */
    void onCurrentListChanged(@NonNull List<T> oldList, @NonNull List<T> newList);
}
