/*
 * Response model reading its data as a CoinItem list, with a raw JSON items array and an enabled
 * flag that starts true.
 */
package ads.response.sdk.core.response.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

import ads.response.sdk.core.response.entity.CoinItem;

public class AdResponse extends ChannelConfig {
    public JSONArray items;

    public boolean enabled = true;

    /**
     * A null payload yields a new empty list that is not stored, and getData returns this same
     * result.
     */
    public List<CoinItem> getCoinApis() {
        final List<CoinItem> list = (List) super.getData();
        if (list == null) {
            return new ArrayList<>();
        } else {
            return list;
        }
    }

    public JSONArray getItems() {
        return items;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public Object getData() {
        return getCoinApis();
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setItems(JSONArray items) {
        this.items = items;
    }
}
