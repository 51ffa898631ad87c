/*
 * Shows a dislike panel in a dialog over the current activity, placed next to an anchor view, with
 * a page flipper holding the panel's pages and two arrows that can point at the anchor. The
 * constructor inflates the layout, wires the flipper and first page through initViews and
 * initPages, and sets up a full-screen translucent window dimmed behind. Callers place the panel
 * with showAt or showAtPosition, which turn window coordinates into content coordinates before
 * showing. Switching pages animates the flipper's height and moves the panel, using placement
 * state in responseHelper that AdResponse recomputes. show and dismiss register and unregister the
 * dialog with the CDHourCoinViewModel singleton.
 */
package app.sdk.core.module.module.core.dislike;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.core.view.animation.PathInterpolatorCompat;

import com.bytedance.sdk.dp.R;
import com.bytedance.sdk.dp.core.view.dislike.DPDislikeDialogLinear;
import com.bytedance.sdk.dp.core.view.dislike.DPDislikeRelativeLayout;
import com.bytedance.sdk.dp.core.view.dislike.DPNewDPDislikeRelativeLayout;
import com.bytedance.sdk.dp.core.view.dislike.DPPageFlipper;

import app.sdk.core.module.sdk.global.GlobalContext;
import app.sdk.core.module.sdk.util.ConfigHelper;

public class DrawAdManager extends BaseDialog implements DislikeHost, DrawCommentFragment.PagerCallback {

    /**
     * Receives focus-change notifications; assigned through setChannelCallback and may stay null.
     */
    public PageCallback callback;
    public boolean fromBottomToTop;
    /**
     * Holds the same object as pageFlipper once initPages runs; animateToIndex reads page heights
     * from it.
     */
    public DrawCommentFragment pagerHelper;
    public boolean isRtl;
    public DPPageFlipper pageFlipper;
    /**
     * Page slots by index; lookups go through getCoinApi, which bounds-checks them.
     */
    public CoinApi[] pages;
    public ImageView topArrow;
    public ImageView bottomArrow;
    public boolean windowFocused = false;
    /**
     * Index of the page now shown; animateToIndex starts its height animation from this page's
     * height.
     */
    public int currentIndex = 0;
    public Consumer consumer;
    public View anchorView;
    public BaseFragment baseFragment;
    public Resources resources;
    public DPDislikeDialogLinear dialogRoot;
    public DPNewDPDislikeRelativeLayout dislikeLayout;
    /**
     * Placement flags and offset (showAbove, showArrow, offsetY); animateToIndex reads them before
     * and after AdResponse.updatePosition to see what changed.
     */
    public AdResponse.LayoutState responseHelper;
    public WindowManager.LayoutParams windowParams;

    public DrawAdManager(Activity context, Consumer consumer, View anchorView) {
        super(context, R.style.ttdp_dislike_dialog_style);
        // Translucent status is only requested on API 21 and up, where the flag exists.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

        }
        this.consumer = consumer;
        this.anchorView = anchorView;
        baseFragment = new BaseFragment(consumer);
        // Resources come from the global application context, not from the activity passed in.
        resources = GlobalContext.getContext().getResources();

        LayoutInflater inflater = (LayoutInflater) GlobalContext.getContext().getSystemService(Context
                .LAYOUT_INFLATER_SERVICE);
        dialogRoot = (DPDislikeDialogLinear) inflater.inflate(R.layout.ttdp_dislike_dialog_layout, null);
        dislikeLayout = dialogRoot.findViewById(R.id.ttdp_dislike_content_view);
        // initViews needs dislikeLayout to be found first; it returns early when the content view
        // is missing, leaving arrows and pages unset.
        initViews();
        dialogRoot.setListenerView(dislikeLayout);
        // Taps the root reports through this listener cancel the dialog, which leads to the
        // guarded dismiss.
        dialogRoot.setListener(new DPDislikeDialogLinear.u8836u9c45u9f15() {
            @Override
            public void a() {
                DrawAdManager.this.cancel();
            }
        });
        responseHelper = new AdResponse.LayoutState();

        setContentView(dialogRoot);
        setCanceledOnTouchOutside(true);
        setCancelable(true);
        Window window = getWindow();
        windowParams = window.getAttributes();
        // Top-right gravity with zero offsets and MATCH_PARENT size makes the window cover the
        // screen, so the panel is placed inside it with setX and setY rather than by moving the
        // window.
        window.setGravity(Gravity.RIGHT | Gravity.TOP);
        windowParams.x = 0;
        windowParams.y = 0;
        windowParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        windowParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        windowParams.alpha = 1.0f;
        // Window enter and exit animations are turned off; the panel's own clip animation does the
        // reveal.
        windowParams.windowAnimations = 0;
        windowParams.dimAmount = 0.3f;
        window.setAttributes(windowParams);
        // The content layout's callback is forwarded to onLayoutChanged, which does nothing in
        // this class.
        dislikeLayout.setCallback(new DPDislikeRelativeLayout.u8836u9c45u9f15() {
            @Override
            public void a() {
                DrawAdManager.this.onLayoutChanged();
            }
        });

    }

    /**
     * Static accessors used by the animator listeners to reach the dialog's views.
     */
    public static DPPageFlipper getPageFlipper(DrawAdManager drawAdManager) {
        return drawAdManager.pageFlipper;
    }

    public static DPNewDPDislikeRelativeLayout getDislikeLayout(DrawAdManager drawAdManager) {
        return drawAdManager.dislikeLayout;
    }

    public void onLayoutChanged() {

    }


    /**
     * Returns null when the index is out of range or the slot holds no page.
     */
    @Override
    public View getViewAt(int i) {
        CoinApi page = getCoinApi(i);
        return page != null ? page.getView() : null;
    }

    @Override
    public void cancel() {
        dismiss();
    }

    /**
     * For a valid page, calls onShow on it, turns off the content clip and animates the flipper to
     * that page's height; an invalid index does nothing.
     */
    @Override
    public void hidePage(int i) {
        CoinApi page = getCoinApi(i);
        if (page != null) {
            page.onShow();
            dislikeLayout.setClipAnimationEnable(false);
            animateToIndex(i);
        }
    }

    /**
     * The base dismiss runs only while the activity is alive: it is skipped when the activity is
     * finishing, or on API 17 and up when it is destroyed, and runs directly when mActivity is not
     * an Activity, including null. Unregistering and clearing mActivity happen in every case, so a
     * second call goes straight to dismissSuper.
     */
    @Override
    public void dismiss() {
        Activity activity = mActivity;
        if (activity instanceof Activity) {
            if (!activity.isFinishing()) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    if (!mActivity.isDestroyed()) {
                        dismissSuper();
                    }
                } else {
                    dismissSuper();
                }
            }
        } else {
            dismissSuper();
        }
        CDHourCoinViewModel.getInstance().removeDialog(this);

        mActivity = null;
    }

    @Override
    public void onPageScrolled(int i, int i2, int i3) {
    }

    @Override
    public void setCurrentIndex(int i) {
        currentIndex = i;
    }

    /**
     * Tells the page callback, if one is set, that window focus changed.
     */
    @Override
    public void onWindowFocusChanged(boolean z) {
        PageCallback pageCallback = callback;
        if (pageCallback != null) {
            pageCallback.onFocusChanged(this);
        }
        setWindowFocused(windowFocused);
    }

    /**
     * Registration follows super.show, so the view model only tracks a dialog whose show call
     * returned.
     */
    @Override
    public void show() {
        super.show();
        CDHourCoinViewModel.getInstance().addDialog(DrawAdManager.this);

    }

    public int getDislikeRightMargin() {
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) dislikeLayout.getLayoutParams();
        return layoutParams.rightMargin;
    }

    /**
     * Right margin centers the arrow under offset i inside the panel: with i 200, arrow width 24
     * and panel right margin 16, the margin is 200 - 12 - 16 = 172. An arrow not yet laid out has
     * width 0, so it is measured unconstrained first.
     */
    public void adjustTopArrowMargin(int i) {
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) topArrow.getLayoutParams();
        if (topArrow.getWidth() == 0) {
            topArrow.measure(0, 0);
            layoutParams.rightMargin = ((i - (topArrow.getMeasuredWidth() / 2)) - getDislikeRightMargin());
        } else {
            layoutParams.rightMargin = (i - (topArrow.getWidth() / 2)) - getDislikeRightMargin();
        }
        int dimensionPixelSize = GlobalContext.getContext().getResources().getDimensionPixelSize(R.dimen
                .ttdp_dislike_dialog_radius);
        // Any margin below the corner radius is replaced by half the radius: with radius 12, a
        // computed 8 becomes 6.
        if (layoutParams.rightMargin < dimensionPixelSize) {
            layoutParams.rightMargin = dimensionPixelSize / 2;
        }
        topArrow.setLayoutParams(layoutParams);
    }

    /**
     * Exceptions from the base dismiss are swallowed here.
     */
    public final void dismissSuper() {
        try {
            super.dismiss();
        } catch (Exception e) {
        }
    }

    public void dismissWithAnim(boolean animated) {
        dismiss();
    }

    /**
     * Returns null for a null or empty array or an index outside 0 to length - 1; slots initPages
     * does not fill are also null.
     */
    public final CoinApi getCoinApi(int i) {
        if (pages == null || pages.length <= 0 || i >= pages.length || i < 0) {
            return null;
        }
        return pages[i];
    }

    public void setDislikePosition(float f, float f2) {
        dislikeLayout.setX(f);
        dislikeLayout.setY(f2);
    }

    public void hideArrows() {
        topArrow.setVisibility(View.GONE);
        bottomArrow.setVisibility(View.GONE);
    }

    public AdResponse.LayoutState getResponseHelper() {
        return responseHelper;
    }

    public void setWindowFocused(boolean z) {
        if (windowFocused != z) {
            windowFocused = z;
        }
    }

    public Consumer getConsumer() {
        return consumer;
    }

    public void setFromBottomToTop(boolean z) {
        fromBottomToTop = z;
    }

    /**
     * The arrows and flipper are looked up before the flipper is handed to the content layout, and
     * initPages runs last because it needs pageFlipper.
     */
    public final void initViews() {
        if (dislikeLayout == null) {
            return;
        }
        topArrow = dislikeLayout.findViewById(R.id.ttdp_dislike_top_arrow);
        pageFlipper = dislikeLayout.findViewById(R.id.ttdp_dislike_main_layout);
        bottomArrow = dislikeLayout.findViewById(R.id.ttdp_dislike_bottom_arrow);
        dislikeLayout.蠶鱅鼕(pageFlipper);
        initPages();
    }

    /**
     * Uses the fixed max width, right-aligned, when the screen is wider than max width plus twice
     * the outside padding; otherwise the flipper stretches across. With max 900 and padding 60, a
     * 1080 screen gives width 900, and a 1000 screen gives MATCH_PARENT.
     */
    public void updateLayoutWidth() {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) pageFlipper.getLayoutParams();
        int dimensionPixelSize = resources.getDimensionPixelSize(R.dimen.ttdp_dislike_dialog_max_width);
        if (ConfigHelper.getScreenWidth(GlobalContext.getContext()) > (resources.getDimensionPixelSize(R.dimen
                .ttdp_dislike_list_item_horizontal_outside_padding) * 2) + dimensionPixelSize) {
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            layoutParams.width = dimensionPixelSize;
        } else {
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        }
        pageFlipper.setLayoutParams(layoutParams);
    }

    public int getTopArrowHeight() {
        return topArrow.getHeight();
    }

    /**
     * true shows only the top arrow and false only the bottom one; requestLayout makes the panel
     * lay out again for the new visibility.
     */
    public void setArrowVisible(boolean isRtl) {
        ConfigHelper.setVisibility(topArrow, isRtl ? View.VISIBLE : View.GONE);
        ConfigHelper.setVisibility(bottomArrow, isRtl ? View.GONE : View.VISIBLE);
        dislikeLayout.requestLayout();
    }

    @Override
    public void setChannelCallback(PageCallback callback) {
        this.callback = callback;
    }

    /**
     * True only once a measure pass has given the panel a nonzero width and height; before that
     * startClipAnimation does nothing.
     */
    public boolean isMeasured() {
        return dislikeLayout.getMeasuredWidth() > 0 && dislikeLayout.getMeasuredHeight() > 0;
    }

    // Animates the flipper height to the target page and moves the dialog along with it.
    public final void animateToIndex(int i) {
        // showAbove and the panel's start position are captured before updatePosition, which may
        // change responseHelper.
        final boolean z = responseHelper.showAbove;
        final float x = dislikeLayout.getX();
        final float y = dislikeLayout.getY();
        final int from = pagerHelper.getPageHeight(currentIndex);
        final int to = pagerHelper.getPageHeight(i);
        boolean z2 = responseHelper.showArrow;
        int i4 = responseHelper.offsetY;
        // The panel's height after the switch, current measured height plus the page height
        // difference, is passed so placement is worked out for the new size.
        AdResponse.getInstance().updatePosition(GlobalContext.getContext(),
                this, anchorView, isRtl, getDislikeMeasuredHeight() + (to - from));
        final int i3;
        // When the arrow was shown before repositioning but not after, the arrows are hidden and
        // i3 is how far offsetY moved; otherwise i3 is 0.
        if (z2 && !responseHelper.showArrow) {
            hideArrows();
            i3 = responseHelper.offsetY - i4;
        } else {
            i3 = 0;
        }

        final ValueAnimator ofInt = ValueAnimator.ofInt(from, to);
        ofInt.setDuration(300L);
        ofInt.setInterpolator(PathInterpolatorCompat.create(0.14f, 1.0f, 0.34f, 1.0f));
        ofInt.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                int intValue = (Integer) valueAnimator.getAnimatedValue();
                ViewGroup.LayoutParams layoutParams = getPageFlipper(DrawAdManager.this).getLayoutParams();
                layoutParams.height = intValue;
                getPageFlipper(DrawAdManager.this).setLayoutParams(layoutParams);
                // Equal heights still set the height but skip moving, which also avoids dividing
                // by zero below.
                if (to == from) {
                    return;
                }
                // Fraction of the animation done, from 0 to 1: from 400 to 600 with value 500
                // gives 0.5.
                float abs = (float) ((Math.abs(intValue - from) * 1.0d) / ((double) Math.abs(to - from)));
                // Shown above with no offset change, the panel moves up by its growth so its
                // bottom edge stays put: value 500 from 400 gives y - 100. With an offset change,
                // it glides by i3 times the fraction: i3 of -40 at 0.5 gives y - 20. Below with no
                // offset change it stays and grows downward.
                if (z) {
                    if (i3 != 0) {
                        setDislikePosition(x, y + (((float) i3) * abs));
                    } else {
                        setDislikePosition(x, y - ((float) (intValue - from)));
                    }
                } else if (i3 != 0) {
                    setDislikePosition(x, y + (((float) i3) * abs));
                }
            }
        });
        ofInt.start();
    }

    public int getBottomArrowHeight() {
        return bottomArrow.getHeight();
    }

    /**
     * Adds the root's and content's left and top margins to the coordinates before placing the
     * panel: x 100 with margins 8 and 12 gives setX(120). Both views must have margin layout
     * params. Unlike showAtPosition, no clip animation runs.
     */
    public void showAt(int x, int y, int type) {
        ViewGroup.MarginLayoutParams dialogParams = (ViewGroup.MarginLayoutParams) dialogRoot.getLayoutParams();
        ViewGroup.MarginLayoutParams dialogContentParams = (ViewGroup.MarginLayoutParams) dislikeLayout.getLayoutParams();
        dislikeLayout.setX(x + dialogParams.leftMargin + dialogContentParams.leftMargin);
        dislikeLayout.setY(y + dialogParams.topMargin + dialogContentParams.topMargin);
        show();
    }

    public void adjustBottomArrowMargin(int i) {
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) bottomArrow.getLayoutParams();
        if (bottomArrow.getWidth() == 0) {
            bottomArrow.measure(0, 0);
            layoutParams.rightMargin = ((i - (bottomArrow.getMeasuredWidth() / 2)) - getDislikeRightMargin());
        } else {
            layoutParams.rightMargin = (i - (bottomArrow.getWidth() / 2)) - getDislikeRightMargin();
        }
        int dimensionPixelSize = GlobalContext.getContext().getResources().getDimensionPixelSize(R.dimen
                .ttdp_dislike_dialog_radius);
        if (layoutParams.rightMargin < dimensionPixelSize) {
            layoutParams.rightMargin = dimensionPixelSize / 2;
        }
        bottomArrow.setLayoutParams(layoutParams);
    }

    // Reveals or hides the content by animating its drawing clip.
    public final boolean startClipAnimation(final boolean z, Animation.AnimationListener animationListener) {
        // Returns false without changing anything until the panel has been measured.
        if (!isMeasured()) {
            return false;
        }
        dislikeLayout.setClipAnimationEnable(true);
        final int measuredHeight = dislikeLayout.getMeasuredHeight();
        // With z false the clip is enabled but nothing animates, and the call still returns true.
        if (!z) {
            return true;
        }
        // fromBottomToTop set grows the clip from 0 to full height and tells the layout false;
        // otherwise it shrinks from full height to 0 and tells the layout true. Each frame sets
        // the clip, redraws and lays out again.
        if (fromBottomToTop) {
            ValueAnimator ofInt = ValueAnimator.ofInt(0, measuredHeight);
            ofInt.setDuration(300L);
            dislikeLayout.setFromBottomToTop(false);
            ofInt.setInterpolator(PathInterpolatorCompat.create(0.14f, 1.0f, 0.34f, 1.0f));
            ofInt.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    int intValue = (Integer) valueAnimator.getAnimatedValue();
                    getDislikeLayout(DrawAdManager.this).setDrawingClip(intValue);
                    getDislikeLayout(DrawAdManager.this).invalidate();
                    getDislikeLayout(DrawAdManager.this).requestLayout();
                }
            });
            ofInt.start();
        } else {
            ValueAnimator ofInt = ValueAnimator.ofInt(measuredHeight, 0);
            ofInt.setDuration(300L);
            dislikeLayout.setFromBottomToTop(true);
            ofInt.setInterpolator(PathInterpolatorCompat.create(0.14f, 1.0f, 0.34f, 1.0f));
            ofInt.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    int intValue = (Integer) valueAnimator.getAnimatedValue();
                    getDislikeLayout(DrawAdManager.this).setDrawingClip(intValue);
                    getDislikeLayout(DrawAdManager.this).invalidate();
                    getDislikeLayout(DrawAdManager.this).requestLayout();
                }
            });
            ofInt.start();
        }
        return true;
    }


    public int getDislikeMeasuredHeight() {
        return dislikeLayout.getMeasuredHeight();
    }

    /**
     * Three slots are made but only slot 0 gets a page, the main dislike page; the flipper is then
     * initialized with this dialog as its callback.
     */
    public final void initPages() {
        pagerHelper = pageFlipper;
        pages = new CoinApi[3];
        pages[0] = new DislikeMainPage(pageFlipper, this, baseFragment);
        pagerHelper.init(1, this, true);
    }

    /**
     * Same placement as showAt, then starts the clip reveal; if the panel has not been measured
     * yet, startClipAnimation returns false and the panel shows without it.
     */
    public void showAtPosition(int x, int y) {
        ViewGroup.MarginLayoutParams dialogParams = (ViewGroup.MarginLayoutParams) dialogRoot.getLayoutParams();
        ViewGroup.MarginLayoutParams dialogContentParams = (ViewGroup.MarginLayoutParams) dislikeLayout.getLayoutParams();
        dislikeLayout.setX(x + dialogParams.leftMargin + dialogContentParams.leftMargin);
        dislikeLayout.setY(y + dialogParams.topMargin + dialogContentParams.topMargin);
        show();
        startClipAnimation(true, null);
    }


    /**
     * Carries the consumer to the main dislike page.
     */
    public static class BaseFragment {
        public Consumer consumer;

        public BaseFragment(Consumer consumer) {
            this.consumer = consumer;
        }
    }

    /**
     * Caller-supplied callbacks: onDislike for the dislike action and getConfig for a config
     * holding height, margins and a visibility flag.
     */
    public abstract static class Consumer {
        public abstract void onDislike();

        public abstract ChannelConfig getConfig();

        public static class ChannelConfig {
            public int height;
            public int topMargin;
            public int visibleFlag;
            public int leftMargin;
        }
    }
}
