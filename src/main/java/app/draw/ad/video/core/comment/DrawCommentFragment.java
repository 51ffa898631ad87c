/*
 * Shows a comment page for a video item inside a web view, as a panel that slides in over the host
 * screen and closes by swipe, drag, close button, outside tap or back press. The factory builds
 * the page URL and count into arguments, and onCreate reads them back, so the setters for comment
 * type and group id must run before the fragment is created. onViewCreated binds the views and
 * wires every close gesture toward dismiss, and initWebView connects a JS bridge whose messages
 * open reply pages, store like status, answer like queries and forward tracking events. dismiss
 * reports how long the panel was open, removes the tagged fragment and notifies the callback, and
 * onDestroyView tears down the bridge and web view.
 */
package app.draw.ad.video.core.comment;

import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.bytedance.sdk.dp.DPWidgetDrawParams;
import com.bytedance.sdk.dp.R;
import com.bytedance.sdk.dp.core.view.DPDrawDragView;
import com.bytedance.sdk.dp.core.view.DPErrorView;
import com.bytedance.sdk.dp.core.view.loading.DPDmtLoadingLayout;
import com.bytedance.sdk.dp.core.view.swipe.DPSwipeBackLayout;
import com.bytedance.sdk.dp.core.web.DPWebView;

import java.util.Iterator;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONObject;

import app.draw.ad.video.core.base.BaseDrawFragment;
import app.draw.ad.video.core.bridge.JsBridge;
import app.draw.ad.video.core.bridge.JsBridgeListener;
import app.draw.ad.video.core.bridge.JsMessage;
import app.draw.ad.video.core.bridge.JsObject;
import app.draw.ad.video.core.event.EventBuilder;
import app.draw.ad.video.core.global.ContextHolder;
import app.draw.ad.video.core.model.CommentParams;
import app.draw.ad.video.core.settings.SdkSettings;
import app.draw.ad.video.core.url.CommentUrlBuilder;
import app.draw.ad.video.core.url.UrlParams;
import app.draw.ad.video.core.util.CountFormatter;
import app.draw.ad.video.core.util.JsonUtils;
import app.draw.ad.video.core.util.Logger;
import app.draw.ad.video.core.util.NetworkUtils;
import app.draw.ad.video.core.util.ToastUtils;
import app.draw.ad.video.core.util.WebViewUtils;
import app.draw.ad.video.core.web.BaseWebChromeClient;
import app.draw.ad.video.core.web.BaseWebViewClient;
import app.draw.ad.video.core.web.WebLoadListener;
import app.draw.ad.video.sdk.web.WebMonitor;
import app.draw.ad.video.sdk.web.WebSettingsHelper;
import app.draw.ad.video.sdk.web.WebViewHelper;

public class DrawCommentFragment extends BaseDrawFragment {
    public String mCommentType;
    public String mGroupId;

    public JsBridge mWebViewListener;
    public int mCommentCount;

    public TextView mTitleView;
    public ImageView mCloseView;

    public DPDrawDragView mDragView;
    public DPSwipeBackLayout mSwipeLayout;
    public DPWebView mWeb;
    public DPDmtLoadingLayout mLoadingView;
    public DPErrorView mErrorView;

    public boolean mEnableGesture = false;
    public String mUrl;
    public BaseFragment mParentFragment;

    public CommentStateHolder mStateHolder = new CommentStateHolder();
    public boolean mScrolling = false;
    public CommentCallback mCallback;
    public long mOpenTimestamp;
    public CommentParams mCommentParams;
    public int mSource;
    public int mPageIndex;
    /**
     * Guards the close listener so repeated taps start the exit animation only once; it is never
     * reset in this class, so the panel can be closed this way just once per instance.
     */
    public AtomicBoolean mClicked = new AtomicBoolean(false);

    /**
     * Lets the host learn when the panel has started loading (onOpen) and when it has been removed
     * (onClose); the reply page opened from the bridge uses the same interface to report back to
     * this panel.
     */
    public interface CommentCallback {
        void onClose(BaseDrawFragment where);

        void onOpen(BaseDrawFragment where);
    }

    public static DrawCommentFragment newInstance(boolean isHorizontal, int count, String groupId,
                                                  long itemId, String commentType) {
        // A non-empty groupId is used directly as the URL base, and only an empty or null one
        // falls back to a URL built from commentType and itemId; either result then goes through
        // UrlParams.append.
        String url = UrlParams.append(
                TextUtils.isEmpty(groupId) ? CommentUrlBuilder.build(commentType, itemId) : groupId);
        DrawCommentFragment fragment = new DrawCommentFragment();
        if (isHorizontal) {
            fragment.getFragment();
        } else {
            fragment.getFragment2();
        }
        // Count and URL travel in the arguments bundle so onCreate can read them back; commentType
        // and groupId are not stored here and must be set through the setters.
        Bundle bundle = new Bundle();
        bundle.putInt("key_count", count);
        bundle.putString("key_url", url);
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Start time for the open-duration report in dismiss; elapsedRealtime is used so
        // wall-clock changes do not skew it.
        mOpenTimestamp = SystemClock.elapsedRealtime();
        if (getArguments() != null) {
            mCommentCount = getArguments().getInt("key_count");
            mUrl = getArguments().getString("key_url");
        }
        // Uses mCommentType and mGroupId as they are at creation, so setCommentType and setGroupId
        // called later do not reach the state holder.
        mStateHolder.setUrl(mCommentType, mGroupId);
    }

    @Override
    public Object getLayoutId() {
        return R.layout.ttdp_frag_draw_comment;
    }

    @Override
    public void loadContent() {
        // Offline, the web view is hidden and the loading spinner dropped without loading
        // anything, and onOpen is not called; the retry button is then the only way to load.
        if (!NetworkUtils.isAvailable(getContext())) {
            mWeb.setVisibility(View.GONE);
            mErrorView.糴蠶竈颱癵籲鼕癵簾(true);
            mLoadingView.setVisibility(View.INVISIBLE);
        } else {
            mWeb.loadUrl(mUrl);
            if (mCallback != null) {
                mCallback.onOpen(this);
            }
        }
    }

    @Override
    public void onViewCreated(View view) {
        // Runs before the views are looked up and returns early if mRootView is still null, so it
        // relies on the base class having set the root view by now.
        showEnterAnimation();

        // view
        mDragView = (DPDrawDragView) findViewById(R.id.ttdp_draw_comment_container);
        mSwipeLayout = (DPSwipeBackLayout) findViewById(R.id.ttdp_draw_comment_swipeback);
        mWeb = (DPWebView) findViewById(R.id.ttdp_draw_comment_web);
        mLoadingView = (DPDmtLoadingLayout) findViewById(R.id.ttdp_loading_view);
        mErrorView = (DPErrorView) findViewById(R.id.ttdp_draw_comment_error_view);
        mTitleView = (TextView) findViewById(R.id.ttdp_draw_comment_title);
        mCloseView = (ImageView) findViewById(R.id.ttdp_draw_comment_close);
        // The title shows the comment count passed to newInstance, formatted by CountFormatter
        // with 2 as its second argument.
        String c = getResources().getString(R.string.ttdp_str_comment_count,
                CountFormatter.format(mCommentCount, 2));
        mTitleView.setText(c);

        // swipe layout
        mSwipeLayout.setEnableGesture(mEnableGesture);
        mSwipeLayout.setContentView(mDragView);
        mSwipeLayout.setEnableShadow(false);
        // Only one callback of this listener does anything, and it calls dismiss directly without
        // the exit animation.
        mSwipeLayout.鷙龘(new DPSwipeBackLayout.u7cf4u8836u7ac8u98b1u7675u7c72u9f15u7675u7c3e() {
            @Override
            public void a(int position) {
            }

            @Override
            public void 蠶鱅鼕(int position, float percent) {

            }

            @Override
            public void a() {
                dismiss();
            }

            @Override
            public void b() {
            }
        });

        // drag view
        mDragView.setListener(new DPDrawDragView.u9b1au9b1au9dd9u8c9cu7c72() {
            @Override
            public void a() {
                dismiss();
            }
        });

        // close click
        mCloseView.setOnClickListener(mCloseClick);
        // The area outside the panel shares the close listener, so an outside tap goes through the
        // same once-only guard and exit animation as the close icon.
        findViewById(R.id.ttdp_draw_comment_out).setOnClickListener(mCloseClick);

        // error view
        mErrorView.setBackgroundColor(getResources().getColor(R.color.ttdp_white_color));
        mErrorView.setTipText(getResources().getString(R.string.ttdp_str_draw_comment_error));
        mErrorView.setTipColor(getResources().getColor(R.color.ttdp_webview_error_text_color));
        mErrorView.setBtnTvColor(getResources().getColor(R.color.ttdp_draw_comment_error_btn_color));
        mErrorView.setBtnBackground(R.drawable.ttdp_shape_draw_error_btn_white_bg);
        mErrorView.setRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry reloads the original URL only when the network is back; onPageStart then
                // makes the web view visible again after the GONE set in loadContent.
                if (NetworkUtils.isAvailable(getContext())) {
                    mWeb.loadUrl(mUrl);
                } else {
                    ToastUtils.show(getContext(),
                            getResources().getString(R.string.ttdp_report_no_network_tip));
                }
            }
        });

        // webview
        initWebView();

        // The spinner stays visible until onPageFinished, a load error for mUrl, or a trackEvent
        // message from the page hides it.
        mLoadingView.setVisibility(View.VISIBLE);
    }

    public final void initWebView() {
        mWeb.setOnScrollListener(new DPWebView.u8836u9c45u9f15() {
            @Override
            public void a(final int l, final int t, final int oldl, final int oldt) {
                // only the first scroll is reported
                if (!mScrolling) {
                    mScrolling = true;
                    mStateHolder.onScroll(mCommentParams, mPageIndex, mSource);
                }
            }
        });

        // The helper gets both settings switched off and is then applied to the web view, before
        // the bridge and clients are attached.
        WebSettingsHelper acquire = WebSettingsHelper.acquire(getHostContext());
        acquire.setEnabled(false);
        acquire.setVisible(false);
        acquire.onLoad(mWeb);


        JsBridge bridgeListener = JsBridge.create(mWeb);
        bridgeListener.setListener(mWebViewJsBridgeParamsListener);
        // Kept in a field because replies to page requests are sent through it and onDestroyView
        // must destroy it.
        mWebViewListener = bridgeListener;
        // The same load listener is given to both the view client and the chrome client, so page
        // start, finish and error events from either reach the handlers below.
        mWeb.setWebViewClient(new BaseWebViewClient(mWebViewJsBridgeEventListener));
        mWeb.setWebChromeClient(new BaseWebChromeClient(mWebViewJsBridgeEventListener));
    }

    public View.OnClickListener mCloseClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (mClicked.get()) {
                return;
            }
            mClicked.set(true);
            runExitAnimation();
        }
    };

    public WebLoadListener mWebViewJsBridgeEventListener = new WebLoadListener() {
        @Override
        public void onLoadError(String url, int errorCode, String description) {
            super.onLoadError(url, errorCode, description);
            Logger.e("DrawCommentFragment", "comment load error: " + errorCode + ", " + description);

            // Only a failure of the main comment URL switches to the error state; errors for other
            // URLs, such as sub-resources, are logged and ignored.
            if (url != null && url.equals(mUrl) && mErrorView != null) {
                mLoadingView.setVisibility(View.INVISIBLE);
                mErrorView.糴蠶竈颱癵籲鼕癵簾(true);
            }
        }

        @Override
        public void onPageFinished(String url) {
            super.onPageFinished(url);
            mLoadingView.setVisibility(View.INVISIBLE);
        }

        @Override
        public void onPageStart(String url) {
            super.onPageStart(url);
            // Clears the error state at the start of every load, including retries, so a failed
            // earlier attempt does not stay on screen.
            mErrorView.糴蠶竈颱癵籲鼕癵簾(false);
            mWeb.setVisibility(View.VISIBLE);
        }
    };

    public JsBridgeListener mWebViewJsBridgeParamsListener = new JsBridgeListener() {
        @Override
        public void onEvent(String action, JsObject jsObject) {
        }

        @Override
        public void handleJsMessage(String action, JsObject object) {
            // Only the replyDetail page is handled; other page names are ignored. The reply page
            // gets the url and the replyCount read from pageMeta in the message data.
            if ("jumpToPage".equals(action)) {
                String pageName = JsonUtils.getString(object.data, "pageName");
                if ("replyDetail".equals(pageName)) {
                    String url = JsonUtils.getString(object.data, "url");
                    JSONObject pageMeta = JsonUtils.getJSONObject(object.data, "pageMeta");
                    int replyCount = JsonUtils.getInt(pageMeta, "replyCount");
                    BaseFragment fragment = BaseFragment.newInstance(isSupportFragment(),
                            mCommentParams, mGroupId, url, replyCount);
                    fragment.setCommentType(mCommentType);
                    fragment.prepare();
                    // Tracks the open reply page in mParentFragment so onBackPressed can close it
                    // first; onClose clears the field only when a reply page reports.
                    fragment.setCallback(new CommentCallback() {
                        @Override
                        public void onClose(BaseDrawFragment where) {
                            if (where instanceof BaseFragment && mParentFragment != null) {
                                mParentFragment = null;
                            }
                        }

                        @Override
                        public void onOpen(BaseDrawFragment where) {
                            if (where instanceof BaseFragment) {
                                mParentFragment = (BaseFragment) where;
                            }
                        }
                    });
                    fragment.show(getFragmentManagerSafe(), getAppFragmentManagerSafe(),
                            R.id.ttdp_draw_comment_container_layout);
                }
            } else if ("commentUpdateStatus".equals(action)) {
                // Each non-empty key is saved as a like flag under this item's group id, with
                // false as the fallback, for example data {"c1":true} stores c1 as true.
                // mCommentParams must be set, since its group id is read here.
                JSONObject data = object.data;
                if (data != null) {
                    Iterator<String> iterator = data.keys();
                    while (iterator.hasNext()) {
                        String key = iterator.next();
                        if (!TextUtils.isEmpty(key)) {
                            boolean value = JsonUtils.getBoolean(object.data, key, false);
                            CommentDiggStore.getInstance().setStatus(
                                    String.valueOf(mCommentParams.getGroupId()), key, value);
                        }
                    }
                }

            } else if ("getDiggedCommentListFor".equals(action)) {
                // Answers the page's query with the stored liked ids for the given gid, sending an
                // empty array when the store has none; the callbackId is echoed so the page can
                // match the reply to its request.
                String gid = JsonUtils.getString(object.data, "gid", null);
                List<String> digged = CommentDiggStore.getInstance().getDigged(gid);
                JSONArray array = new JSONArray();
                if (digged != null) {
                    for (String s : digged) {
                        array.put(s);
                    }
                }
                JsMessage message = JsMessage.create();
                message.put("diggedCommentList", array);
                message.setCallbackId(object.callbackId);
                message.send(mWebViewListener);
            } else if ("trackEvent".equals(action)) {
                // Any trackEvent message also hides the spinner, even one without an event name.
                mLoadingView.setVisibility(View.INVISIBLE);
                if (object.data != null) {
                    String event = JsonUtils.getString(object.data, "event");
                    if (!TextUtils.isEmpty(event)) {
                        JSONObject params = JsonUtils.getJSONObject(object.data, "params");
                        // Messages without an event name send nothing; otherwise every key of
                        // params is copied into the event, which already carries the group id and
                        // comment type.
                        EventBuilder builder = EventBuilder.create(mGroupId, event, mCommentType);
                        if (params != null && params.length() > 0) {
                            Iterator<String> iterator = params.keys();
                            while (iterator.hasNext()) {
                                String key = iterator.next();
                                builder.put(key, JsonUtils.getValue(params, key));
                            }
                        }
                        builder.send();
                    }
                }
            }
        }
    };

    public boolean onBackPressed() {
        // When a reply page is open, back closes that page instead and returns false; otherwise
        // the close button is clicked in code so back shares its guard and exit animation, and
        // true is returned.
        if (mParentFragment != null) {
            mParentFragment.onDismissed();
            return false;
        }
        if (mCloseView != null) {
            mCloseView.performClick();
        }
        return true;
    }

    /**
     * The setters return this so a caller can chain them after newInstance; all must run before
     * the values are read in onCreate or later.
     */
    public DrawCommentFragment setCommentParams(CommentParams params) {
        mCommentParams = params;
        return this;
    }

    public DrawCommentFragment setSource(int source) {
        mSource = source;
        return this;
    }

    public DrawCommentFragment setCommentType(String commentType) {
        mCommentType = commentType;
        return this;
    }

    public DrawCommentFragment setGroupId(String groupId) {
        mGroupId = groupId;
        return this;
    }

    public DrawCommentFragment setDrawParams(DPWidgetDrawParams drawParams) {
        return this;
    }

    public DrawCommentFragment setPageIndex(int pageIndex) {
        this.mPageIndex = pageIndex;
        return this;
    }

    public DrawCommentFragment setCallback(CommentCallback callback) {
        mCallback = callback;
        return this;
    }

    public final void showEnterAnimation() {
        if (mRootView == null) {
            return;
        }

        // Discard all animations that may have started
        mRootView.clearAnimation();

        Animation animIn = AnimationUtils.loadAnimation(getContext(), R.anim.ttdp_anim_comment_in);
        animIn.setFillAfter(true);

        mRootView.startAnimation(animIn);
    }

    public final void runExitAnimation() {
        // Discard all animations that may have started
        mRootView.clearAnimation();

        Animation animOut = AnimationUtils.loadAnimation(getContext(), R.anim.ttdp_anim_comment_out);
        animOut.setFillAfter(true);
        // dismiss runs only when the exit animation ends, so the panel is removed after it has
        // slid out.
        animOut.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                dismiss();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        mRootView.startAnimation(animOut);
    }

    public final void dismiss() {
        // report how long the comment page was open
        if (SdkSettings.getInstance().isEnabled()) {
            WebMonitor tracker = WebMonitor.getInstance();
            WebMonitor.Record event = WebMonitor.newRecord(mCommentType);
            event.setWebInfo(WebViewUtils.getWebInfo(mWeb));
            event.setGroupId(mGroupId);
            event.setColor(ContextHolder.getContext().getResources().getColor(R.color.ttdp_white_color));
            event.setCommentParams(mCommentParams);
            event.setElapsed(SystemClock.elapsedRealtime() - mOpenTimestamp);
            tracker.report(event);
        }
        // The panel may be added through the support fragment (mFragment) or the platform one
        // (mFragment2); the fragment tagged dp_draw_comment_tag is removed from both the parent
        // manager and the child manager, with commitAllowingStateLoss so removal still runs after
        // state has been saved.
        if (mFragment != null) {
            if (mFragment.getFragmentManager() != null) {
                Fragment fragment = mFragment.getFragmentManager().findFragmentByTag("dp_draw_comment_tag");
                if (fragment != null) {
                    mFragment.getFragmentManager().beginTransaction().remove(fragment).commitAllowingStateLoss();
                }
            }
            if (mFragment.getChildFragmentManager() != null) {
                Fragment f = mFragment.getChildFragmentManager().findFragmentByTag(
                        "dp_draw_comment_tag");
                if (f != null) {
                    mFragment.getChildFragmentManager().beginTransaction().remove(f).commitAllowingStateLoss();
                }
            }
        } else {
            android.app.Fragment parent = mFragment2;
            if (parent != null) {
                if (parent.getFragmentManager() != null) {
                    android.app.Fragment fragment = parent.getFragmentManager().findFragmentByTag("dp_draw_comment_tag");
                    if (fragment != null) {
                        parent.getFragmentManager().beginTransaction().remove(fragment).commitAllowingStateLoss();
                    }
                }
                // android.app.Fragment.getChildFragmentManager exists only from API 17, so below
                // that only the parent manager is searched.
                if (Build.VERSION.SDK_INT >= 17) {
                    if (parent.getChildFragmentManager() != null) {
                        android.app.Fragment fragment = parent.getChildFragmentManager().findFragmentByTag("dp_draw_comment_tag");
                        if (fragment != null) {
                            parent.getChildFragmentManager().beginTransaction().remove(fragment).commitAllowingStateLoss();
                        }
                    }
                }
            }
        }
        // onClose fires after removal, whether dismiss came from the exit animation, swipe-back or
        // drag.
        if (mCallback != null) {
            mCallback.onClose(this);
        }
    }

    @Override
    public void onDestroyView() {
        // The bridge is destroyed before the web view is cleared and destroyed, and the view
        // fields are then nulled so they are not held after the view is gone.
        if (mWebViewListener != null) {
            mWebViewListener.onDestroy();
        }
        WebViewHelper.clear(getContext(), mWeb);
        WebViewHelper.destroy(mWeb);
        mWeb = null;
        mTitleView = null;
        mCloseView = null;
        mRootView = null;
        super.onDestroyView();
    }
}
