/*
 * Declares the presenter contract: item access by position, a count, and loading with refresh and
 * cache flags plus a filter. It also covers playback enabling, a time value and visibility.
 */
package app.draw.ad.video.draw.core;

import java.util.List;

import app.draw.ad.video.draw.mvp.Presenter;

public interface BasePresenter extends Presenter {

    Object getItem(int position);

    int getCount();

    void load(int count, boolean refresh, boolean historyCache, List filter);

    void setEnabled(boolean autoPlay);

    long getTime();

    void setVisible(boolean visible);
}
