/*
 * Starts a new AdResponse on each load call, initialised from the given params with a fixed tag
 * string, then attaches the caller's callback to it; the factory itself holds no state.
 */
package app.feed.innerpush.card;

import com.bytedance.sdk.dp.DPWidgetInnerPushParams;
import com.bytedance.sdk.dp.IDPWidgetFactory;

public class InnerPushCardFactory {

    public static InnerPushCardFactory create() {
        return new InnerPushCardFactory();
    }

    public void load(DPWidgetInnerPushParams params, IDPWidgetFactory.Callback callback) {
        AdResponse VideoRequest = new AdResponse();
        VideoRequest.init(params, "open_sv_daoliu_card");
        VideoRequest.setCallback(callback);
    }
}
