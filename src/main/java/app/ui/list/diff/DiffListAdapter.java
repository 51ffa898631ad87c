/*
 * Keeps a RecyclerView list of arbitrary items, each paired with the DrawAdManager that the
 * AdResponse registry finds for it, and drops items with no binder. The items list and the
 * ChannelConfig are kept index-aligned, so item i is always handled by the binder at position i.
 * Inserts, removals and clears update both in step and then notify the view. updateItems replaces
 * everything at once, using DiffUtil to compare the old binders with the new ones. Each binder's
 * layout id doubles as the view type, which ties getItemViewType to createHolder.
 */
package app.ui.list.diff;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.ui.list.recycler.adapter.core.AdResponse;
import app.ui.list.recycler.adapter.core.CDHourCoinViewModel;
import app.ui.list.recycler.adapter.core.ChannelConfig;
import app.ui.list.recycler.adapter.core.DrawAdManager;

public class DiffListAdapter extends RecyclerView.Adapter {

    /**
     * Parallel to manager: every change here must be mirrored there at the same index.
     */
    public final List<Object> items = new ArrayList<>();

    public final AdResponse registry;

    public final ChannelConfig manager;

    public DiffListAdapter(@NonNull AdResponse VideoRequest) {
        this(VideoRequest, null);
    }

    public DiffListAdapter(@NonNull AdResponse VideoRequest, @Nullable List<Object> initialItems) {
        registry = VideoRequest;
        ItemPair pair = toItemPair(initialItems);
        items.addAll(pair.items);
        // Built from the filtered binders, so it starts the same length as items; a null
        // initialItems gives two empty lists.
        manager = new ChannelConfig(pair.registry);
    }

    public void clearItems() {
        int startPosition = 0;
        // Read before clearing; after clear() the size would be 0 and nothing would be reported
        // removed.
        int itemCount = items.size();
        items.clear();
        manager.clear();
        notifyItemRangeRemoved(startPosition, itemCount);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        DrawAdManager manager = this.manager.get(position);
        // The layout id is returned as the view type, so createHolder can inflate it directly.
        return manager.getLayoutId();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever returns holders made by
        // createHolder.
        bindHolder((CDHourCoinViewModel) holder, position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List payloads) {
        bindPayloadHolder((CDHourCoinViewModel) holder, position, payloads);
    }

    @Override
    public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
        recycleHolder((CDHourCoinViewModel) holder);
    }

    public void bindHolder(@NonNull CDHourCoinViewModel holder, int position) {
        // An empty payload list means a full bind, so full and partial binds share one path.
        bindPayloadHolder(holder, position, Collections.emptyList());
    }

    public void recycleHolder(@NonNull CDHourCoinViewModel holder) {
        super.onViewRecycled(holder);
        holder.recycle();
    }

    @NonNull
    public CDHourCoinViewModel createHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View itemView = inflater.inflate(viewType, parent, false);
        // The view type is the layout id; let the first binder using that layout set up the new view.
        for (DrawAdManager adManager : manager.binders()) {
            if (adManager.getLayoutId() == viewType) {
                adManager.onCreateView(itemView);
                break;
            }
        }
        // Binders that share a layout id share one view setup, the first one's.
        return new CDHourCoinViewModel(itemView);
    }

    public int addItems(List<Object> items) {
        return insertItems(this.items.size(), items);
    }

    public int insertItems(int position, List<Object> items) {
        int result;
        // Returns -1 for an out-of-range position, 0 for null or empty input, otherwise the count
        // kept after filtering. For example, with 3 items, position 5 gives -1; inserting [a, b,
        // c] at 1 where b has no binder adds a and c at 1 and 2 and returns 2.
        if (position >= 0 && position <= this.items.size()) {
            if (items != null && !items.isEmpty()) {
                ItemPair pair = toItemPair(items);
                this.items.addAll(position, pair.items);
                manager.insertAll(position, pair.registry);
                // Equal to pair.items.size(), since toItemPair adds to both lists together.
                notifyItemRangeInserted(position, pair.registry.size());
                result = pair.items.size();
            } else {
                result = 0;
            }
        } else {
            result = -1;
        }
        return result;
    }

    // Keeps only the items the registry has a binder for, each paired with its binder.
    public final ItemPair toItemPair(List<Object> items) {
        if (items == null) {
            return new ItemPair(new ArrayList<>(), new ArrayList<>());
        }
        List<Object> validItems = new ArrayList<>();
        List<DrawAdManager> validAdapters = new ArrayList<>();
        for (Object item : items) {
            DrawAdManager adapter = registry.findBinder(item);
            if (adapter != null) {
                validItems.add(item);
                validAdapters.add(adapter);
            }
        }
        return new ItemPair(validItems, validAdapters);
    }

    public void removeItem(Object data) {
        // indexOf uses equals, so only the first equal item is removed; -1 makes this a no-op.
        int position = indexOfItem(data);
        if (position >= 0 && position < items.size()) {
            items.remove(position);
            manager.remove(position);
            notifyItemRemoved(position);
        }
    }

    public int indexOfItem(Object data) {
        return items.indexOf(data);
    }

    public void bindPayloadHolder(@NonNull CDHourCoinViewModel holder, int position, @NonNull List<Object> payloads) {
        DrawAdManager manager = this.manager.get(position);
        // Returns without binding when no binder is found for the position.
        if (manager == null) {
            return;
        }
        holder.bind(manager, position, payloads);
    }

    public void updateItems(List<Object> items) {
        ItemPair currentPair = toItemPair(items);
        // With no current items the new ones are simply appended, and with no new items the list
        // is cleared; neither case needs a diff.
        if (this.items.isEmpty()) {
            addItems(currentPair.items);
        } else if (currentPair.items.isEmpty()) {
            clearItems();
        } else {
            // calculateDiff runs synchronously here, so the callback still reads the old binders
            // in manager before they are replaced below.
            DiffUtil.DiffResult result = DiffUtil.calculateDiff(new DiffUtil.Callback() {

                @Override
                public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
                    DrawAdManager oldAdapter = manager.get(oldItemPosition);
                    DrawAdManager newAdapter = currentPair.registry.get(newItemPosition);
                    return oldAdapter != null && newAdapter != null && oldAdapter.isContentSame(newAdapter);
                }

                @Override
                public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
                    DrawAdManager oldAdapter = manager.get(oldItemPosition);
                    DrawAdManager newAdapter = currentPair.registry.get(newItemPosition);
                    // Identity is decided by the binders, not by the raw items.
                    return oldAdapter != null && newAdapter != null && oldAdapter.isSameItem(newAdapter);
                }

                @Override
                public int getNewListSize() {
                    return currentPair.registry.size();
                }

                @Override
                public int getOldListSize() {
                    return manager.size();
                }
            });
            // Data is swapped only after the diff is computed and before dispatch, so the notified
            // positions match the new lists.
            this.items.clear();
            this.items.addAll(currentPair.items);
            manager.clear();
            manager.addAll(currentPair.registry);
            result.dispatchUpdatesTo(this);
        }
    }

    /**
     * When built by toItemPair, both lists have the same length and pair up by index.
     */
    public static class ItemPair {

        @NonNull
        public List<Object> items;

        @NonNull
        public List<? extends DrawAdManager> registry;

        public ItemPair(@NonNull List<Object> items, @NonNull List<? extends DrawAdManager> registry) {
            this.items = items;
            this.registry = registry;
        }

    }

}
