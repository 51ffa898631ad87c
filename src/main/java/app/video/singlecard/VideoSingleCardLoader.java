/*
 * Resolves an entrance key from the params' scene, falling back to a fixed default, and starts a
 * new AdResponse fetch with it.
 */
package app.video.singlecard;

import android.text.TextUtils;

import com.bytedance.sdk.dp.DPWidgetVideoSingleCardParams;
import com.bytedance.sdk.dp.IDPWidgetFactory;

import app.cache.util.SceneKeyResolver;

public class VideoSingleCardLoader {
    public String entranceKey;

    public static VideoSingleCardLoader create() {
        return new VideoSingleCardLoader();
    }

    public void load(DPWidgetVideoSingleCardParams params, final IDPWidgetFactory.Callback callback, int type) {
        // Null params give an empty scene to resolve; an empty or null result falls back to
        // "open_sv_daoliu_card".
        String scene = params == null ? "" : params.mScene;
        entranceKey = SceneKeyResolver.resolve(scene);
        if (TextUtils.isEmpty(entranceKey)) {
            entranceKey = "open_sv_daoliu_card";
        }

        AdResponse videoRequest = new AdResponse();
        videoRequest.init(type, params, entranceKey);
        videoRequest.request(callback);
    }
}
