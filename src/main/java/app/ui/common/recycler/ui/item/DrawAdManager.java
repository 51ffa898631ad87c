package app.ui.common.recycler.ui.item;

import android.view.View;

import java.util.List;

/**
 * Base for a list item wrapping one data object; subclasses bind it into a CDHourCoinViewModel
 * holder.
 */
public abstract class DrawAdManager<T> {
    public T data;

    public DrawAdManager(T data) {
        this.data = data;
    }

    public void onViewRecycled(CDHourCoinViewModel hourCoin) {
    }

    public void onViewAttached(View view) {
    }

    /**
     * Partial rebind with payloads; by default ignores them and does a full onBind.
     */
    public void bind(CDHourCoinViewModel hourCoin, final int position, List<Object> list) {
        onBind(hourCoin, position);
    }

    public abstract void onBind(CDHourCoinViewModel hourCoin, final int position);

    public abstract int getItemId();

    public boolean isSameItem(DrawAdManager<T> item) {
        // Identity match needs the same concrete class and equal getItemId values.
        return getClass() == item.getClass() && getItemId() == item.getItemId();
    }

    public boolean isContentSame(DrawAdManager<T> item) {
        // Content is compared by reference, so an equal but distinct data object counts as
        // changed.
        return getClass() == item.getClass() && this.data == item.data;
    }
}
