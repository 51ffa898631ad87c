/*
 * Waits on the main looper for AppLog to report a device id, polling with message code 60.
 * requestDid clears any earlier poll and checks at once, and each empty result schedules another
 * check 50 ms later. The callback hears true as soon as an id appears, or false once 21 checks
 * have all come back empty.
 */
package app.cache.util;

import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.bytedance.applog.AppLog;

public class StringSearch implements CardHandler.MessageCallback {
    public static volatile StringSearch instance;
    public CardHandler handler;
    public int count;
    public interface Callback {
        void onResult(boolean hasDid);
    }
    public Callback callback;
    public StringSearch() {
        // Uses the main looper, so every check and the callback run on the main thread.
        handler = new CardHandler(Looper.getMainLooper(), this);
        count = 0;
    }

    public static StringSearch getInstance() {
        if (instance == null) {
            synchronized (StringSearch.class) {
                if (instance == null) {
                    instance = new StringSearch();
                }
            }
        }
        return instance;
    }

    @Override
    public void onMessage(Message msg) {
        if (msg.what == 60) {
            count += 1;
            if (TextUtils.isEmpty(AppLog.getDid())) {
                // count rises before the check, so the 21st empty check ends the wait after twenty
                // 50 ms delays, about one second.
                if (count > 20) {
                    handler.removeCallbacksAndMessages(null);
                    if (callback != null) {
                        callback.onResult(false);
                        Logger.debug("AppLogDidUtils", "get did false: " + count);
                    }
                    return;
                }
                handler.sendEmptyMessageDelayed(60, 50);
            } else {
                handler.removeCallbacksAndMessages(null);
                if (callback != null) {
                    callback.onResult(true);
                    Logger.debug("AppLogDidUtils", "get did true: " + count);
                }
            }
        }
    }

    public void requestDid(Callback callback) {
        this.count = 0;
        this.callback = callback;
        // Clearing pending messages first stops a repeated request from running two polling chains
        // at once.
        handler.removeCallbacksAndMessages(null);
        handler.sendEmptyMessage(60);
    }
}
