/*
 * Prepares and loads a video card from DPWidgetVideoCardParams. loadVideoCard is the entry point.
 * It stores the params and a resolved scene, then calls setCardSize. setCardSize builds the sized
 * card ad request into clickListener, then calls buildAdRequest, which builds the inner ad request
 * into adRequest. Both requests, the params and the scene are then bound to a new
 * VideoCardPresenter, which does the load. The public fields carry state between these steps, so
 * scene must be set before either request is built.
 */
package app.sdk.core.widget.video.card;

import android.text.TextUtils;

import com.bytedance.sdk.dp.DPWidgetVideoCardParams;
import com.bytedance.sdk.dp.IDPWidgetFactory;

import app.sdk.core.widget.video.ad.AdRequest;
import app.sdk.core.widget.video.ad.DrawAdManager;
import app.sdk.core.widget.video.env.SdkEnvironment;
import app.sdk.core.widget.video.model.TypeHelper;
import app.sdk.core.widget.video.util.ConfigHelper;
import app.cache.util.SceneKeyResolver;

public final class ChannelConfig {
    public static ChannelConfig create() {
        return new ChannelConfig();
    }

    /**
     * Set by loadVideoCard; while it is null, every ad id, hash and listener read below falls back
     * to an empty string, 0 or null.
     */
    public DPWidgetVideoCardParams params;
    public AdRequest clickListener;
    public AdRequest adRequest;
    public String scene;

    public void loadVideoCard(DPWidgetVideoCardParams params, IDPWidgetFactory.Callback callback, int height) {
        this.params = params;
        this.scene = SceneKeyResolver.sanitizeScene(this.params == null ? "" : this.params.mScene);
        if (TextUtils.isEmpty(scene)) {
            scene = "open_sv_daoliu_card";
        }
        // Must run after scene is resolved, because both ad requests copy this.scene; it also
        // fills clickListener and adRequest, which presenter.bind reads next.
        setCardSize(height);

        VideoCardPresenter presenter = new VideoCardPresenter();
        presenter.bindParams(params);
        presenter.bind(clickListener, adRequest);
        presenter.setScene(scene);
        // The same height has already sized the card ad request in setCardSize.
        presenter.load(callback, height);
    }

    public final void buildAdRequest() {
        // TextUtils.isEmpty treats null and empty alike; for example, a set inner id with an empty
        // native id gives type 1 with the inner id.
        String codeId = this.params == null ? "" : this.params.mVideoCardInnerAdCodeId;
        String nativeCodeId = this.params == null ? "" : this.params.mVideoCardInnerNativeAdCodeId;
        int type;
        // with both inner ids set, the native one is used as type 4
        if (!TextUtils.isEmpty(codeId) && !TextUtils.isEmpty(nativeCodeId)) {
            type = 4;
            codeId = nativeCodeId;
        } else {
            type = 1;
        }
        // Both ad requests carry this same params hash, or 0 when params is null.
        int hashCode = this.params == null ? 0 : this.params.hashCode();

        // forScene receives the raw params scene, while setScene below receives the resolved
        // this.scene.
        AdRequest adRequest = AdRequest.forScene(this.params == null ? "" : this.params.mScene);
        adRequest.setCodeId(codeId);
        adRequest.setHashCode(hashCode);
        adRequest.setScene(this.scene);
        adRequest.setWidth(ConfigHelper.toMap(ConfigHelper.buildConfig(SdkEnvironment.create())));
        adRequest.setHeight(TypeHelper.createType(0));
        this.adRequest = adRequest;
        DrawAdManager.create()
                .loadAd(type, this.adRequest, this.params == null ? null : this.params.mAdListener);
    }

    public final void setCardSize(int height) {
        String codeId = this.params == null ? "" : this.params.mVideoCardAdCodeId;
        AdRequest adRequest = AdRequest.forScene(this.params == null ? "" : this.params.mScene);
        adRequest.setCodeId(codeId);
        adRequest.setScene(this.scene);
        adRequest.setHashCode(this.params == null ? 0 : this.params.hashCode());
        // Width and height are both derived from the given height and params.mCardHeight (0
        // without params) by DrawCommentFragment.
        adRequest.setWidth(DrawCommentFragment.cardWidth(height, this.params == null ? 0 : this.params.mCardHeight));
        adRequest.setHeight(DrawCommentFragment.cardHeight(height, this.params == null ? 0 : this.params.mCardHeight));
        this.clickListener = adRequest;

        // The card ad is preloaded as type 2 and bound with 0 before buildAdRequest runs last, so
        // adRequest is set when setCardSize returns.
        DrawAdManager.create().preload(2, this.clickListener, this.params == null ? null : this.params.mAdListener);
        DrawAdManager.create().bindView(this.clickListener, 0);
        buildAdRequest();
    }
}
