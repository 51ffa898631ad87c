/*
 * Loads the preload native library at most once per process. It records the failure text and
 * writes it to the Android error log under the VCPreload tag.
 */
package media.vcloud.sdk.preload;

import android.util.Log;

public class PreloadLibLoader {

    /**
     * While loading keeps failing, loaded stays false, so each later call retries and logs again.
     */
    public static synchronized void loadNativeLibrary() {
        try {
            if (!loaded) {
                System.loadLibrary("preload");
                loaded = true;
            }
        } catch (Throwable e) {
            loadError = e.toString();
            Log.e("VCPreload","load so fail. "+loadError);
        }
    }

    public static volatile boolean loaded = false;
    public static volatile String loadError = "";
}
