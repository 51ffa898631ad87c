/*
 * Response with a JSONObject payload and AdSlot entries keyed by slot id.
 */
package ads.response.sdk.core.response.model;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import ads.response.sdk.core.response.entity.AdSlot;

public class DrawAdManager extends ChannelConfig<JSONObject> {
    public final Map<String, AdSlot> adsByKey = new HashMap<>();

    @Nullable
    public AdSlot getAd(String adSlotId) {
        return TextUtils.isEmpty(adSlotId) ? null : adsByKey.get(adSlotId);
    }

    @NonNull
    public Map<String, AdSlot> getAds() {
        // Returns the field itself, so changes made by callers alter this response's map.
        return adsByKey;
    }

    public void putAd(String adSlotId, AdSlot adSlot) {
        // Empty or null ids and null slots are ignored, and an existing id has its slot replaced.
        if (!TextUtils.isEmpty(adSlotId) && adSlot != null) {

            adsByKey.put(adSlotId, adSlot);

        }
    }
}
