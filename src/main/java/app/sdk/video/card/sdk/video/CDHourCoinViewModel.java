/*
 * A FrameLayout card that shows one video item, either as a pop-style single card or as a
 * news-style inflow card, and opens a player activity when tapped. create or setData stores the
 * style, item, parameters and source tag, then updateView rebuilds the child views and builds an
 * AdLoader if none exists yet. Each rebuild discards the previous children and inflates the layout
 * for the current style, showing an empty placeholder when there is no item. A tap on the content
 * opens the player, reports an event, notifies the ad loader and then the host listener; attaching
 * to a window sends the host a show callback with the item's group id.
 */
package app.sdk.video.card.sdk.video;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bytedance.sdk.dp.DPWidgetVideoSingleCardParams;
import com.bytedance.sdk.dp.R;
import com.bytedance.sdk.dp.act.DPDrawPlayActivity;
import com.bytedance.sdk.dp.core.view.DPRoundImageView;
import com.bytedance.sdk.dp.proguard.bd.s;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Map;

import app.sdk.video.card.sdk.config.DPWidgetConfig;
import app.sdk.video.card.sdk.core.AdLoader;
import app.sdk.video.card.sdk.core.DPWidgetCenter;
import app.sdk.video.card.sdk.image.BitmapRequest;
import app.sdk.video.card.sdk.model.CoinApi;
import app.sdk.video.card.sdk.report.EventTracker;
import app.sdk.video.card.sdk.utils.Logger;
import app.sdk.video.card.sdk.utils.TimeUtils;

public class CDHourCoinViewModel extends FrameLayout {

    // 0: pop card, 1: news (inflow) card
    public int cardStyle = 0;
    /**
     * The video item shown by the card; null selects the empty placeholder layout.
     */
    public CoinApi coinApi;
    /**
     * Host-supplied options: hide flags, scene, ad code ids and the listeners that receive show
     * and click callbacks.
     */
    @NonNull
    public DPWidgetVideoSingleCardParams params;
    /**
     * Created once by initAdLoader; later setData calls keep this first loader and the type it was
     * built with.
     */
    public AdLoader cardAdLoader;
    /**
     * Passed unchanged to the AdLoader constructor.
     */
    public String sourceTag;

    public CDHourCoinViewModel(@NonNull Context context) {
        super(context);
    }

    /**
     * Builds the card on DPWidgetCenter's context rather than a caller's, and its views are
     * inflated immediately because setData runs updateView.
     */
    public static CDHourCoinViewModel create(DPWidgetVideoSingleCardParams params, CoinApi coinApi, int type, String sourceTag) {
        CDHourCoinViewModel cardView = new CDHourCoinViewModel(DPWidgetCenter.getContext());
        cardView.setData(type, coinApi, params, sourceTag);
        return cardView;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        Logger.d("onAttachedToWindow");
        // The host hears about the card each time it is attached, so removing and re-adding the
        // view sends another onDPClientShow with the same group id.
        if (params != null && params.mListener != null && coinApi != null) {
            Map<String, Object> extraMap = new HashMap<>();
            extraMap.put("group_id", coinApi.getGroupId());
            params.mListener.onDPClientShow(extraMap);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        Logger.d("onDetachedFromWindow");
    }

    /**
     * Only style 1 gets the news layout; 0 and any other value fall back to the single card.
     */
    public final void refreshView() {
        if (this.cardStyle == 1) {
            inflateNewsCard();
        } else {
            inflateSingleCard();
        }
    }

    /**
     * The fields must all be assigned before updateView, because the inflate methods and
     * initAdLoader read cardStyle, coinApi, params and sourceTag.
     */
    public void setData(int type, CoinApi coinApi, @NonNull DPWidgetVideoSingleCardParams params, String tag) {
        this.cardStyle = type;
        this.coinApi = coinApi;
        this.params = params;
        this.sourceTag = tag;
        updateView();
    }

    public final void reportShow() {
        // Style 0 reports under the pop key; every other style reports as a single card.
        String key = cardStyle == 0 ? "video_pop" : "video_single_card";
        EventTracker.report(key, params.mComponentPosition, params.mScene, coinApi);
    }

    public final void inflateSingleCard() {
        // Clearing first keeps repeated refreshes from stacking a second inflated layout inside
        // this FrameLayout.
        removeAllViews();
        View.inflate(DPWidgetCenter.getContext(), R.layout.ttdp_video_single_card_view, this);
        FrameLayout emptyView = findViewById(R.id.ttdp_video_single_card_empty_view);
        FrameLayout contentView = findViewById(R.id.ttdp_video_single_card_content_container);
        if (coinApi == null) {
            emptyView.setVisibility(VISIBLE);
            contentView.setVisibility(GONE);
            // With no item, tapping the placeholder still calls openVideo, which launches the
            // player and reports with the null item.
            emptyView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    openVideo();
                }
            });
        } else {
            emptyView.setVisibility(GONE);
            contentView.setVisibility(VISIBLE);

            ImageView cover = findViewById(R.id.ttdp_video_single_card_iv);
            TextView tvTitle = findViewById(R.id.ttdp_video_single_card_tv);
            RelativeLayout tvBg = findViewById(R.id.ttdp_video_single_card_tv_bg);
            ImageView ivPlay = findViewById(R.id.ttdp_video_single_card_play);
            if (coinApi == null) {
                return;
            }

            // The cover image URL wins; otherwise the first entry of the image list is used. For
            // example, with no cover and a list of two images, the first image's URL is loaded;
            // with neither, null is passed to the loader.
            String imageUrl = null;
            if (coinApi.getCoverImage() != null) {
                imageUrl = coinApi.getCoverImage().getUrl();
            }
            if (imageUrl == null && coinApi.getImageList() != null && !coinApi.getImageList().isEmpty()) {
                imageUrl = coinApi.getImageList().get(0).getUrl();
            }
            BitmapRequest request = s.蠶鱅鼕(DPWidgetCenter.getContext()).貜齇蠶癵鼕蠶籲龘(imageUrl);
            request.tag("draw_video");
            // RGB_565 stores 2 bytes per pixel instead of ARGB_8888's 4, halving bitmap memory at
            // the cost of alpha.
            request.config(Bitmap.Config.RGB_565);
            request.fit();
            request.centerCrop();
            request.into(cover);

            // Hide flags only ever hide views; because the layout is freshly inflated on each
            // refresh, views not hidden keep the visibility set in the layout.
            if (params != null && params.mIsHidePlay) {
                ivPlay.setVisibility(GONE);
            }
            if (params != null && params.mIsHideTitle) {
                tvTitle.setVisibility(GONE);
                tvBg.setVisibility(GONE);
            }

            tvTitle.setText(coinApi.getTitle());

            // The listener is set on the whole card, not a child, so any tap on the content runs
            // this sequence.
            setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // openVideo runs first and already sends the reportShow event; the ad loader
                    // and the host click callback follow it.
                    openVideo();
                    if (cardAdLoader != null) {
                        cardAdLoader.onCardClick(params.mScene);
                    }
                    if (params != null && params.mListener != null) {
                        Map<String, Object> extraMap = new HashMap<>();
                        extraMap.put("group_id", coinApi.getGroupId());
                        params.mListener.onDPClick(extraMap);
                    }
                }
            });
        }
    }

    /**
     * The views are rebuilt before the loader exists, which is fine because the click handlers
     * read cardAdLoader only when a tap happens.
     */
    public final void updateView() {
        refreshView();
        initAdLoader();
    }

    public final void initAdLoader() {
        // Building only when absent means the ad type is fixed by the cardStyle seen on the first
        // setData.
        if (cardAdLoader == null) {
            String type = "pop_single_card";
            // Style 1 maps to the inflow type; 0 and any other value keep the pop type.
            if (this.cardStyle == 0) {
                type = "pop_single_card";
            } else if (this.cardStyle == 1) {
                type = "inflow_single_card";
            }
            cardAdLoader = new AdLoader(null, sourceTag, type);
        }
    }

    public final void openVideo() {
        // Both styles pass the same arguments and differ only in which DPDrawPlayActivity entry
        // point is called.
        if (cardStyle == 0) {
            DPDrawPlayActivity.糴籲貜鱅鱅竈蠶(coinApi, params.mVideoCardInnerAdCodeId, params.mVideoCardInnerNativeAdCodeId,
                    params.mScene, params.mListener, params.mAdListener, params.mReportTopPadding);
        } else {
            DPDrawPlayActivity.鬚竈齇竈矡糴(coinApi, params.mVideoCardInnerAdCodeId, params.mVideoCardInnerNativeAdCodeId,
                    params.mScene, params.mListener, params.mAdListener, params.mReportTopPadding);
        }
        // The event is sent after the launch call, once for every open, including taps on the
        // empty placeholder.
        reportShow();
    }

    public final void inflateNewsCard() {
        removeAllViews();
        View.inflate(DPWidgetCenter.getContext(), R.layout.ttdp_video_single_card_news_view, this);
        FrameLayout emptyView = findViewById(R.id.ttdp_video_single_card_empty_view);
        LinearLayout contentView = findViewById(R.id.ttdp_video_single_card_content_container);
        if (coinApi == null) {
            emptyView.setVisibility(VISIBLE);
            contentView.setVisibility(GONE);
            emptyView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    openVideo();
                }
            });
        } else {
            emptyView.setVisibility(GONE);
            contentView.setVisibility(VISIBLE);

            DPRoundImageView cover = findViewById(R.id.ttdp_video_single_card_news_cover);
            ImageView play = findViewById(R.id.ttdp_video_single_card_news_play);
            TextView title = findViewById(R.id.ttdp_video_single_card_news_title);
            TextView duration = findViewById(R.id.ttdp_video_single_card_news_duration);
            TextView otherInfo = findViewById(R.id.ttdp_video_single_card_news_other);
            if (coinApi == null) {
                return;
            }

            String imageUrl = null;
            if (coinApi.getCoverImage() != null) {
                imageUrl = coinApi.getCoverImage().getUrl();
            }
            if (imageUrl == null && coinApi.getImageList() != null && !coinApi.getImageList().isEmpty()) {
                imageUrl = coinApi.getImageList().get(0).getUrl();
            }
            BitmapRequest request = s.蠶鱅鼕(DPWidgetCenter.getContext()).貜齇蠶癵鼕蠶籲龘(imageUrl);
            request.tag("draw_video");
            request.config(Bitmap.Config.RGB_565);
            request.fit();
            // The ImageView scale type is set to match the decode mode so the displayed bitmap is
            // cropped or letterboxed the same way it was requested.
            if (!DPWidgetConfig.getInstance().isCenterInsideCover()) {
                request.centerCrop();
                cover.setScaleType(ImageView.ScaleType.CENTER_CROP);
            } else {
                request.centerInside();
                cover.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            }
            request.into(cover);
            // The corner radius comes from the global widget config, so all news cards share it.
            cover.setCornerRadius(DPWidgetConfig.getInstance().getCoverCornerRadius());

            if (params != null && params.mIsHidePlay) {
                play.setVisibility(GONE);
            }
            if (params != null && params.mIsHideTitle) {
                title.setVisibility(GONE);
            }

            title.setText(coinApi.getTitle());
            duration.setText(TimeUtils.formatDuration(coinApi.getVideoDuration()));
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            StringBuilder sb = new StringBuilder();
            // The bottom line is built as a fixed label, then the author name when one is present
            // and not empty, then the comment count with its label, each followed by a space.
            sb.append("小视频").append(" ");
            if (coinApi.getUserInfo() != null && !TextUtils.isEmpty(coinApi.getUserInfo().getName())) {
                sb.append(coinApi.getUserInfo().getName()).append(" ");
            }
            sb.append(coinApi.getCommentCount()).append("评论").append(" ");
            // Hiding the bottom line does not skip the setText below, so the text is still filled
            // in while the view is gone.
            if (params != null && params.mIsHideBottomInfo) {
                otherInfo.setVisibility(GONE);
            }
            otherInfo.setText(sb.toString());

            setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    openVideo();
                    if (cardAdLoader != null) {
                        cardAdLoader.onCardClick(params.mScene);
                    }
                    if (params != null && params.mListener != null) {
                        Map<String, Object> extraMap = new HashMap<>();
                        extraMap.put("group_id", coinApi.getGroupId());
                        params.mListener.onDPClick(extraMap);
                    }
                }
            });
        }
    }
}
