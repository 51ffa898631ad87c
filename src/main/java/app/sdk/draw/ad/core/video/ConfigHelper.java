/*
 * Binds one video ad into a reusable draw-feed item. onViewCreated caches the ad frame and the
 * common layout. onBindView registers the bus listener, sets up the layout and calls bindAd, which
 * creates or reuses an AdView, attaches its playback listener and puts its view in the frame.
 * Playback callbacks go to BannerPresenter reporting, to the IDPAdListener that DrawAdManager
 * holds under the ad's key, and to the EventBuilder's callback. onDetach takes the ad's EmptyView
 * out of its parent, onAttach puts it back, and onRecycle unregisters the listener, empties the
 * frame and releases the ad.
 */
package app.sdk.draw.ad.core.video;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.bytedance.sdk.dp.DPWidgetDrawParams;
import com.bytedance.sdk.dp.IDPAdListener;
import com.bytedance.sdk.dp.R;
import com.bytedance.sdk.dp.core.view.DPDrawAdCommLayout;

import java.util.HashMap;
import java.util.Map;

import app.sdk.draw.ad.core.bus.BusListener;
import app.sdk.draw.ad.core.bus.EventCenter;
import app.sdk.draw.ad.core.env.AppEnv;
import app.sdk.draw.ad.core.event.DrawAdEvent;
import app.sdk.draw.ad.core.manager.AdInfo;
import app.sdk.draw.ad.core.manager.AdView;
import app.sdk.draw.ad.core.manager.BannerPresenter;
import app.sdk.draw.ad.core.manager.DrawAdManager;
import app.sdk.draw.ad.core.utils.DisplayUtils;

public class ConfigHelper extends BaseDrawHolder<AdResponse> {

    /**
     * Adapter position, overwritten by both onViewCreated and onBindView; bus events and playback
     * reporting compare against it.
     */
    public int position;
    public int index;
    public ViewGroup parentGroup;
    public View emptyView;
    /**
     * Reset to false by every bindAd and set true by onStart, so continue events reach the host
     * listener only after a start.
     */
    public boolean isPlaying;
    public View adView;
    public FrameLayout adFrame;
    public DPDrawAdCommLayout commLayout;
    public AdView mAd;
    public AdInfo adBuilder;
    public DrawAdControl.EventBuilder clickListener;

    public DPWidgetDrawParams drawParams;

    /**
     * Hides or shows the ad frame only when the event's mode equals this holder's position;
     * INVISIBLE keeps the frame's layout space. Errors are swallowed, for example when adFrame is
     * still null before onViewCreated.
     */
    public BusListener eventConsumer = new BusListener() {
        @Override
        public void accept(BusListener.Event event) {
            try {
                if (event instanceof DrawAdEvent) {
                    DrawAdEvent info = (DrawAdEvent) event;
                    if (position == info.getMode()) {
                        adFrame.setVisibility(info.isHidden() ? View.INVISIBLE : View.VISIBLE);
                    }
                }
            } catch (Throwable ignore) {
            }
        }
    };

    public ConfigHelper(int index, AdInfo builder, DrawAdControl.EventBuilder listener, DPWidgetDrawParams drawParams) {
        this.index = index;
        this.adBuilder = builder;
        this.clickListener = listener;
        this.drawParams = drawParams;
    }

    /**
     * Subtracts the clamped value from the draw height. Example: draw height 2000 px and heightPx
     * 1500 gives a clamp of 1000 and a result of 1000; heightPx -50 clamps to 0 and gives 2000.
     */
    public static int calcOffset(int heightPx) {
        int drawHeight = DisplayUtils.getDrawHeight(DisplayUtils.toPixels(AppEnv.getHeight()));
        return drawHeight - clampHeight(heightPx);
    }

    // Clamps the offset to [0, half of the draw height].
    public static int clampHeight(int heightPx) {
        if (heightPx < 0) {
            heightPx = 0;
        }
        // The float division and the cast truncate: a draw height of 1999 gives a limit of 999.5,
        // so heightPx 1200 returns 999.
        return (int) Math.min(heightPx, DisplayUtils.getDrawHeight(DisplayUtils.toPixels(AppEnv.getHeight())) / 2f);
    }

    @Override
    public void onAdClick(Activity activity, AdView.Builder ad) {
        // mAd is read once; a click is dropped while no ad is bound, that is before bindAd
        // succeeds or after onRecycle.
        AdView ad1 = this.mAd;
        if (ad1 != null) {
            ad1.onClick(activity, ad);
        }
    }

    public void restoreEmptyView() {
        try {
            // Acts only after detachEmptyView has recorded both the view and its parent. The view
            // is removed before it is re-added because addView throws for a child that already has
            // a parent; the restored view ends up as the last child.
            if (parentGroup != null && emptyView != null) {
                parentGroup.removeView(emptyView);
                parentGroup.addView(emptyView);
            }
        } catch (Throwable ignore) {
        }
    }

    @Override
    public void onViewCreated(AdResponse ad, int position, @NonNull View itemView) {
        this.position = position;
        // These lookups must run before onBindView, which uses commLayout and adFrame without null
        // checks.
        adFrame = itemView.findViewById(R.id.ttdp_draw_item_ad_frame);
        commLayout = itemView.findViewById(R.id.ttdp_draw_item_ad_comm_layout);
    }

    @Override
    public Object getLayoutId() {
        return R.layout.ttdp_item_draw_video_ad;
    }

    @Override
    public void onBindView(boolean hasBind, AdResponse ad, int position, @NonNull View itemView) {
        this.position = position;

        // Registered on every bind and removed in onRecycle; drawParams must be non-null for the
        // offset call below.
        EventCenter.getInstance().setEventConsumer(eventConsumer);

        commLayout.setClickDrawListener(clickListener);
        commLayout.糴蠶竈颱癵籲鼕癵簾(DrawOffsetHelper.getOffset(index, drawParams.mBottomOffset));
        commLayout.鬚鬚鷙貜籲();

        // Resets visibility, because a bus event may have hidden the frame while it showed an
        // earlier item.
        adFrame.setVisibility(View.VISIBLE);
        bindAd(position);
    }

    /**
     * Depth-first search that checks each child's runtime simple class name before descending into
     * it; a non-ViewGroup or null root returns null.
     */
    public final View findEmptyView(View rootView) {
        if (rootView instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) rootView;
            for (int i = 0; i < group.getChildCount(); i++) {
                View child = group.getChildAt(i);

                if ("EmptyView".equals(child.getClass().getSimpleName())) {
                    return child;
                }

                View found = findEmptyView(child);
                if (found != null) {
                    return found;
                }
            }
        }

        return null;
    }

    @Override
    public void onRecycle() {
        // Unregistering first stops bus events from touching the frame while it is cleared.
        // Setting mAd to null makes the next bindAd ask DrawAdManager for a new ad.
        EventCenter.getInstance().removeEventConsumer(eventConsumer);
        if (adFrame != null) adFrame.removeAllViews();
        if (this.mAd != null) {
            this.mAd.release();
            this.mAd = null;
        }
        if (commLayout != null) commLayout.竈爩();
    }

    // Takes the ad's EmptyView out of its parent while detached; restoreEmptyView puts it back.
    public void detachEmptyView() {
        // Without an ad there is nothing to detach; a null adView also ends at the next null
        // check.
        if (mAd == null) return;
        try {
            emptyView = findEmptyView(adView);
            if (emptyView == null) return;
            // parentGroup is replaced only when the parent is a ViewGroup; otherwise the earlier
            // value stays.
            ViewParent currentParent = emptyView.getParent();
            if (currentParent instanceof ViewGroup) {
                parentGroup = (ViewGroup) currentParent;
            }

            if (parentGroup != null && emptyView != null) {
                parentGroup.removeView(emptyView);
            }
        } catch (Throwable ignore) {
        }
    }

    public final void addAdListener(AdView ad, int position) {
        if (ad == null) return;
        // Extras are read once, when the listener is attached. They are merged after ad_id and
        // request_id, so an extra with either key overrides it in every report map.
        Map<String, Object> extras = ad.getExtras();

        ad.setListener(new AdView.AdListener() {
            @Override
            public void onPause() {
                // Pause is reported to BannerPresenter whatever the controller's current position
                // is, unlike start, continue and complete.
                BannerPresenter.getInstance().reportPause(adBuilder);

                if (DrawAdManager.getInstance().adListeners != null &&
                        adBuilder != null) {
                    Map<String, Object> map = new HashMap<>();
                    map.put("ad_id", adBuilder.getAdId());
                    map.put("request_id", ad.getRequestId());
                    if (extras != null) {
                        map.putAll(extras);
                    }
                    IDPAdListener listener = DrawAdManager.getInstance().adListeners.get(adBuilder.getKey());
                    if (listener != null) {
                        listener.onDPAdPlayPause(map);
                    }
                }

                if (clickListener != null && clickListener.getCallback() != null) {
                    clickListener.getCallback().onPause();
                }
            }

            @Override
            public void onRelease() {
            }

            @Override
            public void onStart() {
                isPlaying = true;

                // Reports only when the controller's current position is this holder's, so an item
                // that plays while not current is not counted.
                if (clickListener != null && clickListener.getCurrentPosition() == position) {
                    BannerPresenter.getInstance().reportStart(adBuilder);
                }

                if (DrawAdManager.getInstance().adListeners != null &&
                        adBuilder != null) {
                    Map<String, Object> map = new HashMap<>();
                    map.put("ad_id", adBuilder.getAdId());
                    map.put("request_id", ad.getRequestId());
                    if (extras != null) {
                        map.putAll(extras);
                    }
                    IDPAdListener listener = DrawAdManager.getInstance().adListeners.get(adBuilder.getKey());
                    // Host start events also require the current position to match this holder.
                    if (listener != null && clickListener.getCurrentPosition() == position) {
                        listener.onDPAdPlayStart(map);
                    }
                }

                if (clickListener != null && clickListener.getCallback() != null) {
                    clickListener.getCallback().onStart();
                }
            }

            @Override
            public void onIdle() {
            }

            @Override
            public void onProgress(long current, long duration) {
            }

            @Override
            public void onContinue() {
                if (clickListener != null && clickListener.getCurrentPosition() == position) {
                    BannerPresenter.getInstance().reportContinue(adBuilder);
                }

                if (DrawAdManager.getInstance().adListeners != null &&
                        isPlaying && adBuilder != null) {
                    Map<String, Object> map = new HashMap<>();
                    map.put("ad_id", adBuilder.getAdId());
                    map.put("request_id", ad.getRequestId());
                    if (extras != null) {
                        map.putAll(extras);
                    }
                    IDPAdListener listener = DrawAdManager.getInstance().adListeners.get(adBuilder.getKey());
                    if (listener != null && clickListener.getCurrentPosition() == position) {
                        listener.onDPAdPlayContinue(map);
                    }
                }

                if (clickListener != null && clickListener.getCallback() != null) {
                    clickListener.getCallback().onIdle();
                }
            }

            @Override
            public void onComplete() {
                // Completion follows the same position check as start and continue before
                // BannerPresenter is told.
                if (clickListener != null && clickListener.getCurrentPosition() == position) {
                    BannerPresenter.getInstance().reportComplete(adBuilder);
                }

                if (DrawAdManager.getInstance().adListeners != null &&
                        adBuilder != null) {
                    Map<String, Object> map = new HashMap<>();
                    map.put("ad_id", adBuilder.getAdId());
                    map.put("request_id", ad.getRequestId());
                    if (extras != null) {
                        map.putAll(extras);
                    }
                    IDPAdListener listener = DrawAdManager.getInstance().adListeners.get(adBuilder.getKey());
                    if (listener != null && clickListener.getCurrentPosition() == position) {
                        listener.onDPAdPlayComplete(map);
                    }
                }

                if (clickListener != null && clickListener.getCallback() != null) {
                    clickListener.getCallback().onComplete();
                }
            }

            @Override
            public void onSizeChanged(int width, int height) {
                if (clickListener != null && clickListener.getCallback() != null) {
                    clickListener.getCallback().onRecycle();
                }
            }
        });
    }

    @Override
    public void onAttach() {
        super.onAttach();
        // The empty view is restored after the superclass has handled the attach.
        restoreEmptyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // The empty view is removed after the superclass has handled the detach.
        detachEmptyView();
    }

    public final void bindAd(int position) {
        // The frame is cleared first so a reused adView is not added to it twice.
        adFrame.removeAllViews();
        isPlaying = false;

        AdView presenter = this.mAd;
        // An existing ad is reused on rebind. If DrawAdManager returns null, the method returns
        // with an empty frame and mAd stays null.
        if (presenter == null) {
            presenter = DrawAdManager.getInstance().createAd(adBuilder);
            if (presenter == null) return;
        }
        this.mAd = presenter;

        // The listener is set again on each bind so it captures the new position.
        addAdListener(presenter, position);
        this.adView = presenter.getView();
        if (this.adView != null) adFrame.addView(this.adView);
    }
}
