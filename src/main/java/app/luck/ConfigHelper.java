/*
 * Keeps the offset between server time and local time, saved in prefs under "time_diff".
 * getServerTime adds this offset to the local clock; for example, an offset of 5000 gives a time
 * five seconds ahead of the device.
 */
package app.luck;

import app.luck.thread.PoolTask;
import app.luck.thread.ThreadPool;
import app.luck.util.PrefsStore;

public class ConfigHelper {

    public long timeDiff;
    public PrefsStore store = VideoCardPresenter.getPrefs();
    public static ConfigHelper INSTANCE = new ConfigHelper();

    public long getServerTime() {
        return System.currentTimeMillis() + getTimeDiff();
    }

    public ConfigHelper() {
        // restore the saved server time offset in the background
        ThreadPool.get().execute(new PoolTask() {
            @Override
            public void run() {
                // Until this background task runs, timeDiff stays 0 and getServerTime returns
                // plain local time.
                timeDiff = store.getLong("time_diff", 0);
            }
        });
    }

    public static ConfigHelper getInstance() {
        return INSTANCE;
    }

    public long getTimeDiff() {
        return timeDiff;
    }

    public void setTimeDiff(long timeDiff) {
        // The new value is saved to prefs so that the next construction can restore it.
        this.timeDiff = timeDiff;
        store.putLong("time_diff", timeDiff);
    }
}
