/*
 * Shows a finger-guide Lottie animation inside a long custom toast and re-posts itself every 2800
 * ms on the main-thread handler, so the guide keeps reappearing. onResume starts this loop and
 * registers a receiver for ACTION_CLOSE_SYSTEM_DIALOGS. When the broadcast reason is home key,
 * recent apps, lock or assist, the receiver calls dismiss. dismiss sets a flag, unregisters the
 * receiver and cancels the toast. onDestroy does the same teardown and clears the context, which
 * makes later show calls return early.
 */
package app.guide;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.airbnb.lottie.LottieAnimationView;
import com.talrevo.base.R;

import appbase.util.misc.DeviceChecker;
import app.config.remote.util.LifecycleCallback;
import app.config.remote.util.DisplayUtil;

public class WallpaperSetter implements LifecycleCallback {


    /**
     * Once either flag is set, show returns before posting another run, so the repeat loop ends
     * after any run already pending.
     */
    public boolean dismissed;
    public boolean destroyed;

    public Context context;
    public Handler handler;
    public Toast toast;

    public HomeKeyReceiver receiver;

    public WallpaperSetter(Context context) {
        this.context = context;
        handler = new Handler(Looper.getMainLooper());
    }

    /**
     * Any earlier registration is removed first, so repeated onResume calls leave one receiver; a
     * failed registration is only logged.
     */
    public final void registerHomeReceiver() {
        if (context == null) {
            return;
        }
        unregisterHomeReceiver();
        receiver = new HomeKeyReceiver(this);
        try {
            context.registerReceiver(receiver, new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void dismiss() {
        dismissed = true;
        unregisterHomeReceiver();
        if (toast != null) {
            toast.cancel();
        }
    }

    @Override
    public void onDestroy() {
        unregisterHomeReceiver();
        destroyed = true;
        if (toast != null) {
            toast.cancel();
        }
        // With the context cleared, show and registerHomeReceiver return at once and
        // unregisterHomeReceiver does nothing.
        context = null;
    }

    @SuppressLint("WrongConstant")
    public void show() {
        if (dismissed || destroyed || context == null) {
            return;
        }

        // Keep re-showing the guide until it is dismissed or destroyed
        handler.removeCallbacksAndMessages(null);
        // Clearing every pending callback first keeps a single timer chain even when show is
        // called from both onResume and the timer.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                show();
            }
        }, 2800);

        // Cancelling the previous toast makes each new guide replace the old one instead of
        // queuing behind it.
        if (toast != null) {
            toast.cancel();
        }

        toast = new Toast(context);
        toast.setDuration(Toast.LENGTH_LONG);
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.yb_out_layout_toast_finger_guide, null, false);
        LottieAnimationView fingerGuide = view.findViewById(R.id.lottie_finger_guide);
        ViewGroup.LayoutParams params = fingerGuide.getLayoutParams();
        // On devices where DeviceChecker.isRtDevice holds and the SDK is 27 or 28, a separate
        // animation is pinned top-right and pushed 65 dp up and 15 dp right by negative margins;
        // both branches cast the params to FrameLayout.LayoutParams.
        if (DeviceChecker.isRtDevice() && (Build.VERSION.SDK_INT == 28 || Build.VERSION.SDK_INT == 27)) {

            fingerGuide.setImageAssetsFolder("lottie/finger_rt/images");
            fingerGuide.setAnimation("lottie/finger_rt/data.json");

            toast.setGravity(Gravity.TOP | Gravity.RIGHT, 0, 0);
            ((FrameLayout.LayoutParams) params).topMargin = -DisplayUtil.dp(65.0F);
            ((FrameLayout.LayoutParams) params).rightMargin = -DisplayUtil.dp(15.0F);

        } else {
            fingerGuide.setImageAssetsFolder("lottie/finger_guide/images");
            fingerGuide.setAnimation("lottie/finger_guide/data.json");

            // Otherwise the guide sits at the bottom and is shifted 105 dp down past the toast
            // edge.
            toast.setGravity(Gravity.BOTTOM, 0, 0);
            ((FrameLayout.LayoutParams) params).bottomMargin = -DisplayUtil.dp(105.0F);
        }
        // The layout is requested again so the changed margins take effect before the toast is
        // shown.
        fingerGuide.requestLayout();
        fingerGuide.playAnimation();
        toast.setView(view);
        toast.show();
    }

    @Override
    public void onResume() {
        show();
        registerHomeReceiver();
    }

    public final void unregisterHomeReceiver() {
        // The receiver reference is cleared only when an unregister was attempted, so after
        // onDestroy a stale reference remains.
        if (context != null && receiver != null) {
            try {
                context.unregisterReceiver(receiver);
            } catch (Exception e) {
                e.printStackTrace();
            }
            receiver = null;
        }
    }

    public class HomeKeyReceiver extends BroadcastReceiver {
        private final static String SYSTEM_DIALOG_REASON_KEY = "reason";
        private final static String SYSTEM_DIALOG_REASON_RECENT_APPS = "recentapps";
        private final static String SYSTEM_DIALOG_REASON_HOME_KEY = "homekey";
        private final static String SYSTEM_DIALOG_REASON_LOCK = "lock";
        private final static String SYSTEM_DIALOG_REASON_ASSIST = "assist";

        public WallpaperSetter outer;

        public HomeKeyReceiver(WallpaperSetter outer) {
            this.outer = outer;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (TextUtils.isEmpty(action)) {
                return;
            }
            if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                String reason = intent.getStringExtra(SYSTEM_DIALOG_REASON_KEY);
                if (TextUtils.isEmpty(reason)) {
                    return;
                }
                // Any other reason leaves the guide running.
                switch (reason) {
                    case SYSTEM_DIALOG_REASON_HOME_KEY:
                    case SYSTEM_DIALOG_REASON_RECENT_APPS:
                    case SYSTEM_DIALOG_REASON_LOCK:
                    case SYSTEM_DIALOG_REASON_ASSIST:
                        dismissForReceiver(outer);
                        break;
                }

            }
        }
    }

    public static void dismissForReceiver(WallpaperSetter outer) {
        outer.dismiss();
    }
}
