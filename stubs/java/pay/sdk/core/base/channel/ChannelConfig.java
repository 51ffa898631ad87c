// Stand-in for the Alipay payment helper of the app's pay SDK (absent). No payment is made here:
// every order answers unpaid through the caller's fail callback.
package pay.sdk.core.base.channel;

import android.app.Activity;

public final class ChannelConfig {
    private static final ChannelConfig INSTANCE = new ChannelConfig();

    public interface PayCallback {
        void success(String aliStrInfo);

        void authFail();

        void fail(String msg);
    }

    public static ChannelConfig getInstance() {
        return INSTANCE;
    }

    public void aliPay(Activity activity, String orderInfo, PayCallback callback) {
        callback.fail("unpaid");
    }
}
