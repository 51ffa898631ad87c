/*
 * Tracks a RecyclerView's scroll deltas, scroll state and first and last visible positions, and
 * turns them into hooks that subclasses override: loading more near the bottom, reaching the top,
 * going idle, one item's exposure and the last item's edge. onScrolled runs on each scroll step,
 * storing dx and dy and refreshing lastVisible. onScrollStateChanged later reads those stored
 * values when scrolling stops. The layout manager is looked up from the RecyclerView on first use
 * and kept in a field that both callbacks share. Only LinearLayoutManager (and its subclasses) and
 * StaggeredGridLayoutManager update the visible positions; other managers leave them at their
 * previous values.
 */
package app.exposure;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import app.cache.util.Logger;

public abstract class ExposeScrollListener extends RecyclerView.OnScrollListener{

    /**
     * Updated in onScrolled and read in onScrollStateChanged, so the bottom and last-item checks
     * on idle use the position from the latest scroll step.
     */
    public int lastVisible;
    public int firstVisible;
    /**
     * Deltas of the last onScrolled call; they stay set after scrolling stops, so the idle checks
     * see the direction of the final step.
     */
    public int dx;
    public int dy;
    public int scrollState;
    public RecyclerView.LayoutManager layoutManager;

    public void onBottomScrolled(){
        Logger.log("DPRVScrollListener","onBottomScrolled");
    };
    public void onItemExposed(boolean expose, int position){};

    public void onEdgeExposed(int bottomX,boolean isBottomVisible){};

    public void onTopReached(){};

    public void onIdle (){};

    @Override
    public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        scrollState = newState;
        // The manager is cached once and then reused; if the RecyclerView has none yet, this state
        // change is ignored.
        if (layoutManager == null) {
            layoutManager = recyclerView.getLayoutManager();
            if (layoutManager == null){
                return;
            }
        }
        // With 20 items and the default threshold of 2, onBottomScrolled fires on idle after a
        // downward step when lastVisible is 18 or 19.
        int visibleItemCount = layoutManager.getChildCount();
        int totalItemCount = layoutManager.getItemCount();
        /**
         * 根据Item总数量和可见Item数量来确定是否加载更多
         */
        if (visibleItemCount > 0
                && newState == RecyclerView.SCROLL_STATE_IDLE
                && lastVisible >= totalItemCount - getPreloadThreshold()
                && dy > 0) {
            onBottomScrolled();
        }

        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            onIdle();
        }

        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            if (layoutManager instanceof LinearLayoutManager) {
                LinearLayoutManager llm = (LinearLayoutManager) layoutManager;
                firstVisible = llm.findFirstVisibleItemPosition();
            } else if (layoutManager instanceof StaggeredGridLayoutManager) {
                // Any exception from the staggered lookup is swallowed, leaving firstVisible at
                // its previous value.
                try {
                    StaggeredGridLayoutManager llm = (StaggeredGridLayoutManager) layoutManager;
                    int[] pos = RecyclerExposeHelper.findStaggeredVisiblePositions(llm);
                    firstVisible = pos[0];
                } catch (Exception e) {

                }

            }

            // canScrollVertically(-1) is false only when no content lies above, so position 0
            // being first is not enough on its own.
            if (firstVisible == 0 && !recyclerView.canScrollVertically(-1)) {
                onTopReached();
            }

            // near the end of the list, report the last item's edge instead of a single item
            if (firstVisible + 2 == layoutManager.getItemCount() - 1
                    || lastVisible == layoutManager.getItemCount() - 1) {
                // With 10 items, a firstVisible of 7 makes 7 + 2 equal 9, the last index, so the
                // edge is reported instead of a single item.
                exposeLastItem(true);
            } else {
                // Orientation 0 is RecyclerView.HORIZONTAL, so the check measures width; after a
                // step with positive dx, the item after firstVisible is checked instead of
                // firstVisible itself.
                if (dx > 0) {
                    View view = layoutManager.findViewByPosition(firstVisible + 1);
                    checkItemExposure(view, firstVisible + 1, 0);
                } else {
                    View view = layoutManager.findViewByPosition(firstVisible);
                    checkItemExposure(view,firstVisible,0);
                }
            }
        }

    }

    @Override
    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        this.dy = dy;
        this.dx = dx;

        if (layoutManager == null) {
            layoutManager = recyclerView.getLayoutManager();
            if (layoutManager == null) {
                return;
            }
        }

        if (layoutManager instanceof LinearLayoutManager) {
            lastVisible = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            try {
                StaggeredGridLayoutManager llm = (StaggeredGridLayoutManager) layoutManager;
                int[] pos = RecyclerExposeHelper.findStaggeredVisiblePositions(llm);
                lastVisible = pos[1];
            } catch (Exception e) {
            }

        }
        if (lastVisible == layoutManager.getItemCount() - 1) {
            // While settling with positive dx the edge is not reported here; the idle branch of
            // onScrollStateChanged can report it once scrolling stops.
            if (scrollState==RecyclerView.SCROLL_STATE_SETTLING && dx > 0) {
                return;
            }
            exposeLastItem(false);
        }

    }

    /**
     * Reports the left edge, including decorations and margins, of the view at lastVisible;
     * nothing happens if that position has no laid-out view.
     */
    public final void exposeLastItem(boolean isIdle) {
        Rect r = new Rect();
        View lastView = null;
        lastView = layoutManager.findViewByPosition(lastVisible);
        if (lastView == null) {
            return;
        }
        layoutManager.getDecoratedBoundsWithMargins(lastView, r);
        onEdgeExposed(r.left, isIdle);
    }

    /**
     * Returns the view's on-screen visible area, or an empty Rect when the view is missing, hidden
     * or fully clipped.
     */
    public final Rect getVisibleRect(View view) {
        Rect rect = new Rect();
        if (view != null && view.getVisibility() == View.VISIBLE &&
                view.isShown() && view.getGlobalVisibleRect(rect)) {
            view.getGlobalVisibleRect(rect);
        }
        return rect;
    }

    /**
     * Subclasses can override this to make onBottomScrolled fire earlier or later.
     */
    public int getPreloadThreshold() {
        return 2;
    }

    /**
     * Reports nothing for a missing, hidden or fully off-screen view; otherwise the item counts as
     * exposed when more than a fifth of its measured size is visible along the given orientation.
     * For a view 500 pixels wide the limit is 100, so 100 visible pixels report false and 101
     * report true. Any orientation other than VERTICAL or HORIZONTAL reports false.
     */
    public final void checkItemExposure(View view, int position,
                                   int orientation) {
        if (view == null || view.getVisibility() != View.VISIBLE ||
                !view.isShown() || !view.getGlobalVisibleRect(new Rect())) {
            return;
        }
        Rect rect = getVisibleRect(view);

        boolean exposedVertical = (orientation == RecyclerView.VERTICAL
                && !(rect.height() <= view.getMeasuredHeight() / 5));

        boolean exposedHorizontal = (orientation == RecyclerView.HORIZONTAL
                && !(rect.width() <= view.getMeasuredWidth() / 5));

        boolean exposed = exposedVertical || exposedHorizontal;
        if (exposed) {
            onItemExposed(true,position);
        } else {
            onItemExposed(false,position);
        }
    }
}
