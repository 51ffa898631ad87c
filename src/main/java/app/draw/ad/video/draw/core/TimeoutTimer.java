/*
 * Pausable one-shot timeout on the main thread. start posts a delayed message for the first or
 * second timeout kind, pause removes it and keeps the time left, and resume posts it again for
 * that remainder. When a message arrives, the handler calls the matching listener method.
 * startTime and remainingMillis are shared by start, pause and resume, and they are measured in
 * SystemClock uptime, which stops during deep sleep. reset and release drop every pending message,
 * and release also detaches the listener.
 */
package app.draw.ad.video.draw.core;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

import androidx.annotation.NonNull;

/**
 * Two one-shot timers on the main looper: message 20 fires onFirstTimeout and 21 fires
 * onSecondTimeout. Only one is expected to run at a time.
 */
public class TimeoutTimer implements Handler.Callback {
    /**
     * This is null after release, and handleMessage checks it before every call.
     */
    public ChannelListener listener;
    // message id of the timer that was paused, or 0
    public int state = 0;
    public long startTime;
    public long remainingMillis;
    public final Handler handler;

    public TimeoutTimer() {
        // Because the handler is bound to the main looper, the listener runs on the main thread
        // whichever thread called start.
        handler = new Handler(Looper.getMainLooper(), this);
    }

    @Override
    public boolean handleMessage(@NonNull Message msg) {
        // The other pending copies of the same id are dropped so the listener fires once per id.
        if (msg.what == 20) {
            handler.removeMessages(20);
            if (listener != null) {
                listener.onFirstTimeout();
            }
        } else if (msg.what == 21) {
            handler.removeMessages(21);
            if (listener != null) {
                listener.onSecondTimeout();
            }
        }
        // Returning true marks every message as handled, including unknown ids, so the Handler
        // does not pass it on.
        return true;
    }

    public void release() {
        reset();
        listener = null;
    }

    public void reset() {
        state = 0;
        startTime = 0L;
        remainingMillis = 0L;
        // A null token removes every pending message and callback of this handler, both timers
        // included.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Freezes whichever timer is pending, 20 checked first. remainingMillis drops by the elapsed
     * uptime, e.g. a 5000 ms timer paused after 1200 ms keeps 3800. With nothing pending this does
     * nothing.
     */
    public void pause() {
        if (handler.hasMessages(20)) {
            handler.removeMessages(20);
            state = 20;
            // resume resets startTime, so each pause subtracts only the time since the last start
            // or resume. For example, 5000 ms paused after 1200 leaves 3800, and after resuming
            // and pausing again 800 ms later it leaves 3000.
            remainingMillis -= SystemClock.uptimeMillis() - startTime;
        } else if (handler.hasMessages(21)) {
            handler.removeMessages(21);
            state = 21;
            remainingMillis -= SystemClock.uptimeMillis() - startTime;
        }
    }

    /**
     * Types other than 1 or 2 record the times but schedule nothing. Earlier pending messages are
     * not cancelled here.
     */
    public void start(ChannelListener channelListener, int type, int timeout) {
        listener = channelListener;
        startTime = SystemClock.uptimeMillis();
        // remainingMillis starts at the full timeout, and pause later reduces it.
        remainingMillis = timeout;
        if (type == 1) {
            handler.sendEmptyMessageDelayed(20, timeout);
        } else if (type == 2) {
            handler.sendEmptyMessageDelayed(21, timeout);
        }
    }

    /**
     * A negative remainder is clamped to 0 so the timeout fires at once. If nothing was paused, no
     * message is posted.
     */
    public void resume() {
        startTime = SystemClock.uptimeMillis();
        // For example, a remainder of -15 is posted with a delay of 0.
        long timeout = Math.max(0, remainingMillis);
        if (state == 21) {
            handler.sendEmptyMessageDelayed(21, timeout);
        } else if (state == 20) {
            handler.sendEmptyMessageDelayed(20, timeout);
        }
        // state is cleared, so a second resume without a pause posts nothing.
        state = 0;
    }

    /**
     * True only between pause and resume of a pending timer, not while a timer is simply running.
     */
    public boolean isRunning() {
        return state != 0;
    }

    public interface ChannelListener {

        void onFirstTimeout();

        void onSecondTimeout();
    }
}
