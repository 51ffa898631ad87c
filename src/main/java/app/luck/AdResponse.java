/*
 * Builds a debug tip label and an encrypted user-info string, and reads three debug settings.
 * addTipView adds a yellow centered TextView only while the debug-info flag from Debug is on.
 * buildUserInfo joins the device id and the DrawAdEntity token, user id and user type into
 * newline-separated "key:value" lines, then passes them to encrypt. Each Debug method looks up one
 * named field of the debug-tools class through reflection and falls back to a fixed value when the
 * lookup throws.
 */
package app.luck;

import android.graphics.Color;
import android.util.Base64;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bytedance.sdk.dp.proguard.bv.y;

import app.luck.util.DeviceInfo;
import app.luck.util.Encryptor;
import app.luck.util.KeyGen;
import app.luck.util.UIUtils;

public class AdResponse {

    /**
     * Returns null when parent is null or debug info is off, so callers must check the result
     * before using it.
     */
    public static TextView addTipView(ViewGroup parent) {
        if (parent != null && Debug.isDebugInfoEnabled()) {
            TextView textView = new TextView(parent.getContext());
            textView.setTextSize(20);
            textView.setGravity(Gravity.CENTER);
            textView.setTextColor(Color.YELLOW);
            // Gravity and topMargin only take effect when the parent lays children out as a
            // FrameLayout does.
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.CENTER_HORIZONTAL;
            params.topMargin = UIUtils.dp2px(50);
            parent.addView(textView, params);
            return textView;
        }
        return null;
    }

    public static String buildUserInfo() {
        StringBuilder builder = new StringBuilder();
        builder.append("did:").append(DeviceInfo.getDid()).append("\n");
        builder.append("token:").append(DrawAdEntity.getInstance().getToken()).append("\n");
        builder.append("user_id:").append(DrawAdEntity.getInstance().getUserId()).append("\n");
        builder.append("user_type:").append(DrawAdEntity.getInstance().getUserType()).append("\n");
        return encrypt(builder.toString());
    }

    /**
     * A fresh key is generated on every call and stays readable in the output, which is the
     * wrapped key followed by the Base64 ciphertext. Base64.DEFAULT inserts line breaks and ends
     * the text with a newline.
     */
    public static String encrypt(String data) {
        String key = KeyGen.wrap(KeyGen.generate());
        return key + Base64.encodeToString(Encryptor.encrypt(data, key), Base64.DEFAULT);
    }

    public static class Debug {
        public static boolean isDebugInfoEnabled() {
            try {
                y reflect = y.糴蠶竈颱癵籲鼕癵簾("com.bytedance.sdk.dp.DPDebugTools");
                reflect.鬚蠶矡糴("sDrawDebugInfo");
                return (boolean) reflect.龘鱅籲糴貜鱅();
            } catch (Throwable ignored) {
                return false;
            }
        }

        public static boolean isApiEncrypt() {
            try {
                y reflect = y.糴蠶竈颱癵籲鼕癵簾("com.bytedance.sdk.dp.DPDebugTools");
                reflect.鬚蠶矡糴("sApiEncrypt");
                return (boolean) reflect.龘鱅籲糴貜鱅();
            } catch (Throwable ignored) {
                // The fallback is true, so API encryption stays on whenever the lookup fails.
                return true;
            }
        }

        public static String getHost() {
            try {
                y reflect = y.糴蠶竈颱癵籲鼕癵簾("com.bytedance.sdk.dp.DPDebugTools");
                reflect.鬚蠶矡糴("sHost");
                return (String) reflect.龘鱅籲糴貜鱅();
            } catch (Throwable ignored) {
            }
            // Null means no host override could be read.
            return null;
        }

    }
}
