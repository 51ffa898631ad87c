// Stand-in for the WeChat payment helper of the app's pay SDK (absent). No payment is made here:
// the order stays unpaid, so no payment result ever comes back to the app.
package pay.sdk.core.base.wechat;

import android.app.Activity;

import org.json.JSONObject;

public final class WxPayHelper {
    private static final WxPayHelper INSTANCE = new WxPayHelper();

    public static WxPayHelper getInstance() {
        return INSTANCE;
    }

    public void pay(Activity activity, JSONObject order) {
    }
}
