/*
 * Factory that starts a text-chain widget load for the given params and callback.
 */
package app.feed.relatedvideo;

import com.bytedance.sdk.dp.DPWidgetTextChainParams;
import com.bytedance.sdk.dp.IDPWidgetFactory;

public class AdManager {
    public static AdManager create() {
        return new AdManager();
    }

    public void load(DPWidgetTextChainParams params, IDPWidgetFactory.Callback callback) {
        // The created widget is not returned to the caller.
        new TextChainWidget("open_sv_daoliu_card", params, callback).initPresenter();
    }
}
