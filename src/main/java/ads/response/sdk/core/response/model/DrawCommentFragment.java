/*
 * Response whose data payload is a StringSearch, with a separate raw JSONObject payload held
 * alongside it and set through setPayload.
 */
package ads.response.sdk.core.response.model;

import org.json.JSONObject;

import ads.response.sdk.core.response.entity.StringSearch;

public class DrawCommentFragment extends ChannelConfig<StringSearch> {
    public JSONObject payload;

    public JSONObject getPayload() {
        return payload;
    }

    public void setPayload(JSONObject payload) {
        this.payload = payload;
    }
}
