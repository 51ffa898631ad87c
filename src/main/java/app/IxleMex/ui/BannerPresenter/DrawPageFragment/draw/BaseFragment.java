/*
 * Shows a comment panel as a fragment that loads the page at clickContainer into a DPWebView and
 * offers several ways to dismiss it: swipe-back, drag, the close button and a tap outside.
 * Builder-style setters configure it before show() places it under the tag "dp_draw_comment2_tag"
 * in either an androidx or a platform fragment manager, and removeSelf later finds it by that same
 * tag. onViewCreated binds the views and routes every dismissal to removeSelf, either directly or
 * after the exit animation. loadData starts the page load or shows the error view when offline,
 * and contentContainer switches between the error view and the web view as loads fail or finish.
 */
package app.IxleMex.ui.BannerPresenter.DrawPageFragment.draw;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.bytedance.sdk.dp.R;
import com.bytedance.sdk.dp.core.view.DPDrawDragView;
import com.bytedance.sdk.dp.core.view.DPErrorView;
import com.bytedance.sdk.dp.core.view.swipe.DPSwipeBackLayout;
import com.bytedance.sdk.dp.core.web.DPWebView;

import java.util.concurrent.atomic.AtomicBoolean;

import app.IxleMex.ui.BannerPresenter.DrawPageFragment.base.DrawCommentFragment;
import app.IxleMex.ui.BannerPresenter.DrawPageFragment.model.DrawItem;
import app.IxleMex.ui.BannerPresenter.DrawPageFragment.util.DimenUtils;
import app.IxleMex.ui.BannerPresenter.DrawPageFragment.util.Logger;
import app.IxleMex.ui.BannerPresenter.DrawPageFragment.util.NetworkUtils;
import app.IxleMex.ui.BannerPresenter.DrawPageFragment.util.ToastUtils;
import app.IxleMex.ui.BannerPresenter.DrawPageFragment.web.WebCallback;
import app.IxleMex.ui.BannerPresenter.DrawPageFragment.web.WebChromeClient;
import app.IxleMex.ui.BannerPresenter.DrawPageFragment.web.WebViewClient;
import app.IxleMex.ui.BannerPresenter.BannerPresenter.comment.WebManager;
import app.IxleMex.ui.BannerPresenter.BannerPresenter.comment.WebViewHelper;

public class BaseFragment extends DrawCommentFragment {
    public DPDrawDragView dragView;
    public String relatedView;
    public DPWebView dateText;
    public DPErrorView titleText;
    public TextView relatedWebView;
    public ImageView detailWebView;
    public View secondStatusView;

    public String clickContainer;
    public String pageTitle;
    public int commentCount;
    public Callback statusView;
    public DPSwipeBackLayout scrollerLayout;

    /**
     * Picks the compact header when true (13sp title, 43dp header, separator line gone, outside
     * area weight 230) and the default header otherwise (17sp, 54dp, line visible, weight 0). It
     * is read only in onViewCreated, so it must be set before the view is created.
     */
    public boolean nameHolderEnabled = false;
    /**
     * The value is kept so that a setting made before the view exists is applied in onViewCreated;
     * setGestureEnabled also applies it at once when scrollerLayout is already bound.
     */
    public boolean gestureEnabled = false;
    /**
     * commentCount feeds the title text and url becomes clickContainer, which loadData and the
     * retry button load. isV4 chooses whether getFragment or getFragment2 is called, and the
     * returned value is not kept.
     */
    public static BaseFragment newInstance(boolean isV4, DrawItem item, String relatedView, String url, int commentCount) {
        BaseFragment fragment = new BaseFragment();
        fragment.setItem(item);
        fragment.setRelatedView(relatedView);
        fragment.setClickContainer(url);
        fragment.setHeaderContainer(commentCount);
        if (isV4) {
            fragment.getFragment();
        } else {
            fragment.getFragment2();
        }
        return fragment;
    }

    /**
     * Once-only guard for bottomBar: the first click sets it and later clicks return early, so the
     * exit animation starts only once. Nothing in this class resets it.
     */
    public AtomicBoolean adLayout = new AtomicBoolean(false);
    public View.OnClickListener bottomBar = v -> {
        if (adLayout.get()) {
            return;
        }
        adLayout.set(true);
        playExitAnimation();
    };

    public BaseFragment setGestureEnabled(boolean state) {
        gestureEnabled = state;
        if (scrollerLayout != null) {
            scrollerLayout.setEnableGesture(state);
        }
        return this;
    }

    public BaseFragment setStatusView(Callback view) {
        statusView = view;
        return this;
    }

    /**
     * Only stores the count, which is formatted into the title once in onViewCreated, so a later
     * call does not change a title already shown.
     */
    public BaseFragment setHeaderContainer(int count) {
        commentCount = count;
        return this;
    }

    public BaseFragment enableNameHolder() {
        nameHolderEnabled = true;
        return this;
    }

    public BaseFragment setPageTitle(String title) {
        pageTitle = title;
        return this;
    }

    public BaseFragment setClickContainer(String click) {
        clickContainer = click;
        return this;
    }

    public BaseFragment setItem(DrawItem item) {
        return this;
    }

    public BaseFragment setRelatedView(String relatedView) {
        this.relatedView = relatedView;
        return this;
    }

    /**
     * The androidx manager wins when it is non-null, the platform manager is used only when it is
     * null, and nothing happens when both are null. replace swaps out whatever is in containerId.
     * The tag must match the one removeSelf searches for.
     */
    public void show(FragmentManager manager, android.app.FragmentManager platformManager, @IdRes int containerId) {
        if (manager != null) {
            manager.beginTransaction()
                    .replace(containerId, getFragment(), "dp_draw_comment2_tag")
                    .commitAllowingStateLoss();
        } else if (null != platformManager) {
            platformManager.beginTransaction()
                    .replace(containerId, getFragment2(), "dp_draw_comment2_tag")
                    .commitAllowingStateLoss();
        }
    }

    /**
     * Routes through bottomBar, so the once-only guard and the exit animation apply. Does nothing
     * before the view is bound or after onDestroyView clears detailWebView.
     */
    public void performCloseClick() {
        if (detailWebView != null) {
            detailWebView.performClick();
        }
    }

    @Override
    public Object getLayoutId() {
        return R.layout.ttdp_frag_draw_comment2;
    }

    @Override
    public void onViewCreated(View view) {
        // Runs before the views are looked up; startEnterAnimation guards on commentView itself.
        startEnterAnimation();
        dragView = (DPDrawDragView) headerContainer(R.id.ttdp_draw_comment_container);
        scrollerLayout = (DPSwipeBackLayout) headerContainer(R.id.ttdp_draw_comment_swipeback);
        dateText = (DPWebView) headerContainer(R.id.ttdp_draw_comment_web);
        titleText = (DPErrorView) headerContainer(R.id.ttdp_draw_comment_error_view);
        relatedWebView = (TextView) headerContainer(R.id.ttdp_draw_comment_title);
        detailWebView = (ImageView) headerContainer(R.id.ttdp_draw_comment_close);
        secondStatusView = headerContainer(R.id.ttdp_draw_comment_line);
        // For example, a commentCount of 12 is passed as the string "12" into the
        // ttdp_str_comment_count2 format.
        String count = nameHolder().getString(R.string.ttdp_str_comment_count2, String.valueOf(commentCount));
        relatedWebView.setText(count);
        scrollerLayout.setEnableGesture(gestureEnabled);
        // Makes dragView the content that the swipe-back layout moves.
        scrollerLayout.setContentView(dragView);
        scrollerLayout.setEnableShadow(false);
        // Of the four callbacks, only the no-argument a() acts: it removes the fragment at once,
        // with no exit animation and without going through the adLayout guard.
        scrollerLayout.鷙龘(new DPSwipeBackLayout.u7cf4u8836u7ac8u98b1u7675u7c72u9f15u7675u7c3e() {
            @Override
            public void a(int index) {
            }

            @Override
            public void 蠶鱅鼕(int index, float percent) {
            }

            @Override
            public void a() {
                removeSelf();
            }

            @Override
            public void b() {
            }
        });
        // Like the swipe callback, this removes the fragment directly without the exit animation.
        dragView.setListener(new DPDrawDragView.u9b1au9b1au9dd9u8c9cu7c72() {
            @Override
            public void a() {
                removeSelf();
            }
        });
        // The close button and the outside area share bottomBar, so both go through the same
        // guarded exit.
        detailWebView.setOnClickListener(bottomBar);
        if (!nameHolderEnabled) {
            secondStatusView.setVisibility(View.VISIBLE);
            relatedWebView.setTextSize(17);
            // Casts the title's parent to FrameLayout with no try block, so the layout must keep
            // the title inside a FrameLayout.
            ViewGroup.LayoutParams params = ((FrameLayout) relatedWebView.getParent()).getLayoutParams();
            params.height = DimenUtils.dp2px(54.0F);
            ((FrameLayout) relatedWebView.getParent()).setLayoutParams(params);
        } else {
            secondStatusView.setVisibility(View.GONE);
            relatedWebView.setTextSize(13);
            ViewGroup.LayoutParams params = ((FrameLayout) relatedWebView.getParent()).getLayoutParams();
            params.height = DimenUtils.dp2px(43.0F);
            ((FrameLayout) relatedWebView.getParent()).setLayoutParams(params);
        }

        View out = headerContainer(R.id.ttdp_draw_comment_out);
        out.setOnClickListener(bottomBar);
        // Any failure here, such as out not having LinearLayout params, skips only the weight
        // change; the click listener set above stays in place.
        try {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) out.getLayoutParams();
            if (!nameHolderEnabled) {
                params.weight = 0;
            } else {
                params.weight = 230;
            }
            out.setLayoutParams(params);
        } catch (Throwable ignored) {
        }

        titleText.setBackgroundColor(nameHolder().getColor(R.color.ttdp_white_color));
        titleText.setTipText(nameHolder().getString(R.string.ttdp_str_draw_comment_error));
        titleText.setTipColor(nameHolder().getColor(R.color.ttdp_webview_error_text_color));
        titleText.setBtnTvColor(nameHolder().getColor(R.color.ttdp_draw_comment_error_btn_color));
        titleText.setBtnBackground(R.drawable.ttdp_shape_draw_error_btn_white_bg);
        // Checks the network again on each retry and reloads clickContainer; when offline it shows
        // a toast and leaves the error view as it is.
        titleText.setRetryListener(v -> {
            if (NetworkUtils.isNetworkAvailable(getContext())) {
                dateText.loadUrl(clickContainer);
            } else {
                ToastUtils.showToast(getContext(), nameHolder().getString(R.string.ttdp_report_no_network_tip));
            }
        });

        // Runs last because it attaches the helper and the clients to dateText, which is bound
        // above.
        initWebView();
    }

    public final void startEnterAnimation() {
        if (commentView != null) {
            commentView.clearAnimation();
            Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.ttdp_anim_comment_in);
            animation.setFillAfter(true);
            commentView.startAnimation(animation);
        }
    }

    /**
     * removeSelf runs from onAnimationEnd, so the fragment stays until the out animation finishes,
     * and fillAfter holds the final frame until then. Expects commentView to be set, which holds
     * between onViewCreated and onDestroyView.
     */
    public final void playExitAnimation() {
        commentView.clearAnimation();
        Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.ttdp_anim_comment_out);
        animation.setFillAfter(true);
        animation.setAnimationListener(new android.view.animation.Animation.AnimationListener() {
            @Override
            public void onAnimationStart(android.view.animation.Animation animation) {

            }

            @Override
            public void onAnimationEnd(android.view.animation.Animation animation) {
                removeSelf();
            }

            @Override
            public void onAnimationRepeat(android.view.animation.Animation animation) {

            }
        });
        commentView.startAnimation(animation);
    }

    @Override
    public void loadData() {
        // When offline the web view is hidden and titleText gets the same call with true that
        // onReceivedError makes. statusView.onLoad is not called on this path.
        if (!NetworkUtils.isNetworkAvailable(getContext())) {
            dateText.setVisibility(View.GONE);
            titleText.糴蠶竈颱癵籲鼕癵簾(true);
            return;
        }
        dateText.loadUrl(this.clickContainer);
        if (statusView != null) {
            statusView.onLoad(BaseFragment.this);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
    }

    @Override
    public void onDestroyView() {
        // The reference fields are cleared after the WebManager calls so the views can be released
        // while this fragment instance may still exist.
        WebManager.bind(getContext(), dateText);
        WebManager.unbind(dateText);
        dateText = null;
        relatedWebView = null;
        detailWebView = null;
        commentView = null;
        super.onDestroyView();
    }

    public final void initWebView() {
        WebViewHelper helper = WebViewHelper.create(getWebViewConfig());
        // JavaScript and the cache are set off on the helper before it is attached to dateText.
        // Both clients below report to the same contentContainer.
        helper.setJsEnabled(false);
        helper.setCacheEnabled(false);
        helper.attachWebView(dateText);
        dateText.setWebViewClient(new WebViewClient(contentContainer));
        dateText.setWebChromeClient(new WebChromeClient(contentContainer));
    }

    /**
     * Created when the instance is constructed, so it already exists when initWebView passes it to
     * both clients.
     */
    public WebCallback contentContainer = new WebCallback() {
        @Override
        public void onReceivedError(String url, int errorCode, String description) {
            super.onReceivedError(url, errorCode, description);
            Logger.e("DrawComment2Fragment", "comment2 load error: " + errorCode + ", " + description);
            // The error view appears only when the failing URL equals clickContainer exactly;
            // failures for other URLs are logged but change nothing on screen.
            if (url != null && url.equals(clickContainer) && titleText != null) {
                titleText.糴蠶竈颱癵籲鼕癵簾(true);
            }
        }

        @Override
        public void onPageFinished(String url) {
            super.onPageFinished(url);
            // Reverses the offline path of loadData: titleText gets false and the web view becomes
            // visible.
            titleText.糴蠶竈颱癵籲鼕癵簾(false);
            dateText.setVisibility(View.VISIBLE);
        }
    };

    /**
     * hostFragment takes precedence over platformFragment. For the chosen host, both its own
     * fragment manager and its child fragment manager are searched for the tag, and the fragment
     * is removed from each manager where it is found.
     */
    public final void removeSelf() {
        if (hostFragment != null) {
            if (hostFragment.getFragmentManager() != null) {
                Fragment toRemove = hostFragment.getFragmentManager().findFragmentByTag("dp_draw_comment2_tag");
                if (toRemove != null) {
                    hostFragment.getFragmentManager()
                            .beginTransaction()
                            .remove(toRemove)
                            .commitAllowingStateLoss();
                }
            }
            if (hostFragment.getChildFragmentManager() != null) {
                Fragment toRemove = hostFragment.getChildFragmentManager().findFragmentByTag("dp_draw_comment2_tag");
                if (toRemove != null) {
                    hostFragment.getChildFragmentManager()
                            .beginTransaction()
                            .remove(toRemove)
                            .commitAllowingStateLoss();
                }
            }
        } else if (null != platformFragment) {
            if (platformFragment.getFragmentManager() != null) {
                android.app.Fragment toRemove = platformFragment.getFragmentManager().findFragmentByTag("dp_draw_comment2_tag");
                if (toRemove != null) {
                    platformFragment.getFragmentManager()
                            .beginTransaction()
                            .remove(toRemove)
                            .commitAllowingStateLoss();
                }
            }
            // The platform Fragment gained getChildFragmentManager in API 17, so the child manager
            // is searched only on those versions.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                if (platformFragment.getChildFragmentManager() != null) {
                    android.app.Fragment toRemove = platformFragment.getChildFragmentManager().findFragmentByTag("dp_draw_comment2_tag");
                    if (toRemove != null) {
                        platformFragment.getChildFragmentManager()
                                .beginTransaction()
                                .remove(toRemove)
                                .commitAllowingStateLoss();
                    }
                }
            }
        }
        // Called on every path, even when no tagged fragment was found or both hosts are null.
        // Because the swipe and drag callbacks bypass the adLayout guard, it can run more than
        // once.
        if (statusView != null) {
            statusView.onRemove(BaseFragment.this);
        }
    }
}
