// Stand-in for LuckSource of the maker's ad library com.talrevo.luck (absent): one ad (native,
// or full-screen/reward video) for an ad position. It shows no ad: load() puts nothing in the
// view group and, when the code waits on the ad's end, calls the code's own callbacks in their
// usual order (shown, rewarded, closed) as an ad does: after load() has returned and the screen has
// drawn its next frame (the dialog it shows while the ad loads is up by then), so the code after the ad runs.
// A position the remote config gives a placement (luckId) is first loaded through the library's
// own loader in the tree, com.talrevo.luck.utils.LuckHelper; a failed load only closes.
package com.talrevo.luck.na_and_vi;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.Choreographer;
import android.view.ViewGroup;

import com.talrevo.base.YSky;
import com.talrevo.base.mode.YBean;
import com.talrevo.luck.listener.YResultCallBack;
import com.talrevo.luck.listener.ZMLoadCallBack;
import com.talrevo.luck.utils.LuckHelper;

public class LuckSource {
    private final Builder builder;

    private LuckSource(Builder builder) {
        this.builder = builder;
    }

    public void load() {
        final YResultCallBack callBack = builder.callBack;
        if (callBack == null) {
            return;
        }
        YBean xBean = builder.xBean;
        if (xBean == null || xBean.getLuckId() == null || xBean.getLuckId().isEmpty()) {
            play(callBack);
            return;
        }
        ZMLoadCallBack loaded = new ZMLoadCallBack() {
            @Override
            public void success() {
                play(callBack);
            }

            @Override
            public void error(String msg) {
                later(callBack::onClose);
            }
        };
        String position = xBean.getPositionId();
        if (YSky.XT_REWARDVIDEO.equals(position) || YSky.XT_REWARDVIDEO_IN.equals(position)) {
            LuckHelper.INSTANCE.loadFull(xBean, builder.activity, loaded);
        } else {
            LuckHelper.INSTANCE.load(xBean, builder.activity, loaded);
        }
    }

    private static void play(YResultCallBack callBack) {
        later(() -> {
            callBack.onSuccess();
            callBack.onRewardSuccess();
            callBack.onClose();
        });
    }

    private static void later(Runnable r) {
        Handler main = new Handler(Looper.getMainLooper());
        main.post(() -> Choreographer.getInstance().postFrameCallback(t -> main.post(r)));
    }

    public static class Builder {
        private YResultCallBack callBack;
        private final Activity activity;
        private final YBean xBean;

        public Builder(Activity activity, YBean xBean) {
            this.activity = activity;
            this.xBean = xBean;
        }

        public Builder setViewGroup(ViewGroup viewGroup) {
            return this;
        }

        public Builder setPreload(boolean preload) {
            return this;
        }

        public Builder setType(int type) {
            return this;
        }

        public Builder setYResultCallBack(YResultCallBack callBack) {
            this.callBack = callBack;
            return this;
        }

        public LuckSource builder() {
            return new LuckSource(this);
        }
    }
}
