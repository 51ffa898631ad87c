/*
 * Holds the strategy interface that turns the queued SpeedRecord samples into one speed estimate.
 * The caller passes in a reusable array so that no copy is allocated per estimate.
 */
package app.cache.ui.BannerPresenter.DrawPageFragment.stats;

import java.util.Queue;

public final class SpeedEstimator {

    /**
     * Estimates a speed from the recorded samples; the array is scratch space of at least
     * records.size() entries.
     */
    public interface PercentileCalculator {
        double calculate(Queue<SpeedRecord> records, SpeedRecord[] mTempArray);
    }
}
