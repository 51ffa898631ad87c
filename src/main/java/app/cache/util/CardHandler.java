/*
 * Delivers each message, on the handler's looper, to a callback that it holds only through a weak
 * reference. A pending message therefore does not keep the callback alive. Once the callback has
 * been collected, or when the message is null, the message is silently dropped.
 */
package app.cache.util;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

public class CardHandler extends Handler {
    public interface MessageCallback {
        /**
         *
         * @param msg 接收到的消息
         */
        void onMessage(Message msg);
    }
    public final WeakReference<MessageCallback> callbackRef;

    public CardHandler(MessageCallback callback) {
        this.callbackRef = new WeakReference<>(callback);
    }

    public CardHandler(Looper looper, MessageCallback callback) {
        super(looper);
        this.callbackRef = new WeakReference<>(callback);
    }

    @Override
    public void handleMessage(Message msg) {
        MessageCallback callback = this.callbackRef.get();
        if (callback != null && msg != null) {
            callback.onMessage(msg);
        }
    }
}
