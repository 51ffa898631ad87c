/*
 * Lazily creates one shared instance that sends analytics events, taking the event source from the
 * "scene" value of the JSON extras.
 */
package app.luck;

import android.text.TextUtils;

import org.json.JSONObject;

import app.luck.log.EventBuilder;
import app.luck.util.JsonUtils;

public class CDHourCoinViewModel {

    /**
     * The field is volatile so the double-checked locking in getInstance never hands out a partly
     * built object.
     */
    public static volatile CDHourCoinViewModel INSTANCE = null;

    public static CDHourCoinViewModel getInstance() {
        if (INSTANCE == null) {
            synchronized (CDHourCoinViewModel.class) {
                if (INSTANCE == null) {
                    INSTANCE = new CDHourCoinViewModel();
                }
            }
        }
        return INSTANCE;
    }

    public void report(String category, String tag, JSONObject jsonObject) {
        if (TextUtils.isEmpty(category) || TextUtils.isEmpty(tag)) {
            return;
        }
        // The source stays null when no JSON is given or it has no "scene" key, because null is
        // the default passed to optString.
        String s = null;
        if (jsonObject != null) {
            s = JsonUtils.optString(jsonObject, "scene", null);
        }
        EventBuilder builder = EventBuilder.create(category, tag, s);
        builder.addExtra(jsonObject);
        builder.send();
    }

}
