/*
 * Collects analytics event fields into a JSON object through chainable put calls, then reports
 * them through AppLog. Every put overload swallows any Throwable and skips empty keys. The String
 * overload also skips empty values, so a bad field is dropped instead of breaking the chain. send
 * first adds the common fields, then passes tag, category and params to AppLog.
 */
package stream.params;

import android.text.TextUtils;

import java.util.Iterator;

import org.json.JSONObject;

import app.IxleMex.ui.BannerPresenter.DrawPageFragment.applog.AppLog;
import app.IxleMex.ui.BannerPresenter.DrawPageFragment.utils.SceneParams;
import app.IxleMex.ui.BannerPresenter.DrawPageFragment.utils.JsonUtils;

public final class EventBuilder {
    public String category;
    public String tag;
    public String type;
    /**
     * Holds the event fields and is passed as is to AppLog in send.
     */
    public JSONObject params = new JSONObject();

    public EventBuilder(String category,String tag,String type) {
        this.category = category;
        this.tag = tag;
        this.type = type;
    }

    public static EventBuilder create(String category,String tag,String type) {
        return new EventBuilder(category,tag,type);
    }

    public EventBuilder putAll(JSONObject jsonObject) {
        try {
            if (jsonObject == null || jsonObject.length() == 0) {
                return this;
            }
            Iterator<String> keys = jsonObject.keys();
            if (keys != null) {
                while (keys.hasNext()) {
                    String key = keys.next();
                    // The value's static type is Object, so it goes to put(String, Object). An
                    // empty String value is therefore copied here, unlike a direct put(String,
                    // String) call.
                    put(key, JsonUtils.get(jsonObject, key));
                }
            }
        } catch (Throwable t) {

        }
        return this;
    }

    public EventBuilder put(String key, Object value) {
        try {
            if (!TextUtils.isEmpty(key)) {
                JsonUtils.put(params, key, value);
            }
        } catch (Throwable t) {

        }
        return this;
    }

    public EventBuilder put(String key, int value) {
        try {
            if (!TextUtils.isEmpty(key)) {
                JsonUtils.putInt(params, key, value);
            }
        } catch (Throwable t) {

        }
        return this;
    }

    public EventBuilder put(String key, String value) {
        try {
            // A null or empty value is skipped, so a null category in addCommonParams leaves the
            // category key out.
            if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                JsonUtils.put(params, key, value);
            }
        } catch (Throwable t) {

        }
        return this;
    }

    public EventBuilder put(String key, long value) {
        try {
            if (!TextUtils.isEmpty(key)) {
                JsonUtils.putLong(params, key, value);
            }
        } catch (Throwable t) {

        }
        return this;
    }

    public final void addCommonParams() {
        put("sdk_version", "2.9.1.1");
        put("category", category);
        put("open_scene", SceneParams.openScene(category,type));
        put("partner_type",SceneParams.partnerType(category,type));
    }

    public void send() {
        // Common fields are added at send time, so they use the category and type values current
        // then. Those fields are public and can change after construction.
        addCommonParams();
        AppLog.INSTANCE.onEvent(tag, category, params);
    }
}
