/*
 * Builds an in-app push card from one content item and a set of push display parameters. create
 * gets a context and constructs the view, whose constructor inflates the layout. bind then stores
 * the item, parameters and scene id, creates an InnerPushRender and styles every child view,
 * leaving the card hidden. show makes it visible for params.mShowDuration milliseconds. A click
 * passes the item to DPDrawPlayActivity, records a click event, refreshes the scene through the
 * render and hides the card.
 */
package app.feed.sdk.widget.module.innerpush;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bytedance.sdk.dp.DPWidgetInnerPushParams;
import com.bytedance.sdk.dp.R;
import com.bytedance.sdk.dp.act.DPDrawPlayActivity;
import com.bytedance.sdk.dp.core.view.DPRoundImageView;
import com.bytedance.sdk.dp.proguard.bd.s;

import app.feed.sdk.widget.module.util.Logger;
import app.feed.sdk.widget.module.util.ConfigHelper;
import app.feed.sdk.widget.module.util.CountFormatter;
import app.feed.sdk.widget.module.image.BaseDrawHolder;
import app.feed.sdk.widget.module.model.CoinApi;
import app.feed.sdk.widget.module.model.BasePresenter;
import app.feed.sdk.widget.module.common.DrawCommentFragment;
import app.feed.sdk.widget.module.common.InnerPushRender;
import app.feed.sdk.widget.module.report.EventTracker;
import app.feed.sdk.widget.module.settings.AdSettings;

public class CDHourCoinViewModel extends FrameLayout {

    /**
     * These fields stay null until bind runs, and every method other than the constructor and
     * inflate reads them, so bind must come first.
     */
    public CoinApi coinApi;
    public DPWidgetInnerPushParams params;
    public String sceneId;
    public InnerPushRender render;

    public CDHourCoinViewModel(@NonNull Context context) {
        super(context);
        inflate();
    }

    public static DPWidgetInnerPushParams getParams(CDHourCoinViewModel vm) {
        return vm.params;
    }

    public static CoinApi getCoinApi(CDHourCoinViewModel vm) {
        return vm.coinApi;
    }

    /**
     * The context always comes from DrawCommentFragment rather than from the caller, and the
     * layout is inflated in the constructor before bind looks up child views.
     */
    public static CDHourCoinViewModel create(DPWidgetInnerPushParams p, CoinApi c, String sw) {
        Context ctx = DrawCommentFragment.getContext();
        CDHourCoinViewModel vm = new CDHourCoinViewModel(ctx);
        vm.bind(c, p, sw);
        return vm;
    }

    public static void refreshScene(CDHourCoinViewModel vm) {
        vm.updateScene();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        Logger.getContext("onAttachedToWindow");
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        Logger.getContext("onDetachedFromWindow");
    }

    /**
     * Attaches the layout's children to this FrameLayout, so bindViews can find them with
     * findViewById.
     */
    public final void inflate() {
        inflate(DrawCommentFragment.getContext(), R.layout.ttdp_push_view, this);
    }

    /**
     * The card stays visible for params.mShowDuration milliseconds (for example 3000 gives three
     * seconds) and is then hidden, unless a click hides it sooner.
     */
    public void show() {
        setVisibility(View.VISIBLE);
        postDelayed(new Runnable() {
            @Override
            public void run() {
                clearAnimation();
                setVisibility(View.GONE);
            }
        }, params.mShowDuration);
    }

    /**
     * coinApi and params are assigned before bindViews, which reads both; a null coinApi makes
     * bindViews throw on its first access.
     */
    public void bind(CoinApi coinApi, DPWidgetInnerPushParams params, String sceneId) {
        this.coinApi = coinApi;
        this.params = params;
        this.sceneId = sceneId;
        this.render  = new InnerPushRender(null, sceneId, "inapp_push");
        bindViews();
    }

    /**
     * render is null until bind runs, so a call before that does nothing.
     */
    public final void updateScene() {
        if (render != null) {
            render.inflate(params.mScene);
        }
    }

    public final void bindViews() {

        RelativeLayout bgLayout = findViewById(R.id.ttdp_push_layout);
        // If the background is not a GradientDrawable or mBackgroundRadius is null, the exception
        // is dropped and the layout keeps its own background.
        try {
            GradientDrawable colorDrawable = (GradientDrawable) bgLayout.getBackground();
            float[] radiusArray = new float[params.mBackgroundRadius.length];
            for (int i = 0; i < params.mBackgroundRadius.length; i++) {
                // Each radius from params is converted through ConfigHelper before use, one entry
                // at a time in array order.
                radiusArray[i] = ConfigHelper.getContext(params.mBackgroundRadius[i]);
            }
            colorDrawable.setCornerRadii(radiusArray);
            colorDrawable.setColor(params.mBackgroundColor);
        } catch (Exception e) {

        }

        DPRoundImageView coverView = findViewById(R.id.ttdp_push_cover);
        String cover = null;
        // The cover image URL wins; otherwise the first image list entry is used, and if both are
        // missing, null is passed on as the URL.
        if (coinApi.getCoverImage() != null) {
            cover = coinApi.getCoverImage().getUrl();
        }
        if (cover == null
                && coinApi.getImageList() != null
                && !coinApi.getImageList().isEmpty()) {
            cover = ((BasePresenter) coinApi.getImageList().get(0)).getUrl();
        }
        BaseDrawHolder request = s.蠶鱅鼕(DrawCommentFragment.getContext())
                .貜齇蠶癵鼕蠶籲龘(cover);
        request.tag("draw_video");
        // RGB_565 stores no alpha channel and uses less memory per pixel than ARGB_8888.
        request.config(Bitmap.Config.RGB_565);
        request.fit();
        request.centerCrop();
        request.into(coverView);

        // the radius array holds x/y pairs, one value per corner is used
        try {
            // An array shorter than seven entries throws at the first missing index. Corners set
            // before that point keep their new radius.
            coverView.setCornerTopLeftRadius((int) params.mImageRadius[0]);
            coverView.setCornerTopRightRadius((int) params.mImageRadius[2]);
            coverView.setCornerBottomRightRadius((int) params.mImageRadius[4]);
            coverView.setCornerBottomLeftRadius((int) params.mImageRadius[6]);
        } catch (Exception e) {

        }

        TextView titleView = findViewById(R.id.ttdp_push_title);
        titleView.setLayoutParams((LinearLayout.LayoutParams) titleView.getLayoutParams());
        titleView.setText(coinApi.getTitle());
        titleView.setTextSize(params.mTitleTextSize);
        titleView.setTextColor(params.mTitleTextColor);
        if (params.mTitleTypeface != null) {
            titleView.setTypeface(params.mTitleTypeface);
        }

        TextView watchView = findViewById(R.id.ttdp_push_watch_text);
        // The count goes through CountFormatter with 2 as its second argument, and a fixed suffix
        // is appended.
        watchView.setText(CountFormatter.formatCount(coinApi.getWatchCount(), 2) + "人看过");
        watchView.setTextSize(params.mWatchTextSize);
        watchView.setTextColor(params.mWatchTextColor);
        if (params.mWatchTypeface != null) {
            watchView.setTypeface(params.mWatchTypeface);
        }
        // The watch text only takes space in the layout when mShowWatch is true.
        watchView.setVisibility(params.mShowWatch ? View.VISIBLE : View.GONE);

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The draw and native code ids are read from AdSettings when the click happens,
                // not when the card is bound.
                DPDrawPlayActivity.糴鼕貜矡簾(
                        coinApi,
                        AdSettings.getInstance().getDrawCodeId(),
                        AdSettings.getInstance().getNativeCodeId(),
                        params.mScene,
                        params.mListener,
                        params.mAdListener
                );
                EventTracker.trackClick(
                        "video_inner_push",
                        params.mComponentPosition,
                        params.mScene,
                        coinApi
                );
                // The scene is refreshed, any running animation is cleared and the card is hidden.
                updateScene();
                clearAnimation();
                setVisibility(View.GONE);
            }
        });

        // Binding leaves the card hidden, so nothing shows until show is called.
        setVisibility(View.GONE);
    }



}
