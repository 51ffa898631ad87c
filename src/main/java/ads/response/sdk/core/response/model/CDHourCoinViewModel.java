/*
 * Response type whose data payload is a raw JSONObject, with no added fields.
 */
package ads.response.sdk.core.response.model;

import org.json.JSONObject;

public class CDHourCoinViewModel extends ChannelConfig<JSONObject> {
}
