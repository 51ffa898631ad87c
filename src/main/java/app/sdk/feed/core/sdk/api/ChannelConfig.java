/*
 * Lazily creates one shared instance that routes each call to a helper class, with results
 * delivered through the Callback argument. Display calls go to AdHelper, mostly after
 * AdResponse.buildPayload wraps the given params, while load calls pass key, id and callback
 * straight to a loader. Besides the instance, no state is kept here, so calls may come in any
 * order once getInstance has returned.
 */
package app.sdk.feed.core.sdk.api;

import java.util.Locale;
import java.util.Map;

import app.sdk.feed.core.sdk.model.BasePresenter;
import app.sdk.feed.core.sdk.model.BaseFragment;
import app.sdk.feed.core.sdk.model.EchoActor;
import app.sdk.feed.core.sdk.model.EchoKeep;
import app.sdk.feed.core.sdk.model.EchoKeeper;
import app.sdk.feed.core.sdk.model.EchoPort;
import app.sdk.feed.core.sdk.model.ItemData;
import app.sdk.feed.core.sdk.model.QuietPark;
import app.sdk.feed.core.sdk.net.Consumer;
import app.sdk.feed.core.sdk.net.ConfigHelper;
import app.sdk.feed.core.sdk.net.DrawCommentFragment;
import app.sdk.feed.core.sdk.net.VideoCardPresenter;
import app.sdk.feed.core.sdk.net.AdHelper;
import app.sdk.feed.core.sdk.net.AdRequester;
import app.sdk.feed.core.sdk.net.AdResponse;
import app.sdk.feed.core.sdk.net.CDHourCoinViewModel;
import app.sdk.feed.core.sdk.net.FragmentAdLoader;
import app.sdk.feed.core.sdk.net.VideoAdLoader;
import app.sdk.feed.core.sdk.util.StringUtils;

public final class ChannelConfig {

    /**
     * Volatile so that a thread reading a non-null reference through the unlocked check sees a
     * fully constructed object.
     */
    public static volatile ChannelConfig instance;

    /**
     * Double-checked locking: the outer check skips the lock after creation, and the inner check
     * stops two threads that both saw null from each building an instance.
     */
    public static ChannelConfig getInstance() {
        if (instance == null) {
            synchronized (ChannelConfig.class) {
                if (instance == null) {
                    instance = new ChannelConfig();
                }
            }
        }
        return instance;
    }

    /**
     * Same body as showCardLast, showCardDirect, showAdPayload, showCardEx, showCardAlt and
     * showCardWithAd, so changing one does not change the others.
     */
    public void showCard(Callback<EchoKeeper> callback, AdResponse params) {
        AdHelper.showAd(callback, AdResponse.buildPayload(params));
    }

    public void showComments(Callback<BasePresenter> callback) {
        DrawCommentFragment.loadComments(callback);
    }

    public void bindCard(Callback<EchoPort> callback) {
        VideoCardPresenter.bind(callback);
    }

    /**
     * Calls VideoAdLoader.load, whereas loadAdCard below calls VideoAdLoader.loadAd with the same
     * arguments.
     */
    public void loadCard(String key, long id, Callback<QuietPark> callback) {
        VideoAdLoader.load(key, id, callback);
    }

    public void showCardLast(Callback<EchoKeeper> callback, AdResponse params) {
        AdHelper.showAd(callback, AdResponse.buildPayload(params));
    }

    public void showCardDirect(Callback<EchoKeeper> callback, AdResponse params) {
        AdHelper.showAd(callback, AdResponse.buildPayload(params));
    }

    public void loadVideo(String key, long id, long otherId, Callback<EchoKeeper> callback) {
        Consumer.loadVideo(key, id, otherId, callback);
    }

    public void loadAdCard(String key, long id, Callback<QuietPark> callback) {
        VideoAdLoader.loadAd(key, id, callback);
    }

    public void loadConfigCard(String key, String value, Callback<EchoKeep> callback) {
        ConfigHelper.loadConfig(key, value, callback);
    }

    /**
     * All six arguments reach AdRequester.request in the same order, so index and id must not be
     * swapped at call sites.
     */
    public void requestAd(String key, int index, long id, String value, String extra, Callback<EchoActor> callback) {
        AdRequester.request(key, index, id, value, extra, callback);
    }

    public void showAdPayload(Callback<EchoKeeper> callback, AdResponse params) {
        AdHelper.showAd(callback, AdResponse.buildPayload(params));
    }

    public void setTags(Callback<ItemData> callback, String[] tags) {
        CDHourCoinViewModel.applyTags(callback, tags);
    }

    public void showCardEx(Callback<EchoKeeper> callback, AdResponse params) {
        AdHelper.showAd(callback, AdResponse.buildPayload(params));
    }

    /**
     * Sets a fixed tag and the draw flag on the object AdResponse.getInstance returns, then passes
     * it to showAd without buildPayload.
     */
    public void prepareDetail(Callback<EchoKeeper> callback) {
        AdResponse params = AdResponse.getInstance();
        params.setTag("hotsoon_video_detail_draw");
        params.setDrawEnabled(true);
        AdHelper.showAd(callback, params);
    }

    /**
     * Unlike the other display methods, this one goes through showAdWithListener.
     */
    public void showAdCard(Callback<EchoKeeper> callback, AdResponse params) {
        AdHelper.showAdWithListener(callback, AdResponse.buildPayload(params));
    }

    public void loadFragment(String key, long id, Callback<BaseFragment> callback) {
        FragmentAdLoader.loadFragmentAd(key, id, callback);
    }

    /**
     * Passes params exactly as given, skipping the buildPayload step its sibling methods apply.
     */
    public void showCardPlain(Callback<EchoKeeper> callback, AdResponse params) {
        AdHelper.showAd(callback, params);
    }

    public void showCardAlt(Callback<EchoKeeper> callback, AdResponse params) {
        AdHelper.showAd(callback, AdResponse.buildPayload(params));
    }

    public void showCardWithAd(Callback<EchoKeeper> callback, AdResponse params) {
        AdHelper.showAd(callback, AdResponse.buildPayload(params));
    }

    public Map<String, String> getParams(AdResponse params) {
        // Without params, fall back to the shared instance with a default tag
        if (params == null) {
            params = AdResponse.getInstance();
            params.setTag("open_sv_daoliu_card");
        }
        // After the fallback above, a null argument never reaches buildParams from this method.
        return AdHelper.buildParams(params);
    }

    /**
     * The id is passed before the encoded text, so the placeholders returned by Formats.idFormat
     * must expect them in that order, and number formatting follows the device's default locale.
     */
    public static String _fmt(String text, long id) {
        return String.format(Locale.getDefault(), Formats.idFormat(), id, StringUtils.encode(text));
    }
}
