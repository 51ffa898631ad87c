// Stand-in for JVerification's JVerificationInterface (cn.jiguang.verifysdk, one-click login by
// the carrier, not served): one-click login is not available here. The SDK reports itself not
// initialised and verification not enabled, and every request answers through the code's own
// callback with a failure code, so the code takes its own phone and SMS path.
package cn.jiguang.verifysdk.api;

import android.content.Context;

public class JVerificationInterface {
    public static final int CODE_UNAVAILABLE = -1;
    public static final String MSG_UNAVAILABLE = "one-click login is not available here";

    public static boolean isInitSuccess() {
        return false;
    }

    public static boolean checkVerifyEnable(Context context) {
        return false;
    }

    public static void preLogin(Context context, int timeout, PreLoginListener listener) {
        listener.onResult(CODE_UNAVAILABLE, MSG_UNAVAILABLE);
    }

    public static void loginAuth(Context context, LoginSettings settings, VerifyListener listener) {
        listener.onResult(CODE_UNAVAILABLE, MSG_UNAVAILABLE, null);
    }

    // No login page is ever shown, so there is none to close.
    public static void dismissLoginAuthActivity(boolean needCloseAnim, RequestCallback<String> callback) {
        callback.onResult(CODE_UNAVAILABLE, MSG_UNAVAILABLE);
    }
}
