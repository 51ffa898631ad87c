/*
 * Tracks which adapter positions of a RecyclerView are on screen and reports each one through an
 * ExposeCallback, including positions that have just left the visible range. attachTo registers a
 * scroll listener that stores the latest deltas and calls checkExposure on every scroll step and
 * state change. checkExposure works out the first and last visible positions for the current
 * layout manager and hands each position to exposeRange. exposeRange compares the ends of the
 * range with firstPosition and lastPosition from the previous check, reports the rows that
 * scrolled away, and then reports the current position as exposed.
 */
package app.exposure;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import app.cache.util.Logger;

/**
 * Reports which items of a RecyclerView are exposed while it scrolls.
 */
public class RecyclerExposeHelper {

    public RecyclerView recyclerView;
    /**
     * Ends of the visible range from the previous check; both start at 0, and a lastPosition of 0
     * is treated as not yet set.
     */
    public int firstPosition;
    public int lastPosition;
    public ExposeCallback callback;

    public int scrollX;
    public int scrollY;

    public interface ExposeCallback {
        void onExpose(boolean expose, int position);
    }

    public void attachTo(RecyclerView recyclerView, ExposeCallback callback) {
        this.callback = callback;
        this.recyclerView = recyclerView;
        // The listener is added only if the view is visible at attach time; the fields are set
        // either way, so checkExposure can still be called directly.
        if (recyclerView != null && recyclerView.getVisibility() == View.VISIBLE) {
            this.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                    if (newState == RecyclerView.SCROLL_STATE_IDLE
                            || newState == RecyclerView.SCROLL_STATE_DRAGGING
                            || newState == RecyclerView.SCROLL_STATE_SETTLING) {
                        // State changes carry no delta, so the deltas of the last scroll step
                        // decide the direction.
                        checkExposure(scrollX, scrollY);
                    }
                }

                @Override
                public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    scrollX = dx;
                    scrollY = dy;
                    checkExposure(dx, dy);
                }
            });
        }
    }

    public void checkExposure(int dx, int dy) {
        // Skipped while the RecyclerView is hidden or entirely off screen.
        if (recyclerView == null || recyclerView.getVisibility() != View.VISIBLE ||
                !recyclerView.isShown() || !recyclerView.getGlobalVisibleRect(new Rect())) {
            return;
        }
        try {
            int orientation = -1;
            int[] positions = new int[2];
            int spanCount = 1;
            RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();
            // GridLayoutManager must be tested before LinearLayoutManager because it extends it.
            if (lm instanceof GridLayoutManager) {
                GridLayoutManager layoutManager = (GridLayoutManager) lm;
                positions = findGridVisiblePositions(layoutManager);
                spanCount = layoutManager.getSpanCount();
                orientation = layoutManager.getOrientation();
            } else if (lm instanceof LinearLayoutManager) {
                LinearLayoutManager layoutManager = (LinearLayoutManager) lm;
                positions = findLinearVisiblePositions(layoutManager);
                orientation = layoutManager.getOrientation();
            } else if (lm instanceof StaggeredGridLayoutManager) {
                StaggeredGridLayoutManager layoutManager = (StaggeredGridLayoutManager) lm;
                spanCount = layoutManager.getSpanCount();
                orientation = layoutManager.getOrientation();
                positions = findStaggeredVisiblePositions(layoutManager);
            }

            if (positions.length < 2) {
                return;
            }
            // Vertical lists pass dy as the direction; other orientations pass dx.
            if (orientation==RecyclerView.VERTICAL) {
                for (int i = positions[0]; i <= positions[1]; i++) {
                    exposeRange(positions[0], i, positions[1], spanCount, dy);
                }
            } else {
                for (int i = positions[0]; i <= positions[1]; i++) {
                    exposeRange(positions[0], i, positions[1], spanCount, dx);
                }
            }

        } catch (Exception e) {
            // Exceptions, including a null callback reached in exposeRange, are logged here
            // instead of propagating into the scroll callback.
            e.printStackTrace();
            Logger.log("DPRVExposeUtil", "handle rv item expose error = " + e.getMessage());
        }

    }

    public final int[] findGridVisiblePositions(GridLayoutManager lm) {
        int[] positions = {lm.findFirstVisibleItemPosition(), lm.findLastVisibleItemPosition()};
        return positions;
    }

    /**
     * Each span has its own first and last visible item, so the range runs from the smallest start
     * to the largest end across all spans.
     */
    public static int[] findStaggeredVisiblePositions(StaggeredGridLayoutManager lm) {
        int[] startPostions = new int[lm.getSpanCount()];
        int[] endPositions = new int[lm.getSpanCount()];
        lm.findFirstVisibleItemPositions(startPostions);
        lm.findLastVisibleItemPositions(endPositions);
        int[] result = minMax(startPostions, endPositions);
        return result;
    }

    /**
     * Both arrays need at least one entry. For starts {3, 2} and ends {6, 7} the result is {2, 7}.
     */
    public static int[] minMax(int[] startPostions, int[] endPositions) {
        int min = startPostions[0];
        int max = endPositions[0];
        for (int i = 1; i < startPostions.length; i++) {
            if (min > startPostions[i]) {
                min = startPostions[i];
            }
        }

        for (int i = 1; i < endPositions.length; i++) {
            if (max < endPositions[i]) {
                max = endPositions[i];
            }
        }
        int[] result = {min, max};
        return result;
    }

    public final int[] findLinearVisiblePositions(LinearLayoutManager lm) {
        int[] positions = {lm.findFirstVisibleItemPosition(), lm.findLastVisibleItemPosition()};
        return positions;
    }

    /**
     * Called once per visible position with the same ends, so only the first call of a check can
     * see a changed first or last position. When the first position moves and the delta is
     * positive, spanCount positions starting at the old first are reported unexposed: with
     * spanCount 2 and the first moving from 4 to 6, that is 4 and 5. When the last moves and the
     * delta is negative, spanCount positions counting down from the old last are reported, such as
     * 11 and 10. The current position is then reported exposed.
     */
    public final void exposeRange(int fisrt, int current, int last, int spanCount, int dx) {
        if (firstPosition!=fisrt) {
            if (dx>0) {
                for (int i=0; i<spanCount; i++) {
                    callback.onExpose(false, firstPosition +i);
                }
            }
            firstPosition= fisrt;
        }
        if (lastPosition==0) {
            lastPosition = last;
        }

        if (lastPosition!=last) {
            if (dx<0) {
                for (int i = 0; i < spanCount; i++) {
                    callback.onExpose(false, lastPosition - i);
                }
            }
            lastPosition = last;
        }


        callback.onExpose(true, current);
    }
}
