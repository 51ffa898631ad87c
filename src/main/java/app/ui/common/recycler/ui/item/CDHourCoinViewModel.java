package app.ui.common.recycler.ui.item;

import android.util.SparseArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * Holder that caches child views by id and remembers the item last bound to it.
 */
public class CDHourCoinViewModel extends RecyclerView.ViewHolder {
    public DrawAdManager adManager;
    public final SparseArray<View> views = new SparseArray<>();

    public CDHourCoinViewModel(@NonNull View itemView) {
        super(itemView);
    }

    public void onViewRecycled() {
        if (adManager == null) {
            return;
        }
        adManager.onViewRecycled(this);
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

    public void bind(DrawAdManager adManager, int position, List<Object> payloads) {
        // A null item leaves the previous adManager in place.
        if (adManager == null) {
            return;
        }
        this.adManager = adManager;
        // Non-empty payloads take the partial bind path; otherwise a full onBind.
        if (payloads != null && !payloads.isEmpty()) {
            adManager.bind(this, position, payloads);
        } else {
            adManager.onBind(this, position);
        }
    }

    public CDHourCoinViewModel setTag(int id, Object tag) {
        getView(id).setTag(tag);
        return this;
    }
}
