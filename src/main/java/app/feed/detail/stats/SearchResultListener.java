/*
 * Receives result lists: one method for an initial load and one for loading more.
 */
package app.feed.detail.stats;

import java.util.List;

import app.feed.detail.listener.ResultListener;

public interface SearchResultListener extends ResultListener {
    void onResultsLoaded(List result);

    void onMoreLoaded(List result);
}
