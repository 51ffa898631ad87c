/*
 * Loads the abrmodule native library at most once and keeps the text of any load failure.
 */
package media.vcloud.sdk.abr;

public class AbrNativeLoader {
    public static volatile boolean loaded = false;
    public static volatile String loadError = "";

    /**
     * Synchronized so concurrent callers cannot both load. On failure, loaded stays false, so a
     * later call tries again.
     */
    public static synchronized void loadNativeLibrary() {
        try {
            if (!loaded) {
                System.loadLibrary("abrmodule");
                loaded = true;
            }
        } catch (Throwable e) {
            loadError = e.toString();
        }
    }
}
