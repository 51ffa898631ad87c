/*
 * Adds hooks to BaseHolder for binding a DrawItem, selection, start, stop and load. Every hook has
 * an empty body, so a subclass overrides only the hooks it needs.
 */
package app.draw.ad.video.draw.core;

import android.app.Activity;

import app.draw.ad.video.draw.data.entity.DrawItem;
import app.draw.ad.video.video.ad.draw.BaseHolder;

public abstract class BaseDrawHolder<DT> extends BaseHolder<DT> {
    /**
     * Does nothing here, so a holder that doesn't override it ignores the item.
     */
    public void bindData(Activity context, DrawItem item) {
    }

    public void bindView() {

    }

    public void setSelected(boolean isSelected) {

    }

    public void start() {

    }

    public void stop() {

    }

    public void load() {

    }
}
