// Stand-in for the Alipay payment helper of the app's pay SDK (absent). No payment is made here:
// an order answers unpaid through the caller's fail callback, unless a test's own call has set
// ChannelConfig.payer (the provider's answer, as AppServer.markPaid confirms an order); no start,
// setting or app code sets it.
package pay.sdk.core.base.channel;

import android.app.Activity;

import java.util.function.Predicate;

public final class ChannelConfig {
    private static final ChannelConfig INSTANCE = new ChannelConfig();

    public interface PayCallback {
        void success(String aliStrInfo);

        void authFail();

        void fail(String msg);
    }

    /** Set by a test only: pays the order info it is given (true) or leaves it unpaid. */
    public static Predicate<String> payer;

    public static ChannelConfig getInstance() {
        return INSTANCE;
    }

    public void aliPay(Activity activity, String orderInfo, PayCallback callback) {
        if (payer != null && payer.test(orderInfo)) {
            callback.success(orderInfo);
        } else {
            callback.fail("unpaid");
        }
    }
}
