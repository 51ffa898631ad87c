/*
 * Static facade that forwards every id-based call to the shared RecordManager instance, returning
 * its results unchanged.
 */
package app.draw.ad.video.draw.core;

import app.draw.ad.video.draw.record.RecordManager;

public class StringSearch {

    /**
     * The instance is fetched on every call rather than kept, so each method reaches whatever
     * getInstance returns at that moment.
     */
    public static boolean check(long id) {
        return RecordManager.getInstance().check(id);
    }

    public static void remove(long id) {
        RecordManager.getInstance().remove(id);
    }

    public static boolean isEnabled(long id) {
        return RecordManager.getInstance().isEnabled(id);
    }

    public static void add(long id) {
        RecordManager.getInstance().add(id);
    }

    public static void hide(long id) {
        RecordManager.getInstance().hide(id);
    }

    public static void clear(long id) {
        RecordManager.getInstance().clear(id);
    }

    public static boolean exists(long id) {
        return RecordManager.getInstance().exists(id);
    }
}
